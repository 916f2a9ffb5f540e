/*
 * Sets up the third-party SDK layer when the app process starts, first the SDK application object
 * and then the plugin info. It then copies the "googleKey" property into a shared static key
 * field.
 */
package com.evladex.jjby;

import android.app.Application;

import com.mitatix.classes.JBYSdkPluginInfo;
import com.mitatix.classes.ThirdSDKContents;
import com.mitatix.classes.ThirdSdkApplication;

import java.util.Properties;

/**
 * Application 
 * @ClassName: FishGameApplication 
 *
 */
public class FishGameApplication extends Application {
	@Override
    public void onCreate() {
        // The properties are read only after DoInit, and a missing googleKey leaves the key field
        // null.
        super.onCreate();
        
        //初始化ThirdSdkApplication
        ThirdSdkApplication.getInstance().doInit(this);
        //初始化插件信息
        JBYSdkPluginInfo.getInstance().DoInit(this);
        
        //获取配置信息
        Properties props = JBYSdkPluginInfo.getInstance().getProperties();
        //打印配置信息
        props.list(System.out);
        
        //设置配置信息
        ThirdSDKContents.BASE64PUBLIVKEY = props.getProperty("googleKey");
    }
}
