/*
 * Keeps the item type it is given and reads the order id, productId (as the sku) and purchase
 * token from the purchase JSON. optString gives an empty string for a missing key, so only
 * malformed JSON throws; e.g. {"orderId":"GPA.2"} gives an empty sku and token.
 */
package com.mitatix.classes.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase, read from the store's purchase data JSON. */
public class Purchase {
	private final String mItemType;
	private final String mOrderId;
	private final String mSku;
	private final String mToken;

	public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
		mItemType = itemType;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getItemType() {
		return mItemType;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
