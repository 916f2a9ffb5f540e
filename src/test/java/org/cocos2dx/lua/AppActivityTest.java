/*
 * Checks the game activity against the shipped setup. The plugin settings and public key come out
 * empty, and both JNIUtil and JBYProtocol hold the created activity. A full lifecycle creates and
 * then drops JNIUtil's billing helper, and JBYProtocol's device queries report Wi-Fi state and
 * battery percentage as strings.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.mitatix.classes.JBYProtocol;
import com.mitatix.classes.JBYSdkPluginInfo;
import com.mitatix.classes.JNIUtil;
import com.mitatix.classes.ThirdSDKContents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startsFromTheManifest() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// An empty string rather than null shows that the settings asset was read and defines the
		// key with no value.
		assertEquals("", JBYSdkPluginInfo.getInstance().getProperties().getProperty("wxAppId"));
		assertEquals("", ThirdSDKContents.BASE64PUBLIVKEY);
		assertEquals("", JBYSdkPluginInfo.getInstance().getProperties().getProperty("googleKey"));
		assertSame(activity, JNIUtil.getInstance().getGameActivity());
		assertSame(activity, JBYProtocol._act);
	}

	@Test
	public void lifecycleReachesTheBillingListener() {
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		// The helper exists after setup; after pauses, stop and destroy forwarded through the
		// activity, it is gone.
		assertNotNull(JNIUtil.mHelper);
		game.pause().resume().pause().stop().destroy();
		assertNull(JNIUtil.mHelper);
	}

	@Test
	public void deviceQueries() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// Slot 0 is a connected mobile network, and slot 1 is Wi-Fi. isWifi gives "0" while Wi-Fi
		// is disconnected and "1" once it connects.
		shadowOf(cm).setNetworkInfo(0, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
		shadowOf(cm).setNetworkInfo(1, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
		assertEquals("0", JBYProtocol.isWifi(""));
		shadowOf(cm).setNetworkInfo(1, network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
		assertEquals("1", JBYProtocol.isWifi(""));

		// With a scale of 4, level 3 gives "75"; the second sticky broadcast has a scale but no
		// level and is expected to give "50".
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 4);
		activity.sendStickyBroadcast(new Intent(battery).putExtra(BatteryManager.EXTRA_LEVEL, 3));
		assertEquals("75", JBYProtocol.getBatteryLevel(""));
		activity.sendStickyBroadcast(battery);
		assertEquals("50", JBYProtocol.getBatteryLevel(""));
	}

	/**
	 * Builds a NetworkInfo with the given type and connection state; the type name is set by
	 * reflection because the factory takes none.
	 */
	private static NetworkInfo network(int type, String typeName, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}
}
