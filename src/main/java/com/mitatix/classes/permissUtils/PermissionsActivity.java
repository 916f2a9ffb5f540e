/*
 * A screen that asks the system for the permissions named in its start intent, then finishes and
 * hands its caller a result code. startActivityForResult packs the names into an extra, onCreate
 * requests them at once, and onRequestPermissionsResult turns the answers into the code.
 */
package com.mitatix.classes.permissUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 权限申请界面：向系统申请权限，全部授权返回 0，有权限被拒绝返回 1
 * @ClassName: PermissionsActivity
 *
 */
public class PermissionsActivity extends Activity {
	public static final int PERMISSIONS_GRANTED = 0;
	public static final int PERMISSIONS_DENIED = 1;
	private static final String EXTRA_PERMISSIONS = "com.mitatix.classes.permissUtils.PERMISSIONS";
	/**
	 * Used only between this screen and the system; the caller's own requestCode is separate.
	 */
	private static final int PERMISSION_REQUEST_CODE = 0;

	/**
	 * The caller gets PERMISSIONS_GRANTED or PERMISSIONS_DENIED back with its requestCode in its
	 * own onActivityResult.
	 */
	public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grant array counts as denied; otherwise a single non-granted entry is enough,
		// e.g. {0, 0, -1, 0} gives 1.
		int result = grantResults.length == 0 ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED;
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				result = PERMISSIONS_DENIED;
			}
		}
		setResult(result);
		finish();
	}
}
