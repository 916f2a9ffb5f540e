/*
 * Loads the plugin_info.properties asset as UTF-8 into one lazily created, shared Properties set,
 * which other code reads through getProperties. Until DoInit runs, or when the asset cannot be
 * opened or read, the set stays empty and lookups get their defaults; a read error is only logged.
 */
package com.mitatix.classes;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 插件配置信息，读取 assets 中的 plugin_info.properties
 */
public class JBYSdkPluginInfo {
	private static final String PLUGIN_INFO_FILE = "plugin_info.properties";
	private static JBYSdkPluginInfo mInstance = null;
	private final Properties mProperties = new Properties();

	public static JBYSdkPluginInfo getInstance() {
		if (mInstance == null) {
			mInstance = new JBYSdkPluginInfo();
		}
		return mInstance;
	}

	public void DoInit(Context context) {
		try (InputStream in = context.getAssets().open(PLUGIN_INFO_FILE)) {
			// Properties.load merges into the existing entries, so a second DoInit overwrites
			// matching keys and keeps the rest.
			mProperties.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			Log.e(ThirdSDKContents.TAG, "cannot read " + PLUGIN_INFO_FILE, e);
		}
	}

	public Properties getProperties() {
		return mProperties;
	}
}
