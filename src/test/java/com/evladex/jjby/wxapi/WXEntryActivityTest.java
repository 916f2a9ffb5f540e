/*
 * Tests the WeChat answer screen, WXEntryActivity. Started with a serialised answer or request,
 * the screen finishes every time, but it copies a sign-in code into JBYProtocol.code only once the
 * game has registered the WeChat API.
 */
package com.evladex.jjby.wxapi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.mitatix.classes.JBYProtocol;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.JUMService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** Starts the answer screen with a sign-in answer (or, without an error code, a sign-in request). */
	private static boolean finishes(Integer errCode, String code) {
		// Serialises the message into a bundle, puts it in the start intent, and reports whether
		// the screen was finishing right after create.
		Bundle bundle = new Bundle();
		if (errCode == null) {
			new SendAuth.Req().toBundle(bundle);
		} else {
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = errCode;
			resp.code = code;
			resp.toBundle(bundle);
		}
		Intent intent = new Intent().putExtras(bundle);
		return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing();
	}

	@Test
	public void answersAfterTheGameStarted() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// An OK answer stores its code; a non-zero error code and a request both leave the first
		// code untouched.
		assertEquals(true, finishes(0, "auth-1"));
		assertEquals("auth-1", JBYProtocol.code);
		assertEquals(true, finishes(-4, "auth-2"));
		assertEquals(true, finishes(null, null));
		assertEquals("auth-1", JBYProtocol.code);
	}

	@Test
	public void beforeTheGameStartedTheScreenCloses() {
		ReflectionHelpers.setStaticField(JUMService.class, "api", null); // a new process: no game activity yet
		JBYProtocol.code = "";
		// With no registered API the answer is not applied, so the cleared code stays empty.
		assertEquals(true, finishes(0, "auth-3"));
		assertEquals("", JBYProtocol.code);
	}
}
