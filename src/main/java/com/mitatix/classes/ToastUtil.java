/*
 * Shows a short toast of the title and message, joined by a full-width colon, on the UI thread of
 * the activity that JNIUtil gives, so callers may run on any thread.
 */
package com.mitatix.classes;

import android.app.Activity;
import android.widget.Toast;

/**
 * 在游戏界面上显示提示
 */
public class ToastUtil {
	public static void showToast(final String title, final String message) {
		final Activity act = JNIUtil.getInstance().getGameActivity();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(act, title + "：" + message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showPayToast() {
		showToast("支付提示", "购买成功");
	}
}
