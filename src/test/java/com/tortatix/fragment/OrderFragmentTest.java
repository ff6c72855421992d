/*
 * Exercises the orders tab of MenuFragmentActivity. openOrders seeds a login and waits for the
 * order list's adapter, row lays the list out and returns one child, actions lists the labels of
 * the visible action buttons, act clicks an action and answers its confirm dialog, and status
 * reads an order back from the backend. One test follows a fresh order through remind, cancel and
 * delete; the other follows an unpaid order through pay and a cancel made outside the tab, then a
 * seed order through confirm and rating.
 */
package com.tortatix.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.UserOrder;
import com.tortatix.gldjuser.order.MyOrderActivity;
import com.tortatix.gldjuser.order.MyOrderActivityTest;
import com.tortatix.gldjuser.order.PayActivity;
import com.tortatix.gldjuser.shopcart.OrderActivity;
import com.tortatix.gldjuser.shopcart.OrderActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.gldjuser.AppTestSupport.waitFor;
import static com.tortatix.gldjuser.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab: the user's orders with their statuses, and the actions each status allows. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {
	/**
	 * This order fixes the order of the labels that actions() joins.
	 */
	static final int[] ACTIONS = { order_pay, order_cancel, order_remind, order_confirm,
			order_comment, order_delete };

	public static MenuFragmentActivity openOrders(String uid) throws Exception {
		AppTestSupport.loginInfo(uid);
		final MenuFragmentActivity m = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
		m.findViewById(rb_order).performClick();
		waitFor(() -> m.findViewById(order_list) != null
				&& ((ListView) m.findViewById(order_list)).getAdapter() != null);
		// Clearing here lets a later getNextStartedActivity see only the screen a test's click
		// opens.
		shadowOf(m).clearNextStartedActivities();
		return m;
	}

	/** The laid-out row of the list's position. */
	public static View row(MenuFragmentActivity m, int position) {
		// The list is laid out at a height of 5000 px so its rows exist as children.
		ListView l = ShoppingCartFragmentTest.lay((ListView) m.findViewById(order_list), 5000);
		// Children are counted from the first visible row: with first visible 2, position 3 is
		// child 1.
		return l.getChildAt(position - l.getFirstVisiblePosition());
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The labels of the actions a row shows. */
	static String actions(View row) {
		String shown = "";
		for (int id : ACTIONS) {
			// Each visible label is added with a trailing space, which trim removes: cancel and
			// remind visible give "取消订单 催单".
			shown += row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) + " " : "";
		}
		return shown.trim();
	}

	static void act(MenuFragmentActivity m, int position, int action, String question) {
		row(m, position).findViewById(action).performClick();
		// The expected question is passed on so the dialog that the click opens is checked and
		// confirmed.
		ShoppingCartFragmentTest.yes(question);
	}

	static String status(String uid, String orderId) {
		// Reads the orders straight from the backend, independent of what the list shows.
		for (UserOrder o : JsonProcessHelper.jsonProcess_getorder("get_user_order", "1", uid, "")) {
			if (o.getOrder_id().equals(orderId)) {
				// Status and score_set joined: status 4 with score_set 0 gives "40".
				return o.getStatus() + o.getScore_set();
			}
		}
		// Returned once the order is no longer listed, as after a delete.
		return "gone";
	}

	@Test
	public void theSavedOrderShowsAndIsRemindedCancelledAndDeleted() throws Exception {
		String uid = ShoppingCartFragmentTest.newUser(true, "201", "201", "203");
		final OrderActivity a = OrderActivityTest.open(uid).get();
		a.findViewById(order_online_RadioButton2).performClick(); // cash on delivery
		a.findViewById(order_submit).performClick();
		waitFor(() -> a.isFinishing());
		// 3 is the value that MenuFragmentActivityTest maps to the orders tab.
		assertEquals(3, Const.INTOSTART);
		// The menu is built from the intent the order screen started, so it opens on the orders
		// tab.
		final MenuFragmentActivity m = Robolectric.buildActivity(MenuFragmentActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		waitFor(() -> m.findViewById(order_list) != null
				&& ((ListView) m.findViewById(order_list)).getCount() == 1);
		assertTrue(m.findViewById(rb_order).isSelected());
		// The static orderid holds the id of the order just saved.
		String id = OrderActivity.orderid;
		assertEquals(id, ((UserOrder) ((ListView) m.findViewById(order_list)).getItemAtPosition(0)).getOrder_id());
		View row = row(m, 0);
		assertEquals("文三便利超市 待接单 货到付款 共3件商品  ￥20.50", text(row, order_shopname) + " "
				+ text(row, order_status) + " " + text(row, order_paytype) + " " + text(row, order_amount));
		// A new cash order offers only cancel and remind.
		assertEquals("取消订单 催单", actions(row));

		row.findViewById(order_remind).performClick();
		waitFor(() -> "已提醒商家尽快为您配送".equals(ShadowToast.getTextOfLatestToast()));
		act(m, 0, order_cancel, "确定取消此订单？");
		waitFor(() -> "已取消".equals(text(row(m, 0), order_status)));
		assertEquals("40", status(uid, id));
		// A cancelled order offers only delete.
		assertEquals("删除", actions(row(m, 0)));
		act(m, 0, order_delete, "确定删除此订单？");
		// order_null shows once the list is empty.
		waitFor(() -> m.findViewById(order_null).getVisibility() == View.VISIBLE);
		assertEquals("gone", status(uid, id));
	}

	@Test
	public void payOnlyWhilePayableConfirmWhenSentThenRate() throws Exception {
		// order[0] is the uid and order[1] the order id, as their uses below show.
		String[] order = MyOrderActivityTest.order("2"); // WeChat, unpaid
		final MenuFragmentActivity m = openOrders(order[0]);
		assertEquals("待付款", text(row(m, 0), order_status));
		assertEquals("去支付 取消订单", actions(row(m, 0)));
		row(m, 0).findViewById(order_pay).performClick();
		waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
		Intent pay = shadowOf(m).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(order[1] + " 1900", pay.getStringExtra("orderid") + " " + pay.getStringExtra("price"));
		// The status changes on the backend only, so the row still shows the stale unpaid state.
		JsonProcessHelper.jsonProcess_updateorder("update_user_order", order[0], order[1], "4"); // cancelled elsewhere
		row(m, 0).findViewById(order_pay).performClick();
		waitFor(() -> "已取消".equals(text(row(m, 0), order_status)));
		assertEquals("订单已取消，无需支付", ShadowToast.getTextOfLatestToast());
		// The second pay click reports the cancel and starts no pay screen.
		assertNull(shadowOf(m).getNextStartedActivity());

		// the seed user's order 10002 is on its way (配送中): it is confirmed, then rated
		final MenuFragmentActivity seed = openOrders("1");
		ListView l = (ListView) seed.findViewById(order_list);
		int sent = -1;
		for (int i = 0; i < l.getCount(); i++) {
			// Keeps the last index holding order 10002, or -1 if none does.
			sent = "10002".equals(((UserOrder) l.getItemAtPosition(i)).getOrder_id()) ? i : sent;
		}
		// A final copy is needed for the lambdas below.
		final int at = sent;
		assertEquals("配送中 催单 确认收货", text(row(seed, at), order_status) + " " + actions(row(seed, at)));
		act(seed, at, order_confirm, "确认已收到商品？");
		waitFor(() -> "已完成".equals(text(row(seed, at), order_status)));
		// Confirming gives status 3 with score_set 0.
		assertEquals("30", status("1", "10002"));
		row(seed, at).findViewById(order_comment).performClick();
		final MyOrderActivity d = MyOrderActivityTest.open(shadowOf(seed).getNextStartedActivity());
		assertEquals(View.VISIBLE, d.findViewById(comment_layout).getVisibility());
		d.findViewById(btn_comment).performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(et_comment)).setText("送得很快");
		d.findViewById(btn_comment).performClick();
		waitFor(() -> d.findViewById(comment_layout).getVisibility() == View.GONE);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// Rating turns score_set to 1, so "30" becomes "31".
		assertEquals("31", status("1", "10002"));
	}
}
