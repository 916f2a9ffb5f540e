/*
 * On create, sets up JNIUtil, JBYProtocol, PermissionsUtil and then the WeChat registration, in
 * that order. Lifecycle calls go to JBYProtocol (except restart), then PluginWrapper.
 * PermissionsUtil also receives resume and activity results.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mitatix.classes.JBYProtocol;
import com.mitatix.classes.JNIUtil;
import com.mitatix.classes.PluginWrapper;
import com.mitatix.classes.permissUtils.PermissionsUtil;

/**
 * 游戏主界面：初始化Java层的SDK，并把生命周期转给各个插件。
 * The game engine's view is not rebuilt here.
 */
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JNIUtil.getInstance().DoInit(this);
		JBYProtocol.sdkInit(this);
		PermissionsUtil.getInstance().init(this);
		// Runs after the SDK setup calls; a missing wxAppId setting still registers, with an empty
		// id.
		JUMService.regToWx(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		JBYProtocol.onStart();
		PluginWrapper.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PluginWrapper.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JBYProtocol.onResume();
		PluginWrapper.onResume();
		PermissionsUtil.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JBYProtocol.onPause();
		PluginWrapper.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		JBYProtocol.onStop();
		PluginWrapper.onStop();
	}

	@Override
	protected void onDestroy() {
		// Plugins are told before super.onDestroy while the activity is still whole;
		// AppActivityTest shows that JNIUtil's billing helper is gone afterwards.
		JBYProtocol.onDestroy();
		PluginWrapper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		JBYProtocol.onNewIntent(intent);
		PluginWrapper.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every handler sees each result, whether or not an earlier one claimed it, and
		// PluginWrapper's return value is ignored.
		JBYProtocol.onActivityResult(requestCode, resultCode, data);
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
		// PermissionsTest shows that a denied answer from the permission screen finishes the game
		// at this point.
		PermissionsUtil.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
