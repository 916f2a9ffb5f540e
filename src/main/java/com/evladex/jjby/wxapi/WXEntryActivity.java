/*
 * Receives WeChat SDK callbacks in a short-lived activity. Both a fresh launch and a reused
 * instance pass their intent to the API held by JUMService, which calls back onReq or onResp on
 * this activity. Responses are forwarded to JUMService.wechatCallback, while requests are only
 * logged. Either callback then closes the screen.
 */
package com.evladex.jjby.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lua.JUMService;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    
    private static String code;
    private final String TAG = "WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.i(TAG, "WXEntryActivity onCreate");
        super.onCreate(savedInstanceState);
        // With no registered API (a new process, before the game starts) the intent is not handled and the screen closes.
        IWXAPI api = JUMService.getWXApi();
        if (api != null) {
            api.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override  
    protected void onNewIntent(Intent intent) { 
    	Log.i(TAG, "WXEntryActivity onNewIntent");
        super.onNewIntent(intent);  
        // setIntent makes getIntent return the newest intent instead of the one that first started
        // the activity.
        setIntent(intent);  
        IWXAPI api = JUMService.getWXApi();
        // Unlike onCreate, a null API here leaves the activity open.
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    	Log.i(TAG, "WXEntryActivity onReq");
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
    	Log.i(TAG, "WXEntryActivity onResp");
        // The response is handed over before finish(), which only schedules the close.
        JUMService.wechatCallback(resp);
        finish();
    }
}
