/*
 * Static entry points that native game code calls for login, logout, payment, exit, Wi-Fi and
 * battery queries, and native callbacks declared for the opposite direction. sdkInit has to run
 * first because login, logout, pay, exit and isWifi use _act without a null check; only
 * getBatteryLevel checks it. The action methods post their work to the UI thread and return "0"
 * straight away. Results reach native code later through methods such as LoginCallback, which
 * JNIUtil calls.
 */
package com.mitatix.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import org.cocos2dx.lua.AppActivity;

/**
 * 登陆SDK跟C++交互接口类
 */
@SuppressLint("DefaultLocale")
public class JBYProtocol {
	private static JBYProtocol instance = null;
	static final int USE_BY_PURCHASE = 0;
	
	private JBYProtocol() {
		super();
	}
	public static JBYProtocol getInstance() {
		if (instance == null) {
			instance = new JBYProtocol();
		}
		return instance;
	}
	
	/**
	 * Set by sdkInit; used to reach the UI thread and as the Context for system services.
	 */
	public static AppActivity _act = null;
	/**
	 * sdkInit resets this and the other session strings below to empty.
	 */
	public static String access_token="";
	public static String openid = "";
	public static String refresh_token = "";
	public static String unionid = "";
	public static String code = "";
	/**
	 * 初始化。
	 * @param act
	 */
	public static void sdkInit(AppActivity act) {
		_act = act;
		
		access_token = "";
		openid = "";
		refresh_token = "";
		unionid = "";
		code = "";
	}
	/**
	 * 应用进入后台。
	 */
	
	public static void onPause() {
	}
	
	/**
	 * 应用回到前台
	 */
	public static void onResume() {
		
	}

	public static void onDestroy() {
		
    }

	public static void onStart() {
	}

	public static void onStop() {
		
	}
	
	public static void onNewIntent(Intent intent) {
		
	}

	public static void onActivityResult(final int requestCode, final int resultCode,
            final Intent intent) {
	}

	public static String login(String config) {
		_act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JNIUtil.getInstance().doThirdLogin();
			}
		});
		// "0" is returned before the posted runnable runs, so it says nothing about whether login
		// succeeded.
		return "0";
	}

	public static String logout(String config) {
		_act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
		return "0";
	}

	public static void pay(final String userID, final String produceDesc,
			final String productPrice, final String userLevel,
			final String serviceId) {
		_act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The arguments are reordered: serviceId becomes doThirdPay's outOrderNum and
				// produceDesc its description, and productPrice has to be a plain integer string
				// because doThirdPay parses it.
				JNIUtil.getInstance().doThirdPay(userID, userLevel, serviceId, productPrice, produceDesc);
			}
		});
	}

	public static String exit(String config) {
		_act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JNIUtil.getInstance().doExitThirdSdk();
			}
		});
		return "0";
	}

	public static native void LoginCallback(String openId,String accPrefix,String nickPrefix);
	
	public static native void LogoutCallback(String openId);
	
	public static native void PaymentCallback(String serial,String price);
	
	public static native void WXInfoCallback(String openId, String nickname,String unionid);
	
	public static native void RoomIDSharedCallback(String roomId);

	/**
	 * 判断是否wifi
	 */
	public static String isWifi(String config) {
		ConnectivityManager conMan = (ConnectivityManager) _act.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (conMan != null) {
			NetworkInfo[] ni = conMan.getAllNetworkInfo();
			if (ni != null) {
				for (int i = 0; i < ni.length; i++) {
					// Adapters are matched by the type name "WIFI". The first connected one gives
					// "1"; no match or a missing service gives "0".
					if (ni[i].getTypeName().equals("WIFI")
							&& ni[i].isConnected()) {
						return "1";
					}
				}
			}
		}

		return "0";
	}
	
	public static String getBatteryLevel(String config) {
		if(_act == null){
			return "50";
		}
		// Registering a null receiver for the sticky battery broadcast returns its last intent
		// without subscribing to later ones.
		Intent batteryInfoIntent = _act.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

	    int level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	    int scale = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

	    if (level == -1 || scale == -1) {
	    	return "50";
	    }

		// Truncated percentage; for example, level 50 with scale 200 gives 0.25 * 100 = 25,
		// returned as "25".
		return "" + (int)(((float)level / scale) * 100.0f);
	}
}
