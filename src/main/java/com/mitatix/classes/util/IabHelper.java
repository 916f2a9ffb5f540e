/*
 * Wraps the store's bound billing service for one-time ("inapp") items. startSetup binds the
 * service and checks billing support, queryInventoryAsync lists owned purchases,
 * launchPurchaseFlow opens the buy screen and handleActivityResult closes it, and consumeAsync
 * uses up an item. Only one of the last three may be open at a time: mAsyncOperation marks it, and
 * a second call throws IabAsyncInProgressException. A purchase stays open until the host activity
 * passes the matching result to handleActivityResult.
 */
package com.mitatix.classes.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * The store's in-app billing (v3) client. Every purchase is checked against its signature with the Base64 RSA
 * public key: an empty key or a bad signature fails. Async calls work off the main thread and answer on it.
 */
public class IabHelper {
	/**
	 * OK and BILLING_UNAVAILABLE share the store's response values; the negative codes mark
	 * failures found here rather than answered by the store.
	 */
	static final int OK = 0, BILLING_UNAVAILABLE = 3, ERROR = -1002, VERIFICATION_FAILED = -1003, NOT_SET_UP = -1007;
	/**
	 * The item type passed on every service call, so subscriptions are never queried.
	 */
	private static final String INAPP = "inapp";

