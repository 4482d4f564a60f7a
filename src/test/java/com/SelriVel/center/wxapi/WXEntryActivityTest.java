/*
 * Checks WXEntryActivity against WeChat responses delivered as intents that carry the extras
 * WXAPIFactory's handleIntent parses. For each response the activity should broadcast errCode,
 * type and msg, add code only to sign-in responses, and then finish. Broadcasts accumulate on the
 * application's shadow through a test, so a second response shows up at index 1.
 */
package com.SelriVel.center.wxapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/**
	 * errStr is 'msg ' followed by the type, so a broadcast shows which response it came from:
	 * type 1 gives 'msg 1'.
	 */
	private static Intent response(int type, int errCode, String code) {
		return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_TYPE, type)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
				.putExtra(WXAPIFactory.EXTRA_ERR_STR, "msg " + type)
				.putExtra(WXAPIFactory.EXTRA_CODE, code);
	}

	private static List<Intent> broadcasts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	@Test
	public void authResponseIsBroadcastToTheAppWithItsCodeAndFinishes() {
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
				response(1, BaseResp.ErrCode.ERR_OK, "auth-code")).create().get();

		// Only create() ran, so the broadcast must already be sent during onCreate.
		Intent sent = broadcasts().get(0);
		assertEquals("com.SelriVel.center.weixinshare", sent.getAction());
		assertEquals("com.SelriVel.center", sent.getPackage());
		// -99 is the default so that a missing extra cannot pass for 0.
		assertEquals(0, sent.getIntExtra("errCode", -99));
		assertEquals(1, sent.getIntExtra("type", -99));
		assertEquals("msg 1", sent.getStringExtra("msg"));
		assertEquals("auth-code", sent.getStringExtra("code"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelledShareCarriesNoCodeAndOnNewIntentBroadcastsAgain() {
		ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class,
				response(2, BaseResp.ErrCode.ERR_USER_CANCEL, "ignored")).create();
		Intent sent = broadcasts().get(0);
		assertEquals(-2, sent.getIntExtra("errCode", 0));
		assertEquals(2, sent.getIntExtra("type", 0));
		assertFalse(sent.hasExtra("code"));

		// newIntent delivers a second response to the same instance. It should produce a second
		// broadcast with ERR_AUTH_DENIED (-4) and, being type 1, the code 'second'.
		controller.newIntent(response(1, BaseResp.ErrCode.ERR_AUTH_DENIED, "second"));
		assertEquals(2, broadcasts().size());
		assertEquals(-4, broadcasts().get(1).getIntExtra("errCode", 0));
		assertEquals("second", broadcasts().get(1).getStringExtra("code"));
	}
}
