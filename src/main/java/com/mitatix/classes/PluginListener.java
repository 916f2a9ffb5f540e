/*
 * Callbacks for the game activity's lifecycle that PluginWrapper relays to each registered
 * listener; onActivityResult returns whether that listener handled the result.
 */
package com.mitatix.classes;

import android.content.Context;
import android.content.Intent;

/**
 * 游戏Activity生命周期的回调接口
 */
public interface PluginListener {
	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onNewIntent(Context ctx, Intent intent);

	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
