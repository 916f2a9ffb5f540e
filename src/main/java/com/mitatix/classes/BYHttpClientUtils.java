/*
 * Sends a purchase's data and signature as form fields in an asynchronous HTTP POST to the payment
 * notification endpoint. When the reply body is exactly "success", the copies of both values kept
 * in JNIUtil's shared preferences are overwritten with empty strings, so only purchases the server
 * has not confirmed stay stored.
 */
package com.mitatix.classes;

import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class BYHttpClientUtils {
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static BYHttpClientUtils mInstance = null;
	
	public static BYHttpClientUtils getInstance() { 
		if (mInstance == null) {
			mInstance = new BYHttpClientUtils();
		}
		return mInstance;
	}
	
	public void httpRequestSendJsonData(String sid) {
	}
	
	public void httpRequestSendByMethod(String http_url,String method) {
		
	}

	public void checkTokenToThirdSdkServer(String purchaseData,String dataSignature) {
		AsyncHttpClient client = new AsyncHttpClient();
    	RequestParams ps = new RequestParams();
    	ps.put("INAPP_PURCHASE_DATA", purchaseData);
    	ps.put("INAPP_DATA_SIGNATURE", dataSignature);
    	client.post(ThirdSDKContents.PAY_NOTIFY_URL, ps, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// 上报成功后清除本地保存的支付信息
					String str = new String(responseBody);
					// Any other reply body, or the failure callback, leaves the stored values
					// untouched, so JNIUtil.InitThirdSdkInfo reports them again on the next start.
					if(str.equals("success")) {
						// Uses JNIUtil.sp, which InitThirdSdkInfo assigns before it first calls
						// this method.
						SharedPreferences.Editor editor = JNIUtil.getInstance().sp.edit();
						editor.putString("purchaseData", "");
					    editor.putString("dataSignature", "");
					    editor.commit();	
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					
				}
		});
	}
	
}
