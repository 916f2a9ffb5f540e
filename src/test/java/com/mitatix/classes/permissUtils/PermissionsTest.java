/*
 * Drives the runtime permission flow end to end. The game is set up holding only RECORD_AUDIO, so
 * it starts PermissionsActivity for result with request code 0, listing all four permissions. The
 * test feeds the screen's grant results back to the game and checks whether the game finishes. One
 * refusal closes the game and full grants keep it; once every permission is held, no permission
 * screen starts.
 */
package com.mitatix.classes.permissUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
	private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.RECEIVE_BOOT_COMPLETED,
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/** Resumes the game lacking a permission, answers the permission screen and hands its result to the game. */
	private static boolean answer(int[] grantResults) {
		// Granting one of the four leaves three lacking, so the game must ask.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class, started.intent).setup().get();
		assertArrayEquals(PERMISSIONS, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
		// Calls the callback straight away; in grant results, 0 is PERMISSION_GRANTED and -1 is
		// PERMISSION_DENIED.
		screen.onRequestPermissionsResult(0, PERMISSIONS, grantResults);
		assertEquals(true, screen.isFinishing());
		// Passes the screen's code, PERMISSIONS_GRANTED or PERMISSIONS_DENIED, to the game as the
		// answer to its request.
		shadowOf(game).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
		return game.isFinishing();
	}

	@Test
	public void refusedPermissionClosesTheGame() {
		// The -1 in third place makes the screen return PERMISSIONS_DENIED.
		assertEquals(true, answer(new int[] {0, 0, -1, 0}));
	}

	@Test
	public void grantedPermissionsKeepTheGame() {
		// new int[4] holds four zeros, all granted, so the screen returns PERMISSIONS_GRANTED.
		assertEquals(false, answer(new int[4]));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		// Clears the earlier starts so that the null check sees only the second game's requests.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}
}
