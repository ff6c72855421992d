/*
 * Opens the 帮我送 form (helpyou 2) or the 帮我取 form (any other value, 3 here) as user 1 against the
 * test backend, and checks its field rules, its fee and the saved order. open waits until the
 * default address has filled the sender side for send or the receiver side for fetch. Addresses
 * are picked with pickAddress from the 帮我买 tests.
 */
package com.tortatix.gldjuser.myself;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tortatix.frame.SygJsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.gldjuser.myself.SygHyBuyActivityTest.pickAddress;
import static com.tortatix.gldjuser.myself.SygHyBuyActivityTest.text;
import static com.tortatix.gldjuser.myself.SygHyBuyActivityTest.waitText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 帮我送 / 帮我取: the form with a sender and a receiver address. */
@RunWith(RobolectricTestRunner.class)
public class SygHySendqActivityTest {

	private static ActivityController<SygHySendqActivity_> open(int helpyou) throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SygHySendqActivity_.class)
				.putExtra("helpyou", helpyou).putExtra("sygtype", helpyou == 2 ? "send" : "get");
		final ActivityController<SygHySendqActivity_> form = Robolectric.buildActivity(SygHySendqActivity_.class, start)
				.setup();
		// the default address fills the sender (send) or the receiver (get)
		final int filled = helpyou == 2 ? R.id.sendaddr_text : R.id.getaddr_text;
		AppTestSupport.waitFor(() -> text(form.get(), filled).length() > 0);
		return form;
	}

	@Test
	public void sendWithWeight() throws Exception {
		ActivityController<SygHySendqActivity_> form = open(2);
		final SygHySendqActivity_ f = form.get();
		assertEquals("帮我送", text(f, R.id.title_name));
		// This form has no buy-place row.
		assertEquals(View.GONE, f.findViewById(R.id.buyaddr_lay).getVisibility());
		((EditText) f.findViewById(R.id.syg_title)).setText("钥匙");
		f.findViewById(R.id.syg_submit).performClick();
		// With the item filled in, the missing receiver is the first thing reported.
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		f.findViewById(R.id.bonus_lay).performClick();
		// The bonus picker needs the addresses, so without them it starts nothing.
		assertEquals("请先选择地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(f).getNextStartedActivity());

		pickAddress(form, R.id.sendaddr_lay, "文三路138号");
		pickAddress(form, R.id.getaddr_lay, "江南大道588号");
		// The fee appears once both ends are set: 10.9 km costs 24.00.
		waitText(f, R.id.shipfee_text, "￥24.00（10.9km）");
		// 8 kg: 3 kg over the 5 kg limit at 2 yuan each
		((EditText) f.findViewById(R.id.syg_weight)).setText("8");
		f.findViewById(R.id.syg_submit).performClick();
		AppTestSupport.waitFor(() -> f.isFinishing());
		Intent pay = shadowOf(f).getNextStartedActivity();
		// The 24.00 fee plus the 6 for extra weight gives 30.00; payment gets it, and it is stored
		// as the order total.
		assertEquals("30.00", pay.getStringExtra("mainq"));
		assertEquals("钥匙", pay.getStringExtra("wupname"));
		assertEquals("30.00", SygJsonProcessHelper.jsonProcess_getorderinfo("get_order_info", "1",
				pay.getStringExtra("orderid")).getTotal_fee());
	}

	@Test
	public void fetchChecksItsFields() throws Exception {
		SygHySendqActivity_ f = open(3).get();
		assertEquals("帮我取", text(f, R.id.title_name));
		// In fetch mode the default address fills the receiver, so the sender stays empty.
		assertEquals("", text(f, R.id.sendaddr_text));
		f.findViewById(R.id.syg_submit).performClick();
		// The item is checked before the sender address.
		assertEquals("请填写物品", ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.syg_title)).setText("快递");
		f.findViewById(R.id.syg_submit).performClick();
		assertEquals("请选择发货地址", ShadowToast.getTextOfLatestToast());
		// A refused submit starts no payment.
		assertNull(shadowOf(f).getNextStartedActivity());
	}
}
