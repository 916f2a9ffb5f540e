/*
 * Lazily creates one shared instance; doInit stores the given Application in it, replacing any
 * earlier one.
 */
package com.mitatix.classes;

import android.app.Application;

/**
 * 第三方SDK在Application中的初始化
 */
public class ThirdSdkApplication {
	private static ThirdSdkApplication mInstance = null;
	private Application mApplication = null;

	public static ThirdSdkApplication getInstance() {
		if (mInstance == null) {
			mInstance = new ThirdSdkApplication();
		}
		return mInstance;
	}

	public void doInit(Application application) {
		mApplication = application;
	}
}
