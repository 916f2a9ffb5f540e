/*
 * Static settings read by the billing and login code: the request code that routes purchase
 * results to onActivityResult, the notification address BYHttpClientUtils posts to, the IabHelper
 * key, and the prefixes passed to LoginCallback.
 */
package com.mitatix.classes;

public class ThirdSDKContents {
	// 日志打印所使用的TAG
	public static final String TAG = "KUGOU";
	// 是否需要打印日志
	public static boolean debugMode = true;
	
	// 是否支持三网
	public static boolean ISSUPPORT_SANWANG = false;
	
	
	// 登陆回调所使用的账号前缀与昵称前缀
	public static final String NICK_PREFIX = "KG";
	public static final String ACC_PREFIX = "KG";
	
	//http渠道验证连接地址
	public static final String CHECK_TOKERN_URL = "";
	
	// 购买流程所使用的 RequestCode
	public static final int REQUEST_CODE = 10001;
	
	// 支付成功之后回调到自己应用服务的地址检查
	public static final String PAY_NOTIFY_URL = "http://pay.example/index.php/Pay/Notify/notify_30040844.php";
	
	// IabHelper 使用的 Base64 公钥
	public static String BASE64PUBLIVKEY = "";
	
	private static final String CONFIGFORGAME = "街机金蟾捕鱼";

	
}
