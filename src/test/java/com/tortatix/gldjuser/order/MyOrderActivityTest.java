/*
 * Creates an order through the backend for a new user and opens its detail screen with the intent
 * the orders tab starts. It then checks the status, food rows, fees, address, order info and
 * status history. order() and open() are public so other tests can build and show an order the
 * same way. open() returns only after both the food list and the state list have adapters.
 */
package com.tortatix.gldjuser.order;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tortatix.fragment.OrderFragmentTest;
import com.tortatix.fragment.ShoppingCartFragmentTest;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.data.OrderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.tortatix.fragment.OrderFragmentTest.text;
import static com.tortatix.gldjuser.AppTestSupport.waitFor;
import static com.tortatix.gldjuser.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Order detail: the order's status and progress, foods, fees and address (rating: OrderFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

	/** A new user's order (pay type 0 cash, 2 WeChat) of 2 原味薯片 and 1 矿泉水: { uid, order id }. */
	public static String[] order(String payType) {
		// The address of the new user's cart is read below, and the order is saved to it.
		String uid = ShoppingCartFragmentTest.newUser(true, "201", "201", "203");
		ArrayList<OrderView> lines = new ArrayList<OrderView>();
		// Each pair is a food id and a quantity, carried in the stock field: 201 ×2 and 203 ×1.
		for (String[] l : new String[][] { { "201", "2" }, { "203", "1" } }) {
			OrderView o = new OrderView();
			o.setFid(l[0]);
			o.setStock(l[1]);
			lines.add(o);
		}
		// The first getcart entry carries the user's address, whose item id the save needs.
		String item = JsonProcessHelper.jsonProcess_getcartfood("getcart", uid, "1").get(0).getmAddress().getItem_id();
		// Returns the uid together with the saved order's main id, which the order-info text is
		// expected to begin with.
		return new String[] { uid, JsonProcessHelper.jsonProcess_getsaveorder("save_order_cer", uid, item, payType, "少放辣",
				"0", lines, "3").getMain_id() };
	}

	/** The detail screen started with the intent the orders tab gives. */
	public static MyOrderActivity open(Intent detail) throws Exception {
		final MyOrderActivity d = Robolectric.buildActivity(MyOrderActivity.class, detail).setup().get();
		// Both lists are filled asynchronously, and reading either before its adapter is set would
		// fail.
		waitFor(() -> ((ListView) d.findViewById(food_list)).getAdapter() != null
				&& ((ListView) d.findViewById(state_list)).getAdapter() != null);
		return d;
	}

	static String rows(ListView list, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Every row is built fresh with a null convertView, and the texts of the given ids are
			// joined with single spaces.
			View row = list.getAdapter().getView(i, null, (ViewGroup) list);
			for (int id : ids) {
				b.append(text(row, id)).append(' ');
			}
		}
		// Trimming drops the space after the last field, so one row with one id yields just that
		// text.
		return b.toString().trim();
	}

	@Test
	public void theDetailShowsTheOrdersFoodsFeesAddressAndStatus() throws Exception {
		String[] order = order("0");
		MenuFragmentActivity m = OrderFragmentTest.openOrders(order[0]);
		OrderFragmentTest.row(m, 0).findViewById(order_item_layout).performClick();
		View d = open(shadowOf(m).getNextStartedActivity()).findViewById(android.R.id.content);
		assertEquals("待接单", text(d, tv_status));
		// The prices are unit prices: 2 × 8.00 + 1 × 2.50 = 18.50, and adding the 2.00 ship fee
		// gives the 20.50 total.
		assertEquals("原味薯片 x2 ￥8.00 矿泉水550ml x1 ￥2.50", // cash on delivery: market prices
				rows((ListView) d.findViewById(food_list), tv_fname, tv_quantity, tv_price));
		assertEquals("￥18.50", text(d, tv_food_amount));
		assertEquals("￥2.00", text(d, tv_ship_fee));
		assertEquals("￥20.50", text(d, tv_order_amount));
		assertTrue(text(d, tv_address).startsWith("王五  13900000009\n"));
		assertTrue(text(d, tv_order_info).startsWith("订单号：" + order[1]));
		assertTrue(text(d, tv_order_info).contains("支付方式：货到付款"));
		assertTrue(text(d, tv_order_info).endsWith("备注：少放辣"));
		assertEquals("订单已提交", rows((ListView) d.findViewById(state_list), tv_state_name));
		// A new order has only its first state, and the rating area stays hidden.
		assertEquals(View.GONE, d.findViewById(comment_layout).getVisibility());
	}
}
