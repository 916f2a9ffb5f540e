/*
 * Tests the payment path from JBYProtocol.pay through the store's billing service to
 * PayNotifyServer, with StandInBillingService bound to the store's billing intent. Each game start
 * waits until the server has seen a notify and, with a store, exactly one purchase query. The
 * tests check the sku and payload sent to the store, the failure toast and JNIUtil's sku rules.
 * They also check that a purchase kept in sp_orderinfo is cleared only after the server accepts
 * its report.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;
import com.mitatix.classes.JBYProtocol;
import com.mitatix.classes.JNIUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import payserver.PayNotifyServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * The toast text that every failure case here expects.
	 */
	private static final String FAILED = "支付提示：购买失败";
	private PayNotifyServer payServer;
	private StandInBillingService store;
	private SharedPreferences orders;

	@Before
	public void setUp() throws Exception {
		payServer = new PayNotifyServer(80);
		store = new StandInBillingService(RuntimeEnvironment.getApplication());
		// The preferences file where the game keeps the unconfirmed purchaseData and
		// dataSignature.
		orders = RuntimeEnvironment.getApplication().getSharedPreferences("sp_orderinfo", 0);
	}

	@After
	public void tearDown() {
		payServer.stop();
	}

	private ActivityController<AppActivity> startGame(boolean withStore) {
		if (withStore) {
			// Maps the exact billing intent, package included, to the test's store, so IabHelper's
			// bindService connects to it.
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
					new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
					new ComponentName("com.android.vending", "Billing"), store);
		}
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		waitFor(() -> payServer.notifies > 0 && store.purchaseQueries == (withStore ? 1 : 0));
		return game;
	}

	/** Idles the main looper, where the store's and the pay server's answers arrive, until done or 10 s. */
	private static void waitFor(BooleanSupplier done) {
		// Each round advances the looper clock by 20 ms and also sleeps 20 ms of real time,
		// because answers come from worker threads and the server as well as from posted tasks.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			LockSupport.parkNanos(20_000_000);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void payReachesTheStoreAndTheUnpaidAnswerFails() {
		AppActivity game = startGame(true).get();
		// "月卡" at price "30" is expected to become sku suffix yk.30, and the last argument arrives
		// as the developer payload.
		JBYProtocol.pay("user1", "月卡", "30", "3", "order-7");
		assertEquals("com.olol.jjby.yk.30", store.lastSku);
		assertEquals("order-7", store.lastPayload);
		assertEquals(10001, shadowOf(game).getLastIntentSenderRequest().requestCode);
		// The store's answer is attached, but RESULT_CANCELED still fails in handleActivityResult.
		shadowOf(game).callOnActivityResult(10001, Activity.RESULT_CANCELED, store.buyAnswer());
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payWithoutAStoreOrHelperFails() {
		ActivityController<AppActivity> game = startGame(false);
		// With nothing bound, setup never completes and pay fails; after destroy the helper is
		// gone, and pay fails with the same toast.
		JBYProtocol.pay("user1", "金币", "5", "3", "order-8");
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		game.pause().stop().destroy();
		JBYProtocol.pay("user1", "金币", "5", "3", "order-9");
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void skuRules() {
		JNIUtil jni = JNIUtil.getInstance();
		// 1000 gives a plain numeric sku, while 7 has no sku and gives an empty string.
		assertEquals("com.olol.jjby.1000", jni.getJiFeiDian(1000));
		assertEquals("", jni.getJiFeiDian(7));
		// Pairs of item name and expected suffix for base sku com.olol.jjby.30 at price 30. "低级神灯"
		// keeps 30 while "低级神灯包" gives dj.6, so the shorter name does not take the longer one's
		// suffix.
		String[] rules = {"月卡", "yk.30", "低级神灯", "30", "低级神灯包", "dj.6", "技能道具", "30", "技能道具大", "jn.30",
				"高级神灯包", "gj.30", "绿钻包", "lz.30", "船长豪华礼包", "cz.98", "房卡包（大）", "dfk.60", "金币", "30"};
		for (int i = 0; i < rules.length; i += 2) {
			assertEquals(rules[i], "com.olol.jjby." + rules[i + 1], jni.extendProcessJFD("com.olol.jjby.30", 30, rules[i]));
		}
	}

	@Test
	public void purchaseIsSavedAndReportedUntilTheServerAccepts() {
		AppActivity game = startGame(true).get();
		JBYProtocol.pay("user1", "金币", "30", "3", "order-10");
		String data = "{\"orderId\":\"GPA.1\",\"productId\":\"com.olol.jjby.30\",\"purchaseToken\":\"t1\"}";
		store.pay(data, "c2lnbmF0dXJl");
		shadowOf(game).callOnActivityResult(10001, Activity.RESULT_OK, store.buyAnswer());
		// The purchase data is saved even though the signature check fails and the toast reports
		// failure.
		assertEquals(data, orders.getString("purchaseData", null));
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast()); // the shipped key is empty: no signature verifies
		// Both saved values are emptied once the server's answer arrives.
		waitFor(() -> "".equals(orders.getString("purchaseData", null)) && "".equals(orders.getString("dataSignature", null)));

		// With no purchase in flight, a notify without a signature is answered "fail" and the purchase stays saved.
		int notifies = payServer.notifies;
		shadowOf(game).callOnActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", data));
		// The extra 500 ms gives a wrongly cleared purchase time to show before the final check.
		long until = System.currentTimeMillis() + 500;
		waitFor(() -> payServer.notifies > notifies && System.currentTimeMillis() > until);
		assertEquals(data, orders.getString("purchaseData", null));
	}

	@Test
	public void startReportsTheSavedPurchaseAgain() {
		// Seeds a purchase as if an earlier run had left it saved; starting the game reports it,
		// and purchaseData is emptied after the server's answer.
		orders.edit().putString("purchaseData", "{\"orderId\":\"GPA.2\"}").putString("dataSignature", "c2ln").commit();
		startGame(true);
		waitFor(() -> "".equals(orders.getString("purchaseData", null)));
	}
}
