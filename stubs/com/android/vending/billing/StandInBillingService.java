package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the store's billing service, which is not rebuilt. It answers unpaid: billing is supported,
 * nothing is owned, no purchase is paid. Only a test's own call to pay() makes its buy screen report one.
 */
public class StandInBillingService extends IInAppBillingService.Stub {
	private final Context context;
	private String paidData, paidSignature;
	public String lastSku, lastPayload;
	public int purchaseQueries;

	public StandInBillingService(Context context) {
		this.context = context;
	}

	public void pay(String purchaseData, String dataSignature) {
		paidData = purchaseData;
		paidSignature = dataSignature;
	}

	/** What the buy screen hands back to the activity that started the buy intent. */
	public Intent buyAnswer() {
		Intent answer = new Intent().putExtra("RESPONSE_CODE", paidData == null ? 1 : 0)
				.putExtra("INAPP_PURCHASE_DATA", paidData).putExtra("INAPP_DATA_SIGNATURE", paidSignature);
		paidData = paidSignature = null;
		return answer;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		lastSku = sku;
		lastPayload = developerPayload;
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
		Bundle bundle = new Bundle();
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		purchaseQueries++;
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return 8; // item not owned
	}
}
