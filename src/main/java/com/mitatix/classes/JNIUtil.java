/*
 * Runs the game's in-app billing and keeps role data, as a singleton reached through getInstance.
 * DoInit must run first: it stores the activity, creates the IabHelper, queries the inventory to
 * consume a purchase that is still owned, and reports any purchase saved in shared preferences.
 * doThirdPay maps a price and description to a product id and starts the purchase flow.
 * onActivityResult saves and reports the returned data, then passes the result to the helper,
 * whose purchase listener consumes the item. onDestroy releases the helper and sets mHelper to
 * null.
 */
package com.mitatix.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.mitatix.classes.util.IabHelper;
import com.mitatix.classes.util.IabHelper.IabAsyncInProgressException;
import com.mitatix.classes.util.IabResult;
import com.mitatix.classes.util.Inventory;
import com.mitatix.classes.util.Purchase;

public class JNIUtil {
	private static JNIUtil mInstance = null;
	/**
	 * Set only by DoInit; getGameActivity logs an error and returns null until then.
	 */
	private static Activity gameActivity = null;
	// 用户是否已经登陆、sdk是否已经初始化
	public static Boolean isHaveLogined = false;
	public static Boolean isHaveInited = false;	
	public static String game_roleId = "";
	public static String game_roleName = "";
	public static String game_roleLevel = "";
	public static Boolean isHaveSdkSended = false;	
	
	/**
	 * 创建 角色信息更新进行的操作。
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param serverId
	 */
	public void createRoleInfo(String roleId,String roleName,String roleLevel,String serverId) {
		game_roleId = roleId;
		// Unlike updateRoleInfo, the role id is appended to the name, so "Jack" with id "1001" is
		// stored as "Jack1001".
		game_roleName = roleName + roleId;
		game_roleLevel = roleLevel;
	}
	
	/**
	 * 进入游戏 角色信息更新进行的操作。
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param serverId
	 */
	public void updateRoleInfo(String roleId,String roleName,String roleLevel,String serverId) {
		game_roleId = roleId;
		game_roleName = roleName;
		game_roleLevel = roleLevel;
	}
	 
	/**
	 * 登陆成功之后的回调方法。
	 */
	public void loginCallBackWithUid(String user_uid) {
		JBYProtocol.LoginCallback(user_uid,ThirdSDKContents.ACC_PREFIX,ThirdSDKContents.NICK_PREFIX);
	}

	/**
	 * Created in InitThirdSdkInfo and set to null in onDestroy. The inventory and consume
	 * listeners and onActivityResult check it for null before use.
	 */
	public static IabHelper mHelper ;
	
	// 根据价格配置计费点ID
	public String getJiFeiDian(int type) {
		String jifeidian = "";
		// Only the listed prices have a product id; for example, 30 gives "com.olol.jjby.30". Any
		// other price returns the empty string, which extendProcessJFD can still replace based on
		// the description.
		switch (type) {
			case 5:
				jifeidian = "com.olol.jjby.5";
				break;
			case 10:
				jifeidian = "com.olol.jjby.10";
				break;
			case 20:
				jifeidian = "com.olol.jjby.20";
				break;
			case 30:
				jifeidian = "com.olol.jjby.30";
				break;
			case 50:
				jifeidian = "com.olol.jjby.50";
				break;
			case 100:
				jifeidian = "com.olol.jjby.100";
				break;
			case 300:
				jifeidian = "com.olol.jjby.300";
				break;
			case 500:
				jifeidian = "com.olol.jjby.500";
				break;
			case 1000:
				jifeidian = "com.olol.jjby.1000";
				break;
			default:
				break;
		}
		return jifeidian;
	}
	
