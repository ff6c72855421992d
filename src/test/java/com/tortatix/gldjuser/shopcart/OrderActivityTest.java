/*
 * Tests the order confirmation screen built from the cart's checkout intent. open() waits for the
 * food RecyclerView's adapter and lays the window out tall so the rows later searched with find
 * exist. submit() presses the order button and returns the started intent. pay() builds the pay
 * screen from that intent and feeds back an unpaid or paid outcome: the WeChat path sets static
 * PayActivity fields, while the Alipay path receives an activity result. A pause and resume then
 * replay the return to the order screen. The tests cover the sums with a coupon, pay type and
 * remark, both pay paths, a save refused for a missing address, an order that cannot be confirmed,
 * and recycled rows keeping their attributes.
 */
package com.tortatix.gldjuser.shopcart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alipay.sdk.pay.PayDemoActivity;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.AddressView;
import com.tortatix.gldjuser.data.OrderDetailsFoods;
import com.tortatix.gldjuser.data.OrderDetailsView;
import com.tortatix.gldjuser.data.OrderView;
import com.tortatix.gldjuser.order.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.fragment.ShoppingCartFragmentTest.*;
import static com.tortatix.gldjuser.AppTestSupport.waitFor;
import static com.tortatix.gldjuser.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The order screen: its sums, coupon, pay type and remark, the save, and each payment path. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	/** The order screen as the cart's checkout opens it, with the new_order_sure reply shown. */
	public static ActivityController<OrderActivity> open(String uid) throws Exception {
		// checkout comes from ShoppingCartFragmentTest and gives the same intent the cart's settle
		// button starts.
		ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class, checkout(uid)).setup();
		final OrderActivity a = c.get();
		waitFor(() -> ((RecyclerView) a.findViewById(RecyclerView)).getAdapter() != null);
		lay(a.getWindow().getDecorView(), 4000);
		return c;
	}

	/** Submits and returns the screen started. */
	static Intent submit(final OrderActivity a) throws Exception {
		a.findViewById(order_submit).performClick();
		// The save is asynchronous, so the intent is taken only once a start has been recorded.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Runs the pay screen's stand-in and hands its answer back as a return does. */
	static void pay(ActivityController<OrderActivity> c, Intent pay) {
		pay(c, pay, false);
	}

	/** As above; paid hands in a completed payment in place of the stand-in's unpaid answer. */
	static void pay(ActivityController<OrderActivity> c, Intent pay, boolean paid) {
		// The target class picks the path: PayActivity is WeChat, and any other target is built as
		// PayDemoActivity.
		boolean wechat = pay.getComponent().getClassName().equals(PayActivity.class.getName());
		Class<? extends Activity> screen = wechat ? PayActivity.class : PayDemoActivity.class;
		Activity stand = Robolectric.buildActivity(screen, pay).setup().get();
		if (wechat && paid) { // the flags a completed WeChat payment leaves
			PayActivity.ordertype = pay.getStringExtra("ordertype");
			PayActivity.isMainPay = 0;
		}
		if (!wechat) { // started for a result
			// An Alipay return delivers RESULT_OK when paid, and otherwise whatever result code
			// the built pay screen set.
			shadowOf(c.get()).receiveResult(pay, paid ? Activity.RESULT_OK : shadowOf(stand).getResultCode(), null);
		}
		// The pause and resume replay coming back from the pay screen. After that the screen
		// finishes on a paid order and stays on an unpaid one.
		c.pause().resume();
	}

	@Test
	public void theCartIsOrderedWithTheCouponPayTypeAndRemarkChosen() throws Exception {
		AppTestSupport.startBackend();
		// Each token of quantities is "fid" or "fidxqty", and adding the negative quantity empties
		// that line. For example, "101x2" becomes addcart 101 "-2", and a bare "101" becomes "-0".
		for (String line : quantities("1").split(" ")) { // uid 1 holds the coupons; its cart starts empty
			String[] fq = line.split("x");
			JsonProcessHelper.jsonProcess_getaddcart("addcart", "1", fq[0], "-" + (fq.length > 1 ? fq[1] : "0"));
		}
		// 101 once, 102 twice and 105 once give three distinct rows, as the next check expects.
		for (String fid : new String[] { "101", "102", "102", "105" }) {
			JsonProcessHelper.jsonProcess_getaddcart("addcart", "1", fid, "1");
		}
		ActivityController<OrderActivity> c = open("1");
		final OrderActivity a = c.get();
		assertEquals(3, ((RecyclerView) a.findViewById(RecyclerView)).getAdapter().getItemCount());
		// The totals add up as 120.00 − 5.00 + 0.00 = 115.00.
		assertEquals("￥120.00 -￥5.00 ￥0.00 ￥115.00", text(a, food_price) + " " + text(a, manjian_price)
				+ " " + text(a, peisong_price) + " " + text(a, total_price)); // 满30减5, no ship fee

		Spinner coupons = (Spinner) a.findViewById(spinner);
		for (int i = 0; i < coupons.getCount(); i++) {
			if (coupons.getItemAtPosition(i).equals("【3元】新人立减3元")) {
				coupons.setSelection(i);
			}
		}
		// A condition that is always true only gives queued work, such as the spinner's selection,
		// a turn before the button is pressed.
		waitFor(() -> true);
		a.findViewById(button).performClick();
		// With the 3-yuan coupon applied, 115.00 − 3.00 = 112.00.
		assertEquals("使用成功 -￥3.00 ￥112.00", text(a, button) + " " + text(a, youhui_price) + " "
				+ text(a, total_price));

		// Tapping an attribute writes "food:attribute:quantity " into the remark field, and the
		// free text is appended after it.
		find(a.findViewById(RecyclerView), tv_attribute, "中辣").findViewById(tv_attribute).performClick();
		waitFor(() -> text(a, id_edit).equals("片儿川:中辣:1份 "));
		((EditText) a.findViewById(id_edit)).append("不要香菜");
		// Going back to Alipay restores the online price and the coupon, so the total returns to
		// 112.00.
		a.findViewById(order_online_RadioButton2).performClick(); // cash: market prices, no coupon
		assertEquals("￥141.00", text(a, total_price));
		assertEquals(View.GONE, a.findViewById(youhuiquan).getVisibility());
		a.findViewById(order_zfb_RadioButton3).performClick();
		assertEquals("￥112.00", text(a, total_price));

		Intent alipay = submit(a);
		// Alipay is given the price in yuan with two decimals, while the WeChat test below sees
		// fen.
		assertEquals("112.00", alipay.getStringExtra("price"));
		String id = alipay.getStringExtra("body");
		pay(c, alipay); // unpaid: the screen stays
		assertFalse(a.isFinishing());
		OrderDetailsView saved = JsonProcessHelper.jsonProcess_getorderdetail("get_order_detail", id);
		try {
			assertEquals("待付款 支付宝 片儿川:中辣:1份 不要香菜", saved.getStatusname() + " " + saved.getPayname() + " "
					+ saved.getOrder_mark());
			// The discount of 8.00 is the 5.00 full-reduction plus the 3.00 coupon.
			assertEquals("8.00 112.00", saved.getDiscount() + " " + saved.getOrder_amount()); // 满减 5, coupon 3
			String foods = "";
			for (OrderDetailsFoods f : saved.getmOrderFoods()) {
				foods += f.getFname() + f.getQuantity() + " ";
			}
			assertEquals("西湖醋鱼1 东坡肉2 片儿川1 ", foods);
			// After the save the server cart is empty and the kept cart count is 0. The -1 default
			// would show that the key was never written.
			assertEquals("", quantities("1"));
			assertEquals(0, a.getSharedPreferences("cartnumprice", Context.MODE_PRIVATE).getInt("cart_num", -1));
		} finally {
			// The finally block runs even when a check fails, so seeded user 1's coupon is usable
			// on later runs.
			JsonProcessHelper.jsonProcess_updateorder("update_user_order", "1", id, "4"); // frees the coupon
		}
	}

	@Test
	public void weChatAndAlipayTakeTheirUnpaidAndPaidPaths() throws Exception {
		String uid = newUser(true, "201", "201", "203");
		ActivityController<OrderActivity> c = open(uid);
		// No pay type is clicked, so the default WeChat option is used.
		Intent wechat = submit(c.get()); // WeChat is checked first
		assertEquals(PayActivity.class.getName(), wechat.getComponent().getClassName());
		// "1900" fen is 19.00 yuan.
		assertEquals("1900", wechat.getStringExtra("price")); // in fen
		pay(c, wechat);
		assertFalse(c.get().isFinishing());
		assertEquals("待付款", JsonProcessHelper.jsonProcess_getorderdetail("get_order_detail",
				wechat.getStringExtra("orderid")).getStatusname());
		try {
			// Pass 0 pays by WeChat and pass 1 by Alipay. Each pass re-adds food 201 because the
			// previous save emptied the cart.
			for (int alipay = 0; alipay < 2; alipay++) {
				JsonProcessHelper.jsonProcess_getaddcart("addcart", uid, "201", "1");
				c = open(uid);
				if (alipay == 1) {
					c.get().findViewById(order_zfb_RadioButton3).performClick();
				}
				pay(c, submit(c.get()), true);
				assertTrue(c.get().isFinishing()); // paid: on to the orders tab
				assertEquals(MenuFragmentActivity.class.getName(),
						shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
				// A paid order opens the orders tab through INTOSTART 3. The finally block resets
				// this static value so later tests start from 0.
				assertEquals(3, Const.INTOSTART);
			}
		} finally {
			Const.INTOSTART = 0;
		}
	}

	@Test
	public void aRefusedSaveShowsTheReasonAndStays() throws Exception {
		String uid = newUser(true, "201");
		OrderActivity a = open(uid).get();
		AddressView address = (AddressView) a.getIntent().getSerializableExtra("address");
		// The address is deleted on the server after the screen has loaded, so the save is refused
		// with a toast, the screen stays, and nothing is started.
		JsonProcessHelper.jsonProcess_deleteuserAddr("delete_user_addr", uid, address.getItem_id());
		a.findViewById(order_submit).performClick();
		waitFor(() -> "请先添加收货地址".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void anOrderThatCannotBeConfirmedClosesTheScreen() throws Exception {
		Intent none = checkout(newUser(true, "201"));
		// The empty order list replaces the checkout's, so the confirm request fails and the
		// screen closes with a toast.
		none.putExtra("order", new java.util.ArrayList<OrderView>()); // nothing left to order
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class, none).setup().get();
		waitFor(() -> "接口数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
	}

	@Test
	public void scrolledFoodsKeepTheirOwnAttributes() throws Exception {
		OrderActivity a = open(newUser(true, "101", "102", "103", "104", "105", "201", "202")).get();
		RecyclerView foods = (RecyclerView) a.findViewById(RecyclerView);
		for (int step = 0; step < 10; step++) {
			// Each of the ten steps lays the list out 150 tall and then scrolls it 40, so rows get
			// recycled. Every visible row must then show attributes only for 东坡肉 (first 少油) and
			// 片儿川 (first 不辣), with the food name as the failure message.
			lay(foods, 150);
			for (int i = 0; i < foods.getChildCount(); i++) {
				View row = foods.getChildAt(i);
				String name = ((android.widget.TextView) row.findViewById(foodname)).getText().toString();
				String first = name.equals("东坡肉") ? "少油" : name.equals("片儿川") ? "不辣" : null;
				View attrs = row.findViewById(RecyclerView);
				assertEquals(name, first == null ? View.GONE : View.VISIBLE, attrs.getVisibility());
				assertTrue(name, first == null || find(attrs, tv_attribute, first) != null);
			}
			foods.scrollBy(0, 40);
		}
	}
}
