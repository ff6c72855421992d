/*
 * Drives the group-buy goods page and the single-group page against the test backend, clicking
 * through them under Robolectric. Each test first opens a group with
 * PinTOrderActivityTest.openGroup. Index 1 of its returned array is the group id, and the second
 * test uses index 0 as the leader's user id. The shared helpers text, next and shared read a
 * view's text, take the intent of the next started screen and read the share text. open blocks
 * until the page shows a goods name or closes itself.
 */
package com.tortatix.gldjuser.myself;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.Pintusering;
import com.tortatix.gldjuser.start.StartBannerWebViewActivity;
import com.tortatix.gldjuser.start.activity.PinTOrderActivity;
import com.tortatix.gldjuser.start.activity.PinTOrderActivityTest;
import com.tortatix.gldjuser.start.activity.PinTuanActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.gldjuser.AppTestSupport.waitFor;
import static com.tortatix.gldjuser.start.activity.PinTOrderActivityTest.next;
import static com.tortatix.gldjuser.start.activity.PinTOrderActivityTest.shared;
import static com.tortatix.gldjuser.start.activity.PinTOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The group-buy food page (open groups, buyers) and the page of one group it leads to. */
@RunWith(RobolectricTestRunner.class)
public class PinTuanXqActivityTest {

	/**
	 * Runs once before any test, and every page here loads its data from this backend.
	 */
	@BeforeClass
	public static void backend() {
		AppTestSupport.startBackend();
	}

