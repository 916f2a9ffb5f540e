/*
 * Keeps one shared helper that checks the game activity for four permissions and opens a
 * permission screen when the checker reports some lacking. init must run first, in onCreate, to
 * store the activity and create the checker. onResume then checks and launches PermissionsActivity
 * with request code 0. onActivityResult closes the activity when that request returns
 * PERMISSIONS_DENIED.
 */
package com.mitatix.classes.permissUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

/**
 * 权限修理工
 * @ClassName: PermissionsUtil 
 *
 */
public class PermissionsUtil {
	private static PermissionsUtil mInstance = null;
	/**
	 * 界面
	 */
	private Activity gameActivity = null;
	/**
	 * 权限检查器
	 */
	private PermissionsChecker mPermissionsChecker; 
	/**
	 * 请求权限的哨兵
	 */
	private final int REQUEST_CODE = 0;
	/**
	 * 需要的所有权限
	 */
	private final String[] PERMISSIONS = {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.RECEIVE_BOOT_COMPLETED,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
			};
	
	/**
	 * 获取实例
	 * @return
	 */
	public static PermissionsUtil getInstance(){
		// Created on the first call; later calls return the same object, with its stored activity
		// and checker.
		if(mInstance == null){
			mInstance = new PermissionsUtil();
		}
		return mInstance;
	}
	
	/**
	 *在OnCreate里调用初始化
	 */
	public void init(Activity act){
		this.gameActivity = act;
		mPermissionsChecker = new PermissionsChecker(act);
	}
	
	/**
	 * 在Resume里开始权限申请
	 */
	public void onResume(){
//		 缺少权限时, 进入权限配置页面
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
	}
	
	private void startPermissionsActivity(){
		PermissionsActivity.startActivityForResult(gameActivity, REQUEST_CODE, PERMISSIONS);
	}
	
	/**
	 * OnActivityResult的回调, 权限被拒绝(resultCode 为 1)时关闭界面
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Results carrying other request codes fall through without any effect.
		if(requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED){
			gameActivity.finish();
		}
	}
	
	
}
