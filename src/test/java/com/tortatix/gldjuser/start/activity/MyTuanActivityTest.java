/*
 * Robolectric tests of the group-buy list that is opened from the menu's profile tab, and of the
 * detail screen for one entry, run against the backend that is started once for the class. Each
 * test first creates its users and orders through JsonProcessHelper and then logs in with
 * loginInfo. It then clicks from MenuFragmentActivity to MyTuanActivity and builds every following
 * screen from the intent the previous one started. The helpers newUser, openGroup, text, next and
 * shared come from PinTOrderActivityTest, so both classes share the same setup paths.
 */
package com.tortatix.gldjuser.start.activity;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.order.MyOrderActivity;
import com.tortatix.gldjuser.start.StartBannerWebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.gldjuser.AppTestSupport.waitFor;
import static com.tortatix.gldjuser.start.activity.PinTOrderActivityTest.next;
import static com.tortatix.gldjuser.start.activity.PinTOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My group-buys, opened from the profile tab, and the page of one of them. */
@RunWith(RobolectricTestRunner.class)
public class MyTuanActivityTest {

	@BeforeClass
	public static void backend() {
		AppTestSupport.startBackend();
	}

	/**
	 * Logs uid in and opens the menu's profile tab, then waits until the group-buy entry exists,
	 * because it is not there right after the click. The method then clicks the entry and builds
	 * MyTuanActivity from the started intent. That intent is taken off the shadow's queue here.
	 */
	private static MyTuanActivity myTuans(String uid) throws Exception {
		AppTestSupport.loginInfo(uid);
		Activity menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
		menu.findViewById(R.id.rb_myself).performClick();
		waitFor(() -> menu.findViewById(R.id.my_tuan) != null);
		menu.findViewById(R.id.my_tuan).performClick();
		return Robolectric.buildActivity(MyTuanActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	/**
	 * Clicks the freshly inflated row at position i, checks through next that MyTuanXqActivity_
	 * was started, and builds that screen. It waits until the food name is filled, so callers can
	 * read the loaded fields straight away.
	 */
	private static MyTuanXqActivity_ open(MyTuanActivity list, int i) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.listView);
		rows.getAdapter().getView(i, null, rows).performClick();
		MyTuanXqActivity_ a = Robolectric.buildActivity(MyTuanXqActivity_.class, next(list, MyTuanXqActivity_.class)).setup().get();
		waitFor(() -> text(a, R.id.spname).length() > 0);
		return a;
	}

	@Test
	public void myGatheringAndCompleteGroups() throws Exception {
		String[] u = PinTOrderActivityTest.newUser("文三路6号");
		// The first order passes an empty tuan id, which opens a new group for food 9001 with this
		// user in it.
		JsonProcessHelper.jsonProcess_pintsaveord("pintuan_save_order", "9001", u[0], "", u[1], "3", "0");
		// Another user opens a group of 9002. Joining it with this user's order completes it, so
		// row 0 below is the complete group.
		String full = PinTOrderActivityTest.openGroup("9002")[1];
		String orderId = JsonProcessHelper.jsonProcess_pintsaveord("pintuan_save_order", "9002", u[0], full, u[1], "3", "0").getMain_id();

		MyTuanActivity list = myTuans(u[0]);
		ListView rows = (ListView) list.findViewById(R.id.listView);
		// Two rows are expected: the complete group at position 0 and the gathering 3-person group
		// at position 1.
		waitFor(() -> rows.getAdapter().getCount() == 2);
		View gathering = rows.getAdapter().getView(1, null, rows);
		assertEquals("东坡肉双人套餐", text(gathering, R.id.food_name));
		assertEquals("3人团", text(gathering, R.id.tuancount));

		MyTuanXqActivity_ a = open(list, 1);
		assertEquals("3人团:", text(a, R.id.tuancount));
		// In the 3-person group only this user has joined, so countview shows 2 and the grid has
		// three cells. The share text repeats the same count of 2.
		assertEquals("2", text(a, R.id.countview));
		assertEquals(3, ((GridView) a.findViewById(R.id.ren_gridview)).getAdapter().getCount()); // me and two empty seats
		assertEquals("邀人参团", text(a, R.id.pintu_but));
		// The invite button opens a share chooser. shared reads the text of the intent wrapped
		// inside it.
		a.findViewById(R.id.pintu_but).performClick();
		assertTrue(PinTOrderActivityTest.shared(a).contains("还差2人"));
		a.findViewById(R.id.pintwflay).performClick();
		next(a, StartBannerWebViewActivity.class);

		// The same list is reused. The button of a complete group leads to MyOrderActivity with
		// the main id returned when the order was saved.
		MyTuanXqActivity_ done = open(list, 0);
		assertEquals("2人团已成团,棒棒哒~", text(done, R.id.countviewhm));
		done.findViewById(R.id.pintu_but).performClick();
		assertEquals(orderId, next(done, MyOrderActivity.class).getStringExtra("orderid"));
	}

	@Test
	public void noGroupBuysYet() throws Exception {
		// A new user with no places has no addresses and no orders, so the list shows the empty
		// toast and makes the nodata view visible.
		MyTuanActivity list = myTuans(PinTOrderActivityTest.newUser()[0]);
		waitFor(() -> "您还没有参加拼团".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, list.findViewById(R.id.nodata).getVisibility());
	}
}
