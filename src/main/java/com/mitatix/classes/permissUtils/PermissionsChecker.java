/*
 * Reports whether the app lacks any of the given permissions, checking them through the
 * application context it keeps rather than a caller's activity.
 */
package com.mitatix.classes.permissUtils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查权限的工具类
 * @ClassName: PermissionsChecker
 *
 */
public class PermissionsChecker {
	private final Context mContext;

	public PermissionsChecker(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * 是否缺少其中某个权限
	 */
	public boolean lacksPermissions(String... permissions) {
		// Stops at the first denied permission; an empty list returns false.
		for (String permission : permissions) {
			if (mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}
}
