/*
 * Drives the errand checkout screen for order S9001 through both billing screens. pay clicks
 * submit and checks which billing screen was started for a result and with which request code. It
 * then builds that screen from the same intent and feeds an answer back to the checkout: either
 * the billing screen's own result, or RESULT_OK with paySucc. Only the paid answer closes the
 * checkout and opens the success screen.
 */
package com.tortatix.gldjuser.myself;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.start.sygou.SygPayActivity;
import com.tortatix.gldjuser.start.sygou.SygPayDemoActivity;
import com.tortatix.gldjuser.start.sygou.SygPaySuccActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.tortatix.gldjuser.myself.SygHyBuyActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The errand checkout: WeChat Pay and Alipay through the billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SygPaySubActivityTest {

	/**
	 * Each checkout here is for order S9001 with item 食品; only the amount changes.
	 */
	private static SygPaySubActivity_ open(String mainq) {
		return Robolectric.buildActivity(SygPaySubActivity_.class, new Intent(RuntimeEnvironment.getApplication(),
				SygPaySubActivity_.class).putExtra("orderid", "S9001").putExtra("mainq", mainq).putExtra("wupname", "食品"))
				.setup().get();
	}

	/** Submits and hands the billing screen's answer back; returns what that screen was started with. */
	private static Intent pay(SygPaySubActivity_ sub, Class<? extends Activity> billing, int request) {
		return pay(sub, billing, request, false);
	}

	/** As above; paid hands in a completed payment in place of the stand-in's unpaid answer. */
	private static Intent pay(SygPaySubActivity_ sub, Class<? extends Activity> billing, int request, boolean paid) {
		sub.findViewById(R.id.order_submit).performClick();
		ShadowActivity.IntentForResult started = shadowOf(sub).getNextStartedActivityForResult();
		shadowOf(sub).getNextStartedActivity(); // the same start, in the plain list
		assertEquals(billing.getName(), started.intent.getComponent().getClassName());
		assertEquals(request, started.requestCode);
		// Built from the started intent so that it sets its own result, which is what the unpaid
		// path hands back.
		Activity answer = Robolectric.buildActivity(billing, started.intent).setup().get();
		if (paid) {
			// A completed payment: RESULT_OK carrying paySucc true.
			shadowOf(sub).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("paySucc", true));
		} else {
			shadowOf(sub).receiveResult(started.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		}
		return started.intent;
	}

	/**
	 * A paid checkout closes itself and starts the success screen next.
	 */
	private static void succeeded(SygPaySubActivity_ sub) {
		assertTrue(sub.isFinishing());
		assertEquals(SygPaySuccActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void weChatPay() {
		SygPaySubActivity_ sub = open("10.29");
		assertEquals("￥10.29", text(sub, R.id.paymoney));
		assertEquals("食品", text(sub, R.id.wupname));
		Intent wx = pay(sub, SygPayActivity.class, 1);
		// WeChat gets the amount in hundredths as a whole-number string: 10.29 becomes 1029.
		assertEquals("1029", wx.getStringExtra("price"));
		assertEquals("S9001", wx.getStringExtra("orderid"));
		// The billing screen's own answer is not a payment, so the checkout stays open and starts
		// nothing more.
		assertFalse(sub.isFinishing());
		assertNull(shadowOf(sub).getNextStartedActivity());
		pay(sub, SygPayActivity.class, 1, true);
		succeeded(sub);
	}

	@Test
	public void alipayAndNothingToPay() {
		Const.SYGTITLE = "随意购";
		SygPaySubActivity_ sub = open("23.00");
		((RadioGroup) sub.findViewById(R.id.pay_radiogroup)).check(R.id.zfb_RadioButton3);
		Intent ali = pay(sub, SygPayDemoActivity.class, 0);
		// Alipay keeps the amount as shown, puts the order id in body, and ends the subject with
		// Const.SYGTITLE.
		assertEquals("23.00", ali.getStringExtra("price"));
		assertEquals("S9001", ali.getStringExtra("body"));
		assertTrue(ali.getStringExtra("subject").endsWith("随意购"));
		assertFalse(sub.isFinishing());
		pay(sub, SygPayDemoActivity.class, 0, true);
		succeeded(sub);

		// An amount of 0.00 starts no billing screen on submit.
		SygPaySubActivity_ free = open("0.00");
		free.findViewById(R.id.order_submit).performClick();
		assertNull(shadowOf(free).getNextStartedActivity());
	}
}
