/*
 * Maps each purchase's sku to the purchase, so getPurchase gives null for an unknown sku. A second
 * purchase with the same sku replaces the first, and adding is package-private.
 */
package com.mitatix.classes.util;

import java.util.HashMap;
import java.util.Map;

/** The owned purchases, not yet consumed. */
public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase purchase) {
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}
