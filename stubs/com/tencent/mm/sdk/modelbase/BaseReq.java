package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Stand-in for the WeChat SDK (not served by a registry): a request from WeChat, carried in an intent's extras. */
public abstract class BaseReq {
	public static final String KEY_TYPE = "wx_req_type";

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_TYPE, getType());
	}
}