	// 将扩展的计费点拓展到该接口。比如 月卡-超值礼包
	public String extendProcessJFD(String defaultJFD,int price,String des) {
					// The branches are tested in order and the first phrase found in des decides;
					// price is never read. Some branches also need a second phrase: a des
					// containing "低级神灯" but not "包" keeps defaultJFD.
					if(des.contains("月卡")) {
						defaultJFD = "com.olol.jjby.yk.30";
					}else if(des.contains("低级神灯")) {
						if(des.contains("包")) {
							defaultJFD = "com.olol.jjby.dj.6";
						}
					}else if(des.contains("技能道具")) {
						if(des.contains("大")) {
							defaultJFD = "com.olol.jjby.jn.30";
						}
					}else if(des.contains("高级神灯")) {
							if(des.contains("包")) {
						defaultJFD = "com.olol.jjby.gj.30";
							}
					}else if(des.contains("船长豪华礼包")) {
						defaultJFD = "com.olol.jjby.cz.98";
					}else if(des.contains("绿钻")) {
						if(des.contains("包")) {
							defaultJFD = "com.olol.jjby.lz.30";
						}
					}else if(des.contains("6元礼包")) {
						defaultJFD = "com.olol.jjby.lb.6";
					}else if(des.contains("12元礼包")) {
						defaultJFD = "com.olol.jjby.lb.12";
					}else if(des.contains("房卡包（小）")) {
						defaultJFD = "com.olol.jjby.xfk.12";
					}else if(des.contains("房卡包（中）")) {
						defaultJFD = "com.olol.jjby.zfk.30";
					}else if(des.contains("房卡包（大）")) {
						defaultJFD = "com.olol.jjby.dfk.60";
					}else if(des.contains("参赛卡（包）")) {
						defaultJFD = "com.olol.jjby.csk.30";
					}else if(des.contains("30元礼包")) {
						defaultJFD = "com.olol.jjby.lb.30";
					}
		return defaultJFD;
	}
	
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			// On success the purchase is consumed so the same product can be bought again. The
			// consume result goes to mConsumeFinishedListener.
			if(result.isFailure()){
				ToastUtil.showToast("支付提示", "购买失败");
			}
			if(result.isSuccess()) {
				ToastUtil.showPayToast();
				try {
					// 消耗掉商品 -如果是消耗品需要进行消耗的操作，只有消耗之后才能进行下次的购买操作
					mHelper.consumeAsync(info, mConsumeFinishedListener);
				} catch (IabAsyncInProgressException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	// 查询库存之后，消耗尚未消耗的商品
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null || result.isFailure()) return;
			String gasPurchasearr[] = {"com.olol.jjby.5",
                    "com.olol.jjby.10",
                    "com.olol.jjby.20",
                    "com.olol.jjby.30",
                    "com.olol.jjby.50",
                    "com.olol.jjby.100",
                    "com.olol.jjby.300",
                    "com.olol.jjby.500",
                    "com.olol.jjby.1000",
                    "com.olol.jjby.yk.30",
                    "com.olol.jjby.dj.6",
                    "com.olol.jjby.jn.30",
                    "com.olol.jjby.gj.30",
                    "com.olol.jjby.cz.98",
                    "com.olol.jjby.lz.30",
                    "com.olol.jjby.lb.6",
                    "com.olol.jjby.lb.12",
                    "com.olol.jjby.xfk.12",
                    "com.olol.jjby.zfk.30",
                    "com.olol.jjby.dfk.60",
                    "com.olol.jjby.csk.30",
                    "com.olol.jjby.lb.30"};
			// Product ids are checked in list order and only the first owned one is consumed. If
			// consumeAsync throws because another async operation is running, the loop also stops,
			// so the remaining items wait for a later inventory query.
			for (int i = 0; i < gasPurchasearr.length; ++i) {
				Purchase gasPurchase = inventory.getPurchase(gasPurchasearr[i]);
				// 找到第一个未消耗的商品则进行消耗
				if (gasPurchase != null) {
					try {
						mHelper.consumeAsync(gasPurchase,mConsumeFinishedListener);
						break;
					} catch (IabAsyncInProgressException e) {
						break;
					}
					
				}
			}
		}
	};
	
	// 商品消耗完成的回调接口。
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// Only a successful consume while the helper still exists gets past this line to the
			// purchase fields below.
			if (mHelper == null || !result.isSuccess()) return;
			String sku = purchase.getSku();
			/*******************此回调可以下发道具********************************/
			String orderId = purchase.getOrderId();
			String itemType = purchase.getItemType();
		}
	};	

	static public JNIUtil getInstance() {
		if (mInstance == null) {
			mInstance = new JNIUtil();
		}
		return mInstance;
	}
	
	/**
	 * InitThirdSdkInfo reads gameActivity, so gameActivity is assigned first. PluginWrapper.init
	 * runs before addListener registers lifecycle hooks with it.
	 */
	public void DoInit(Activity context) {
		gameActivity = context;
		InitPluginWrapper(context);//初始化插件接口	
		InitThirdSdkInfo();//初始化SDK信息
		addActivityListener();//初始化Activity的生命周期回调接口	
	}

	public void InitPluginWrapper(Activity context) {
		PluginWrapper.init(context);
	}

	
	public Activity getGameActivity() {
		if (gameActivity == null) {
			Log.e("__", "____forget to call JNIUtil.DoInit(..) In onCreate function");
			return null;
		}else {
			return gameActivity;
		}
	}
	
	 /**
	  * 初始化计费SDK，并上报本地保存的支付信息。
	  */
	 public void InitThirdSdkInfo() {
		 // Setup is asynchronous. The inventory query is sent only from the success callback; a
		 // failed setup does nothing more.
		 mHelper = new IabHelper(gameActivity,ThirdSDKContents.BASE64PUBLIVKEY);//BASE64PUBLIVKEY 在ThirdSDKContents定义好
		 mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	           @Override
	           public void onIabSetupFinished(IabResult result) {
	               if (result.isSuccess()) {
	            	   if (mHelper != null) {
	            		   try {
	            			   mHelper.queryInventoryAsync(mGotInventoryListener);//查询商品回调
	            		   } catch (IabAsyncInProgressException e) {
	            			   e.printStackTrace();
	            		   }
	            	   }else {
	            		   // Reached when setup succeeded but mHelper was set to null in the
	            		   // meantime by onDestroy; the activity is then finished and the process
	            		   // exits.
	            		   gameActivity.finish();
	            		   System.exit(0);
	            	   }
	               }
	           }
	       });
		 // Runs straight away without waiting for setup. Whatever purchase was stored in an
		 // earlier session is reported again; both values are null if nothing was ever saved.
		 sp = gameActivity.getSharedPreferences("sp_orderinfo", Activity.MODE_PRIVATE);
		 String purchaseData = sp.getString("purchaseData", null);
		 String dataSignature = sp.getString("dataSignature", null);
		 
		BYHttpClientUtils.getInstance().checkTokenToThirdSdkServer(purchaseData, dataSignature);
	 }
	 
	 
	 /**
	  * On resume and pause this shows or hides the float button. On destroy it disposes of the
	  * helper. Activity results with REQUEST_CODE are sent into the purchase flow.
	  */
	 public static void addActivityListener() {
		PluginWrapper.addListener(new PluginListener() {

			@Override
			public void onStart() {				
			}

			@Override
			public void onResume() {
				JNIUtil.getInstance().showFloatButton();
			}

			@Override
			public void onPause() {
				JNIUtil.getInstance().hideFloatButton();
			}

			@Override
			public void onStop() {
			}

			@Override
			public void onDestroy() {
				if (mHelper != null) {
					mHelper.disposeWhenFinished();
					mHelper = null;
				}
			}

			@Override
			public void onNewIntent(Context ctx, Intent intent) {
			}

			@Override
			public boolean onActivityResult(int requestCode, int resultCode,
					Intent data) {
				if(requestCode == ThirdSDKContents.REQUEST_CODE) {
					if(mHelper == null) return true;
					if(data != null){
					    int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
						String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
						String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
						// 所有的交易进行一次本地化存储，直到上报服务器成功为止。
					    SharedPreferences sp = JNIUtil.gameActivity.getSharedPreferences("sp_orderinfo", Activity.MODE_PRIVATE);
					    SharedPreferences.Editor editor = sp.edit();
					    editor.putString("purchaseData", purchaseData);
					    editor.putString("dataSignature", dataSignature);
					    editor.commit();	
					    BYHttpClientUtils.getInstance().checkTokenToThirdSdkServer(purchaseData, dataSignature);
					}
					if(mHelper == null) return false;
					// Returns false when the helper does not handle the result. Otherwise returns
					// true, as it also does for other request codes and when mHelper is null on
					// entry.
					if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			            return false;
			        }
				}
				return true;
			}

			@Override
			public void onRestart() {

			}
		});
	}
	 
	/**
	 * Preferences file "sp_orderinfo", assigned in InitThirdSdkInfo.
	 */
	public SharedPreferences sp;
	 
	/****************下面是跟登陆相关的操作*START*******************************************/
	 
	/**
	 * 执行登陆的操作。
	 */
	public void doThirdLogin() {
	}
	
	 
	 /**
	  * 执行注销的操作。
	  */
	 public void doLoginOutNow() {
	 }

	 /**
	  * 显示悬浮按钮。
	  */
	 public void showFloatButton() {
		 PluginWrapper.runOnMainThread(new Runnable() {
			 @Override
			 public void run() {
			 }
		 });
	 }

	 /**
	  * 隐藏悬浮按钮。
	  */
	 public void hideFloatButton() {
		 PluginWrapper.runOnMainThread(new Runnable() {
			 @Override
			 public void run() {
			 }
		 });
	 }
    /****************下面是跟登陆相关的操作*END*******************************************/
	 
	 /*****************下面是跟支付相关的操作*START******************************************/
	
	public void doThirdPay(String userName,String userLevel,String outOrderNum,String price,String des) {
		// A non-integer price such as "6.0" makes parseInt throw, so no purchase starts. For
		// example, price "30" with a des containing "月卡" resolves to "com.olol.jjby.yk.30".
		int priceInt = Integer.parseInt(price);
		String jifeidian = getJiFeiDian(priceInt);
		jifeidian = extendProcessJFD(jifeidian,priceInt,des);
		if(mHelper == null) {
			ToastUtil.showToast("支付提示", "购买失败");
		}else {
			try {
				// outOrderNum is passed as the purchase's extra data string. The result arrives
				// through onActivityResult and then mPurchaseFinishedListener.
				mHelper.launchPurchaseFlow(gameActivity, jifeidian, ThirdSDKContents.REQUEST_CODE, mPurchaseFinishedListener, outOrderNum);
			} catch (IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * vivo支付接口，未登陆时先执行登陆。
	 * @param cpOrderNumber 商户订单号
	 * @param nickName 商品名称
	 * @param orderNumber 订单号
	 * @param price 支付的价格
	 * @param goodsdesc 商品描述
	 */
	public void doThirdPayByVivo(String cpOrderNumber,String nickName,String orderNumber,String price,String goodsdesc,String vivoAccessKey) {
		if(JNIUtil.isHaveLogined == false) {
			doThirdLogin();
		}
	}
	 /*****************下面是跟支付相关的操作*END******************************************/
	//*******************下面是退出游戏的操作************************************************************
	 /**
	     * 退出
	     */
	 public boolean doExitThirdSdk() {
		 // Returns true right after posting, before the posted runnable runs.
		 PluginWrapper.runOnMainThread(new Runnable() {
		@Override
		public void run() {
		}
		 });
					return true;
	    }
		//*******************上面是退出游戏的操作************************************************************

	
}