	private final Context mContext;
	private final String mSignatureBase64;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * mSetupDone becomes true only when isBillingSupported answers OK; mDisposed, once set, stays
	 * set and suppresses later callbacks.
	 */
	private boolean mSetupDone, mDisposed;
	/**
	 * The name of the operation in flight, or null; it is read and written only under this
	 * object's lock.
	 */
	private String mAsyncOperation;
	/**
	 * A non-null mPurchaseListener marks a purchase as open, with mRequestCode as the code its
	 * result must carry.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static class IabAsyncInProgressException extends Exception {
		IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The connection is kept so disposeWhenFinished can unbind it.
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				if (mDisposed) return;
				mService = IInAppBillingService.Stub.asInterface(service);
				// Starting from BILLING_UNAVAILABLE means a binder that asInterface cannot turn
				// into the billing interface ends setup with 3 rather than a crash.
				int response = BILLING_UNAVAILABLE;
				try {
					if (mService != null) response = mService.isBillingSupported(3, mContext.getPackageName(), INAPP);
				} catch (Exception e) {
					response = ERROR;
				}
				// Any other code, or ERROR from an exception, leaves setup undone, so
				// launchPurchaseFlow then answers NOT_SET_UP.
				mSetupDone = response == OK;
				listener.onIabSetupFinished(new IabResult(response, "setup"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only the service reference is dropped while mSetupDone stays true, so a call
				// made before a reconnect throws inside its try and answers ERROR.
				mService = null;
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			// Nulling the connection keeps disposeWhenFinished from unbinding a service that was
			// never bound; in that case the listener is answered at once, on the caller's thread.
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "setup"));
		}
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		// The slot is taken on the caller's thread, so a concurrent call throws here. With no
		// service bound, getPurchases throws and the answer is ERROR.
		flagStartAsync("refresh inventory");
		new Thread() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				int response;
				try {
					// A null continuation token asks for the first page of results, and only that
					// page is read.
					Bundle owned = mService.getPurchases(3, mContext.getPackageName(), INAPP, null);
					response = getResponseCode(owned);
					ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// The response is tested first, so a non-OK bundle, which may lack the lists,
					// never reaches dataList.size(). A purchase that fails verification is left
					// out silently, so an OK answer can hold fewer items than the user owns.
					for (int i = 0; response == OK && i < dataList.size(); ++i) {
						if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
							inventory.addPurchase(new Purchase(INAPP, dataList.get(i)));
						}
					}
				} catch (Exception e) {
					response = ERROR;
				}
				final IabResult result = new IabResult(response, "refresh inventory");
				// answer frees the slot on this worker thread before posting, so a new call can
				// begin before the listener runs.
				answer(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(result, inventory);
					}
				});
			}
		}.start();
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		// This is checked before the slot is taken, so a call before setup or after disposal
		// answers synchronously and leaves the slot free.
		if (mDisposed || !mSetupDone) {
			listener.onIabPurchaseFinished(new IabResult(NOT_SET_UP, "not set up"), null);
			return;
		}
		flagStartAsync("launchPurchaseFlow");
		int response;
		try {
			// extraData travels to the store as the developer payload.
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, INAPP, extraData);
			response = getResponseCode(buyIntentBundle);
			if (response == OK) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// The code and listener are stored before the buy screen starts so that the later
				// result can be matched; the slot stays taken until handleActivityResult runs.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (Exception e) {
			response = ERROR;
		}
		// This is cleared because a null BUY_INTENT or a failing startIntentSenderForResult throws
		// after the listener was stored; the failure is answered on the calling thread.
		mPurchaseListener = null;
		flagEndAsync();
		listener.onIabPurchaseFinished(new IabResult(response, "buy " + sku), null);
	}

	/** @return whether the result belongs to the purchase in flight */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or with no purchase open, are left to the caller's
		// other handlers.
		if (mPurchaseListener == null || requestCode != mRequestCode) return false;
		// Taking the listener and freeing the slot first ends the purchase exactly once, even if
		// the listener starts another call.
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		flagEndAsync();
		Purchase purchase = null;
		// A missing RESPONSE_CODE reads as OK, while a null intent is ERROR.
		int response = data == null ? ERROR : getResponseCode(data.getExtras());
		// A screen that did not return RESULT_OK still fails: e.g. RESULT_CANCELED with an OK code
		// gives ERROR.
		if (response == OK && resultCode != Activity.RESULT_OK) {
			response = ERROR;
		}
		if (response == OK) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			// The signature must verify before the JSON is parsed; a parse error then gives ERROR
			// with a null purchase.
			if (!verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
				response = VERIFICATION_FAILED;
			} else {
				try {
					purchase = new Purchase(INAPP, purchaseData);
				} catch (Exception e) {
					response = ERROR;
				}
			}
		}
		listener.onIabPurchaseFinished(new IabResult(response, "purchase"), purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		// Shares the single slot with query and purchase; the store consumes whatever item matches
		// purchase.getToken().
		flagStartAsync("consume");
		new Thread() {
			@Override
			public void run() {
				int response;
				try {
					response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
				} catch (Exception e) {
					response = ERROR;
				}
				final IabResult result = new IabResult(response, "consume " + purchase.getSku());
				answer(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}.start();
	}

	/** Unbinds the store now; an async call still running then ends unanswered. */
	public synchronized void disposeWhenFinished() {
		// With the listener dropped and mDisposed set, a later handleActivityResult returns false
		// and answers already posted are skipped.
		mSetupDone = false;
		mDisposed = true;
		mPurchaseListener = null;
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
			mServiceConn = null;
		}
		mService = null;
	}

	private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (mAsyncOperation != null) {
			// The message names both operations, e.g. "consume: refresh inventory is in progress".
			throw new IabAsyncInProgressException(operation + ": " + mAsyncOperation + " is in progress");
		}
		mAsyncOperation = operation;
	}

	private synchronized void flagEndAsync() {
		mAsyncOperation = null;
	}

	/**
	 * This is called on a worker thread, but mDisposed is read only when the posted task runs on
	 * the main thread, so disposing after the post still suppresses the callback.
	 */
	private void answer(final Runnable callback) {
		flagEndAsync();
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDisposed) callback.run();
			}
		});
	}

	private static int getResponseCode(Bundle bundle) {
		Object o = bundle == null ? null : bundle.get("RESPONSE_CODE");
		// A null bundle, or one without RESPONSE_CODE, reads as OK; casting to Number accepts
		// either an Integer or a Long value.
		return o == null ? OK : ((Number) o).intValue();
	}

	private boolean verifyPurchase(String signedData, String signature) {
		// Empty purchase data or an empty signature fails as well, before any crypto work.
		if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// Verifies SHA1withRSA over the UTF-8 bytes of the exact purchase JSON; any key,
			// decode or algorithm error counts as not verified.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
