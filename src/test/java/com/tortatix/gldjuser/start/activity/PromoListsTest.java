/*
 * Robolectric tests of the flash-sale list, the group-buy list and the flash-sale detail screen,
 * run against a backend started once for the class. The list tests enter through the home cards of
 * MenuFragmentActivity and check the Const.SPIKETOSALE value each card sets: 0 for the flash-sale
 * card and 2 for the group-buy card. They then read rows through the adapters and set Const.ZONEID
 * to "2" to reach the empty state. The detail tests build SpikeDetailActivity directly, with fid
 * and shopstatus extras, through detail().
 */
package com.tortatix.gldjuser.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.OrderView;
import com.tortatix.gldjuser.myself.PinTuanXqActivity_;
import com.tortatix.gldjuser.start.FoodShopToFoodActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.tortatix.gldjuser.AppTestSupport.waitFor;
import static com.tortatix.gldjuser.start.activity.PinTOrderActivityTest.next;
import static com.tortatix.gldjuser.start.activity.PinTOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The flash-sale and group-buy lists of the home cards, and one flash-sale food with its buyers. */
@RunWith(RobolectricTestRunner.class)
public class PromoListsTest {

	@BeforeClass
	public static void backend() {
		AppTestSupport.startBackend();
	}

	@Test
	public void flashSalesOfTheZoneByShopFromTheHomeCard() throws Exception {
		AppTestSupport.loginInfo("1");
		Activity menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
		menu.findViewById(R.id.ms_layout).performClick();
		assertEquals(0, Const.SPIKETOSALE);
		SpikeActivity a = Robolectric.buildActivity(SpikeActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.spike_listview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// One group per shop, and the load is awaited before any view is read.
		waitFor(() -> adapter.getGroupCount() == 2);
		// For each group the row holds the shop name, the name of its first food and that food's
		// price.
		String[][] expected = { { "老杭帮菜馆", "龙井虾仁", "￥29.90" }, { "鲜果时光", "奶油草莓500g", "￥19.90" } };
		View[] foods = new View[2];
		for (int g = 0; g < 2; g++) {
			assertEquals(expected[g][0], text(adapter.getGroupView(g, true, null, list), R.id.groupto));
			// Each group's single child holds an inner ListView of that shop's foods. Only the
			// first food is read.
			ListView inner = (ListView) adapter.getChildView(g, 0, true, null, list).findViewById(R.id.ms_listview);
			foods[g] = inner.getAdapter().getView(0, null, inner);
			assertEquals(expected[g][1], text(foods[g], R.id.ms_name));
			assertEquals(expected[g][2], text(foods[g], R.id.ms_price));
		}
		assertEquals("马上抢 >", text(foods[0], R.id.ms_submit)); // running
		// The pattern takes 00 to 02 hours with two-digit minutes and seconds, which is a
		// countdown rather than the running label.
		assertTrue(text(foods[1], R.id.ms_submit).matches("0[0-2]:\\d\\d:\\d\\d")); // starts in two hours

		// Tapping the second shop's header opens that shop with siteid "3". Tapping the first
		// food's button opens its shop with fid 103 first.
		adapter.getGroupView(1, true, null, list).findViewById(R.id.id_layout).performClick();
		assertEquals("3", next(a, FoodShopToFoodActivity.class).getStringExtra("siteid"));
		foods[0].findViewById(R.id.ms_submit).performClick();
		assertEquals("103", next(a, FoodShopToFoodActivity.class).getStringExtra("firstfid"));

		Const.ZONEID = "2"; // no flash sale there
		// Built without an intent, so the list is loaded for zone 2 alone.
		SpikeActivity none = Robolectric.buildActivity(SpikeActivity.class).setup().get();
		waitFor(() -> "暂无秒杀活动".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, none.findViewById(R.id.nodata).getVisibility());
	}

	@Test
	public void groupBuysOfTheZoneFromTheHomeCard() throws Exception {
		AppTestSupport.loginInfo("1");
		Activity menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
		menu.findViewById(R.id.pt_layout).performClick();
		// The group-buy card sets SPIKETOSALE to 2 before the list opens.
		assertEquals(2, Const.SPIKETOSALE);
		PinTuanActivity a = Robolectric.buildActivity(PinTuanActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView list = (ListView) a.findViewById(R.id.pintuan_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Row 1 is checked in four text fields: name, group size and two prices.
		View row = list.getAdapter().getView(1, null, list);
		String[] expected = { "精品草莓礼盒", "2人团", "￥39.90", "￥69.90" };
		int[] ids = { R.id.pt_name, R.id.pt_number, R.id.pt_price, R.id.pt_price1 };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], text(row, ids[i]));
		}
		row.findViewById(R.id.item_layout).performClick();
		// A row click opens the group page of that food with fid 9002.
		assertEquals("9002", next(a, PinTuanXqActivity_.class).getStringExtra("fid"));

		Const.ZONEID = "2"; // no group buy there
		PinTuanActivity none = Robolectric.buildActivity(PinTuanActivity.class).setup().get();
		waitFor(() -> none.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
	}

	/**
	 * Builds the detail screen and waits until it either shows the food name or finishes itself,
	 * which it does when the fid has no flash sale.
	 */
	private static SpikeDetailActivity detail(String fid, String shopstatus) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpikeDetailActivity.class);
		intent.putExtra("fid", fid);
		intent.putExtra("shopstatus", shopstatus);
		SpikeDetailActivity a = Robolectric.buildActivity(SpikeDetailActivity.class, intent).setup().get();
		waitFor(() -> a.isFinishing() || text(a, R.id.spike_name).length() > 0);
		return a;
	}

	@Test
	public void flashSaleFoodWithItsBuyers() throws Exception {
		String[] u = PinTOrderActivityTest.newUser("文三路5号");
		// One order line for food 103 gives this new user a buyer row. A status of "1" confirms
		// the save.
		OrderView line = new OrderView();
		line.setFid("103");
		line.setStock("1");
		ArrayList<OrderView> lines = new ArrayList<OrderView>();
		lines.add(line);
		assertEquals("1", JsonProcessHelper.jsonProcess_getsaveorder("save_order_cer", u[0], u[1], "0", "", "0", lines, "3").getStatus());

		SpikeDetailActivity a = detail("103", "1");
		assertEquals("龙井虾仁", text(a, R.id.spike_name));
		assertEquals("￥29.90", text(a, R.id.spike_price));
		assertTrue(text(a, R.id.spike_sales).contains("剩余"));
		assertTrue(text(a, R.id.spike_time).contains(" 至 "));
		ListView buyers = (ListView) a.findViewById(R.id.spike_listview);
		View last = buyers.getAdapter().getView(buyers.getAdapter().getCount() - 1, null, buyers); // the newest order
		// The user name is "u" followed by digits, and the buyer list masks it to its first letter
		// and "**".
		assertEquals("u**", text(last, R.id.detail_item_name));
		// The buy button opens the shop with siteid "1" and the same food first.
		a.findViewById(R.id.spike_submit).performClick();
		Intent shop = next(a, FoodShopToFoodActivity.class);
		assertEquals("1", shop.getStringExtra("siteid"));
		assertEquals("103", shop.getStringExtra("firstfid"));
	}

	@Test
	public void flashSaleFoodStates() throws Exception {
		// Food 301 in an open shop has not started yet. Food 103 with shopstatus "0" shows the
		// closed label and disables the button.
		assertEquals("即将开抢", text(detail("301", "1"), R.id.spike_submit));
		SpikeDetailActivity closed = detail("103", "0");
		assertEquals("休息中", text(closed, R.id.spike_submit));
		assertFalse(closed.findViewById(R.id.spike_submit).isEnabled());
		// Food 104 makes the screen finish during load, with the failure toast.
		assertTrue(detail("104", "1").isFinishing()); // no flash sale of that food
		assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
	}
}
