/*
 * Keeps one static activity and a static list of PluginListener objects, and relays each lifecycle
 * call to every listener in the order they were added. init sets the activity and empties the
 * list, so listeners must be added after it. onNewIntent passes the stored activity as the
 * context, and runOnMainThread needs init to have run first.
 */
package com.mitatix.classes;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件接口：把游戏Activity的生命周期转给注册的监听
 */
public class PluginWrapper {
	private static Activity sActivity = null;
	private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

	public static void init(Activity activity) {
		sActivity = activity;
		// Clearing drops the listeners of any earlier activity, so a recreated activity starts
		// with none.
		sListeners.clear();
	}

	public static void addListener(PluginListener listener) {
		sListeners.add(listener);
	}

	public static void runOnMainThread(Runnable runnable) {
		sActivity.runOnUiThread(runnable);
	}

	public static void onStart() {
		for (PluginListener listener : sListeners) listener.onStart();
	}

	public static void onRestart() {
		for (PluginListener listener : sListeners) listener.onRestart();
	}

	public static void onResume() {
		for (PluginListener listener : sListeners) listener.onResume();
	}

	public static void onPause() {
		for (PluginListener listener : sListeners) listener.onPause();
	}

	public static void onStop() {
		for (PluginListener listener : sListeners) listener.onStop();
	}

	public static void onDestroy() {
		for (PluginListener listener : sListeners) listener.onDestroy();
	}

	public static void onNewIntent(Intent intent) {
		for (PluginListener listener : sListeners) listener.onNewIntent(sActivity, intent);
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		// The non-short-circuit |= lets every listener see the result even after one has claimed
		// it; the method returns true if any listener returned true.
		for (PluginListener listener : sListeners) handled |= listener.onActivityResult(requestCode, resultCode, data);
		return handled;
	}
}
