/*
 * Tests the points shop screen and holds the helpers the other shop tests import. These give a
 * user who has earned points through real orders, the opened shop, and the text of a TextView
 * under an activity or a view. userWithPoints must run first, since it starts the backend and
 * stores the login the shop reads.
 */
package com.tortatix.gldjuser.integralshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The points shop as MyselfFragment opens it: the user's points and the items, page by page. */
@RunWith(RobolectricTestRunner.class)
public class ShopStartActivityTest {

	/**
	 * A new logged-in user who earned 59 points per finished order: a cash-on-delivery presale
	 * order (59.90) confirmed as received.
	 */
	static String userWithPoints(int orders) {
		AppTestSupport.startBackend();
		// nanoTime makes each call register a new user name.
		String uid = JsonProcessHelper.jsonProcess_reg_user("reg_user", "jf" + System.nanoTime(), "secret1", "").getUid();
		JsonProcessHelper.jsonProcess_adduserAddrmap("add_user_addr_map", uid, "赵六", "文三路100号", "2楼",
				"13900002222", "30.2783", "120.1308", "", "");
		// The address's item id is needed to place the order.
		String addr = JsonProcessHelper.jsonProcess_getuserAddr("get_user_addr_ince", uid, "1").get(0).getItem_id();
		for (int i = 0; i < orders; i++) {
			String order = JsonProcessHelper.jsonProcess_pintsaveord("yushou_save_order", "9101", uid, addr, "3", "0")
					.getMain_id();
			// Status "3" confirms the order as received, and the check stops the test here if the
			// backend refuses that step.
			assertEquals("1", JsonProcessHelper.jsonProcess_updateorder("update_user_order", uid, order, "3").getStatus());
		}
		// Logs in only after all orders are placed, so the screens opened next read this user.
		AppTestSupport.loginInfo(uid);
		return uid;
	}

	/** Starts the shop and waits for its first page. */
	static ShopStartActivity openShop() throws Exception {
		ShopStartActivity shop = Robolectric.buildActivity(ShopStartActivity.class, new Intent()).setup().get();
		final GridView grid = (GridView) shop.findViewById(R.id.shopstart_grid);
		AppTestSupport.waitFor(() -> grid.getAdapter().getCount() > 0);
		return shop;
	}

	static String text(Object root, int id) {
		// Accepts either an activity or a row view, since rows come from the grid's children.
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	@Test
	public void showsPointsAndItemsPageByPageAndOpensAnItem() throws Exception {
		userWithPoints(1);
		ShopStartActivity shop = openShop();
		final GridView grid = (GridView) shop.findViewById(R.id.shopstart_grid);
		assertEquals("我的积分：59", text(shop, R.id.jifen_count));
		assertEquals("每消费1元获得1积分，积分可兑换商品和红包", text(shop, R.id.jifen_rule));
		// The first page holds ten items.
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("定制保温杯", text(grid.getChildAt(0), R.id.jf_name));
		assertEquals("500积分", text(grid.getChildAt(0), R.id.jf_jifen));

		grid.setSelection(9); // scrolled to the end: page 2 is appended
		// Page 2 adds two items, for 12 in all.
		AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 12);
		grid.setSelection(11);
		AppTestSupport.waitFor(() -> grid.getLastVisiblePosition() == 11);
		View last = grid.getChildAt(grid.getChildCount() - 1);
		assertEquals("保鲜盒三件套", text(last, R.id.jf_name));

		grid.performItemClick(last, 11, 11);
		Intent next = shadowOf(shop).getNextStartedActivity();
		assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
		// Position 11 opens item "12", so the extra carries an id one above the grid position.
		assertEquals("12", next.getStringExtra("jid"));
	}
}
