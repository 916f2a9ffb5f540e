package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK (not served by a registry; WeChat sign-in is not rebuilt). The API it makes
 * reads a sign-in answer or request from an intent's extras and hands it to the handler.
 */
public final class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null) {
					return false;
				}
				if (extras.getInt(BaseResp.KEY_TYPE) == SendAuth.TYPE) {
					SendAuth.Resp resp = new SendAuth.Resp();
					resp.fromBundle(extras);
					handler.onResp(resp);
					return true;
				}
				if (extras.getInt(BaseReq.KEY_TYPE) == SendAuth.TYPE) {
					handler.onReq(new SendAuth.Req());
					return true;
				}
				return false;
			}
		};
	}
}