	/**
	 * Builds and fully sets up the screen, then waits for its background load: the spname view
	 * gains text, or the screen finishes, as it does for goods with no group-buy.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		waitFor(() -> a.isFinishing() || text(a, R.id.spname).length() > 0);
		return a;
	}

	private static Intent intent(Class<?> screen, String key, String value) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
	}

	@Test
	public void foodWithItsOpenGroupsThenJoiningOne() throws Exception {
		// Opens a new group on goods 9002 so its row and countdown belong to this run, and keeps
		// only the group id.
		String tuanid = PinTOrderActivityTest.openGroup("9002")[1];
		// As a guest with no user id, the first opentuan click below lands on the login screen.
		AppTestSupport.loginInfo("");
		PinTuanXqActivity_ a = open(PinTuanXqActivity_.class, intent(PinTuanXqActivity_.class, "fid", "9002"));
		// Expected texts, matched by index to the view ids on the next line; the goods description
		// is the weblay text.
		String[] expected = { "精品草莓礼盒", "￥39.90", "￥69.90", "1", "精选奶油草莓1kg礼盒装" };
		int[] ids = { R.id.spname, R.id.nowmoney, R.id.oldmoney, R.id.tuancount, R.id.weblay };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], text(a, ids[i]).trim());
		}
		ListView groups = (ListView) a.findViewById(R.id.orderlist);
		ListAdapter adapter = groups.getAdapter();
		View row = null;
		// Keeps the view of the row whose tuan_id is the group just opened; if none matches, row
		// stays null and the first check on it fails.
		for (int i = 0; i < adapter.getCount(); i++) {
			row = tuanid.equals(((Pintusering) adapter.getItem(i)).getTuan_id()) ? adapter.getView(i, null, groups) : row;
		}
		// A two-person group holding only its leader still needs one more.
		assertEquals("还差1人成团", text(row, R.id.ptxq_lastnum));
		// The countdown must read between 20:00:00 and 23:59:59, so a group just opened starts
		// inside that range.
		assertTrue(text(row, R.id.ptxq_time).matches("剩余2[0-3]:\\d\\d:\\d\\d"));
		ListView buyers = (ListView) a.findViewById(R.id.paylist);
		// The last buyer in the list shows with the name masked to u**.
		assertEquals("u**", text(buyers.getAdapter().getView(buyers.getAdapter().getCount() - 1, null, buyers), R.id.ptuser_name));
		// The rules area opens a web page, and opening a group asks a guest to log in.
		a.findViewById(R.id.pintwflay).performClick();
		next(a, StartBannerWebViewActivity.class);
		a.findViewById(R.id.opentuan).performClick();
		next(a, LoginActivity_.class);
		// Once logged in as user 1, the same button goes to the order screen.
		AppTestSupport.loginInfo("1");
		a.findViewById(R.id.opentuan).performClick();
		Intent order = next(a, PinTOrderActivity.class);
		// A new group gets the goods id and an empty tuanid, while joining below passes the
		// group's id.
		assertEquals("9002", order.getStringExtra("fid"));
		assertEquals("", order.getStringExtra("tuanid"));

		row.findViewById(R.id.ptxq_join).performClick();
		// The group page is built from the intent that the join click started, and open waits for
		// its load.
		PinTuanlookActivity_ look = open(PinTuanlookActivity_.class, next(a, PinTuanlookActivity_.class));
		assertEquals("精品草莓礼盒", text(look, R.id.spname));
		assertEquals("2人团:", text(look, R.id.tuancount));
		assertEquals("1", text(look, R.id.countview));
		assertEquals(2, ((GridView) look.findViewById(R.id.ren_gridview)).getAdapter().getCount());
		assertEquals("我也要参团", text(look, R.id.pintu_but));
		look.findViewById(R.id.pintu_but).performClick();
		// Joining from this page starts the order with this group's id as tuanid.
		assertEquals(tuanid, next(look, PinTOrderActivity.class).getStringExtra("tuanid"));
		look.findViewById(R.id.share).performClick();
		// The share text links to this group by its tuanid.
		assertTrue(shared(look).contains("tuaninfo?tuanid=" + tuanid));
		look.findViewById(R.id.morepin_but).performClick();
		next(look, PinTuanActivity.class);

		// Goods id 1 has no group-buy, so the page closes itself and shows a toast; open returns
		// because its wait also ends on isFinishing.
		assertTrue(open(PinTuanXqActivity_.class, intent(PinTuanXqActivity_.class, "fid", "1")).isFinishing());
		assertEquals("拼团商品不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void groupPageForNoLoginItsLeaderAndAfterPaying() throws Exception {
		String[] group = PinTOrderActivityTest.openGroup("9001");
		Intent page = intent(PinTuanlookActivity_.class, "tuanid", group[1]);
		AppTestSupport.loginInfo("");
		PinTuanlookActivity_ a = open(PinTuanlookActivity_.class, page);
		a.findViewById(R.id.pintu_but).performClick();
		next(a, LoginActivity_.class);

		AppTestSupport.loginInfo(group[0]);
		PinTuanlookActivity_ mine = open(PinTuanlookActivity_.class, page);
		assertEquals("邀人参团", text(mine, R.id.pintu_but));
		mine.findViewById(R.id.pintu_but).performClick();
		assertTrue(shared(mine).contains("还差2人"));

		PinTuanlookActivity_ paid = open(PinTuanlookActivity_.class, page.putExtra("istuanpay", "1"));
		assertTrue(shared(paid).contains("还差2人")); // the share sheet opens at once
		paid.findViewById(R.id.top_back).performClick();
		next(paid, MenuFragmentActivity.class);
		assertEquals(3, Const.INTOSTART);
	}

	@Test
	public void leftBeforeTheLoadTheClocksDoNotStart() throws Exception {
		// Both screens are only created, not started, so their loads are still running when they
		// are closed.
		String tuanid = PinTOrderActivityTest.openGroup("9002")[1];
		ActivityController<PinTuanlookActivity_> look = Robolectric.buildActivity(PinTuanlookActivity_.class,
				intent(PinTuanlookActivity_.class, "tuanid", tuanid)).create();
		ActivityController<PinTuanXqActivity_> food = Robolectric.buildActivity(PinTuanXqActivity_.class,
				intent(PinTuanXqActivity_.class, "fid", "9002")).create();
		look.get().finish();
		food.get().finish();
		look.destroy();
		food.destroy();
		// Waits until both loads have still filled in the goods name, so the code that would post
		// a countdown has already run.
		waitFor(() -> text(look.get(), R.id.spname).length() > 0 && text(food.get(), R.id.spname).length() > 0);
		// After being destroyed, neither page may keep its countdown runnable posted on its
		// handler.
		assertFalse(look.get().handler.hasCallbacks(look.get().runnable));
		assertFalse(food.get().handler.hasCallbacks(food.get().runnable));
	}
}
