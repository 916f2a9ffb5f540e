package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Stand-in for the WeChat SDK (not served by a registry): an answer from WeChat, carried in an intent's extras. */
public abstract class BaseResp {
	public static final String KEY_TYPE = "wx_resp_type";

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
	public String errStr;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_TYPE, getType());
		bundle.putInt("wx_err_code", errCode);
		bundle.putString("wx_err_str", errStr);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("wx_err_code");
		errStr = bundle.getString("wx_err_str");
	}
}
