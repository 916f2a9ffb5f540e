/*
 * Holds one static WeChat API handle. regToWx creates and registers it, and wechatCallback copies
 * the code of a successful sign-in answer into JBYProtocol.code while logging every other answer.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.util.Log;

import com.mitatix.classes.JBYProtocol;
import com.mitatix.classes.JBYSdkPluginInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信服务：注册微信API，接收微信的回调。
 */
public class JUMService {
	private static final String TAG = "JUMService";
	private static IWXAPI api = null;

	/**
	 * 在游戏界面启动时向微信注册，微信 AppID 取自插件配置 wxAppId。
	 */
	public static void regToWx(Context context) {
		String appId = JBYSdkPluginInfo.getInstance().getProperties().getProperty("wxAppId", "");
		// Replaces any handle from an earlier activity.
		api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
	}

	public static IWXAPI getWXApi() {
		return api;
	}

	/**
	 * 微信的回调：登陆成功时保存授权 code。
	 */
	public static void wechatCallback(BaseResp resp) {
		// A failed sign-in or any other answer type leaves the earlier code in place, as
		// WXEntryActivityTest checks.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			JBYProtocol.code = ((SendAuth.Resp) resp).code;
		} else {
			Log.i(TAG, "wechatCallback type=" + resp.getType() + " errCode=" + resp.errCode + " errStr=" + resp.errStr);
		}
	}
}
