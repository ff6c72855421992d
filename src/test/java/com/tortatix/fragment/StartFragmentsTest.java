/*
 * Tests the home tab of MenuFragmentActivity against the local backend. Each test writes the
 * login, zone and address into the "loginInfo" prefs through prefs, builds the activity with open,
 * and then checks the views filled from the home page reply, the location fix, errors, the
 * entries' Intents and the push alias. The "stubs.location" system property picks the location
 * reply: setUp sets "none", one test clears it, and another sets a fixed position. menu and m are
 * shared between open and tearDown, and tearDown settles pending replies before destroying the
 * screen.
 */
package com.tortatix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.start.*;
import com.tortatix.gldjuser.start.activity.PinTuanActivity;
import com.tortatix.gldjuser.start.activity.SpikeActivity;
import com.tortatix.gldjuser.start.sygou.SuiYiShoppingActivity;
import com.tortatix.gldjuser.view.ShowMsgDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: get_index_full for the stored zone, the first location fix, its entries, push. */
@RunWith(RobolectricTestRunner.class)
public class StartFragmentsTest {
	/**
	 * Kept so that tearDown can close the last opened screen; a test that closes it itself sets it
	 * to null.
	 */
	private ActivityController<MenuFragmentActivity> menu;
	private MenuFragmentActivity m;

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
		// No location fix unless a test asks for one: the stand-in then reports an error.
		System.setProperty("stubs.location", "none");
	}

	@After
	public void tearDown() throws Exception {
		// Pending replies are handled first, so none reaches a destroyed screen.
		com.tortatix.gldjuser.AppTestSupport.settle();
		System.clearProperty("stubs.location");
		if (menu != null) {
			menu.pause().stop().destroy();
		}
	}

	private SharedPreferences prefs(String uid, String zone, String seladdr) {
		// loginInfo writes zone 1 and "文三新村"; the zone and address are then overwritten with the
		// test's own values.
		SharedPreferences sp = AppTestSupport.loginInfo(uid);
		// jpushid false makes the app set the push alias again on this start.
		sp.edit().putString("zoneid", zone).putString("seladdr", seladdr).putBoolean("jpushid", false).commit();
		return sp;
	}

	private void open() {
		menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup();
		m = menu.get();
	}

	/**
	 * The shop grid gets its adapter once the home page reply has been handled, so this is the
	 * wait for a loaded page.
	 */
	private GridView loaded() throws Exception {
		final GridView shops = (GridView) m.findViewById(R.id.start_listview);
		AppTestSupport.waitFor(() -> shops.getAdapter() != null);
		return shops;
	}

	private String text(int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private Intent next(Class<?> screen) {
		// Removes the Intent from the queue, so each call checks the next screen started.
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void theHomePageShowsTheStoredZone() throws Exception {
		prefs("", "1", "嘉华大厦");
		open();
		GridView shops = loaded();
		// Zone 1's seed data gives three shops, two banners and two topics.
		assertEquals(3, shops.getAdapter().getCount());
		assertEquals("老杭帮菜馆", text(shops.getAdapter().getView(0, null, shops), R.id.start_shop_titlename));
		GridView nav = (GridView) m.findViewById(R.id.gridview);
		assertEquals("美食", text(nav.getAdapter().getView(0, null, nav), R.id.title_name));
		assertEquals(2, ((ViewPager) m.findViewById(R.id.banner_viewpager1)).getAdapter().getCount());
		assertEquals("文三路片区新用户首单立减3元，满30元可用红包！", text(R.id.gonggao));
		assertEquals("特特满减", text(R.id.mj_title));
		assertEquals("3", text(R.id.tuan_number));
		assertEquals("￥49.90", text(R.id.tuan_price));
		assertEquals("嘉华大厦", text(R.id.address_text));
		final ViewPager topics = (ViewPager) m.findViewById(R.id.banner_viewpager2);
		assertEquals(2, topics.getAdapter().getCount());
		assertEquals(0, topics.getCurrentItem());

		// The flash-sale countdown ticks every second.
		AppTestSupport.waitFor(() -> text(R.id.start_time_tv).equals("距结束"));
		final String shown = text(R.id.tv_h) + text(R.id.tv_f) + text(R.id.tv_m);
		// Six digits that are not all zero, so the sale has not ended yet.
		assertTrue(shown, shown.matches("\\d{6}") && !shown.equals("000000"));
		// A changed reading shows that the countdown runs.
		AppTestSupport.waitFor(() -> !shown.equals(text(R.id.tv_h) + text(R.id.tv_f) + text(R.id.tv_m)));

		// The topic pager turns a page every 5 s and wraps.
		AppTestSupport.waitFor(() -> topics.getCurrentItem() == 1);
		AppTestSupport.waitFor(() -> topics.getCurrentItem() == 0);
	}

	@Test
	public void theFirstLocationFixSelectsItsZone() throws Exception {
		// With the property cleared, the location reply gives a fix that the test expects in zone
		// 1.
		System.clearProperty("stubs.location");
		// Zone 3 is stored, so the fix differs and the app has to switch zones.
		final SharedPreferences sp = prefs("", "3", "江南大道商务楼");
		open();
		AppTestSupport.waitFor(() -> sp.getString("zoneid", "").equals("1"));
		assertEquals("1", sp.getString("areaid", ""));
		assertEquals("文三新村", sp.getString("seladdr", ""));
		assertEquals("文三新村", text(R.id.address_text));
		ShowMsgDialog ask = null;
		// Keeps the last ShowMsgDialog among all the dialogs shown.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			ask = d instanceof ShowMsgDialog ? (ShowMsgDialog) d : ask;
		}
		assertEquals("您当前的地址为：文三新村是否切换地址?",
				((TextView) ask.findViewById(R.id.msg_dialog_msg)).getText().toString());
		// Cleared just before the confirm click, so next sees the Intent of that click.
		shadowOf(m).clearNextStartedActivities();
		ask.findViewById(R.id.msg_dialog_confirm).performClick();
		next(SelDistrictAmap.class);

		// A fix outside every zone clears the zone and shows the no-zone view.
		menu.pause().stop().destroy();
		// A fixed position, which the backend is expected to place in no zone.
		System.setProperty("stubs.location", "30.5,120.5");
		prefs("", "1", "文三新村");
		open();
		// The "-" default tells a missing key apart from the empty zone the app writes.
		AppTestSupport.waitFor(() -> sp.getString("zoneid", "-").equals(""));
		assertEquals("您所在的位置暂未开通服务", ShadowToast.getTextOfLatestToast());
		assertEquals("远郊", sp.getString("seladdr", ""));
		assertEquals(View.VISIBLE, m.findViewById(R.id.nozone).getVisibility());
	}

	@Test
	public void pageErrorsReachTheUser() throws Exception {
		// Zone 4 is answered with an error, which the page shows as a toast.
		prefs("", "4", "白马湖公园");
		open();
		AppTestSupport.waitFor(() -> "该商圈暂未开通".equals(ShadowToast.getTextOfLatestToast()));
		menu.pause().stop().destroy();

		ShadowToast.reset();
		// With no active network, the page fails at once without a request, so the toast is read
		// without waiting.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		prefs("", "1", "文三新村");
		open();
		assertEquals("通信失败,请检查网络!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		prefs("", "1", "文三新村");
		open();
		GridView shops = loaded();
		shadowOf(m).clearNextStartedActivities();

		EditText search = (EditText) m.findViewById(R.id.id_search_edit);
		// The search button stays hidden until text is typed.
		assertEquals(View.GONE, m.findViewById(R.id.id_search_button).getVisibility());
		search.setText("虾");
		m.findViewById(R.id.id_search_button).performClick();
		assertEquals("虾", next(StartSearchActivity.class).getStringExtra("keyword"));
		// After the search starts, the field is emptied.
		assertEquals("", search.getText().toString());

		View banner = ((ViewPager) m.findViewById(R.id.banner_viewpager1)).getChildAt(0);
		banner.performClick();
		Intent web = next(StartBannerWebViewActivity.class);
		// A banner's tag holds the address that the web screen gets.
		assertEquals(banner.getTag(), web.getStringExtra("wapUrl"));
		m.findViewById(R.id.manjian_layout).performClick();
		web = next(StartBannerWebViewActivity.class);
		assertEquals("http://www.shop.example/mobile/Activity/manjian", web.getStringExtra("wapUrl"));
		assertEquals("特特满减", web.getStringExtra("wapTitle"));

		View topic = ((ViewPager) m.findViewById(R.id.banner_viewpager2)).getChildAt(0);
		topic.performClick();
		Intent zt = next(StartZhuanTiActivity.class);
		assertEquals(topic.getTag(), zt.getStringExtra("titleimg"));
		assertEquals("1", zt.getStringExtra("zoneid"));
		assertFalse(zt.getStringExtra("ztid").isEmpty() || zt.getStringExtra("titlename").isEmpty());

		m.findViewById(R.id.ms_layout).performClick();
		next(SpikeActivity.class);
		m.findViewById(R.id.pt_layout).performClick();
		next(PinTuanActivity.class);
		// After the group-buy entry, Const.SPIKETOSALE reads 2.
		assertEquals(2, Const.SPIKETOSALE);
		m.findViewById(R.id.address_text).performClick();
		next(SelDistrictAmap.class);

		GridView nav = (GridView) m.findViewById(R.id.gridview);
		nav.getAdapter().getView(0, null, nav).findViewById(R.id.menu_layout).performClick();
		Intent cate = next(FoodShoppingActivity.class);
		assertEquals("1", cate.getStringExtra("shopcategory"));
		assertEquals("1", cate.getStringExtra("zoneid"));
		View errand = nav.getAdapter().getView(4, null, nav).findViewById(R.id.menu_layout);
		errand.performClick();
		// Without a uid, this entry opens the login screen first.
		next(LoginActivity_.class);
		// Once a uid is written, the same view opens its screen.
		m.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		errand.performClick();
		next(SuiYiShoppingActivity.class);

		View shop = shops.getAdapter().getView(1, null, shops);
		shop.findViewById(R.id.shop_layout).performClick();
		Intent row = next(FoodShopToFoodActivity.class);
		// The second shop of the grid carries siteid "2"; its food grid opens the same screen with
		// a firstfid.
		assertEquals("2", row.getStringExtra("siteid"));
		GridView foods = (GridView) shop.findViewById(R.id.start_gridview);
		foods.getAdapter().getView(1, null, foods).findViewById(R.id.item_layout).performClick();
		Intent food = next(FoodShopToFoodActivity.class);
		assertEquals("2", food.getStringExtra("siteid"));
		assertNotNull(food.getStringExtra("firstfid"));

		ScrollView page = (ScrollView) m.findViewById(R.id.scrollview);
		page.scrollTo(0, 500);
		// The top button scrolls the page back to 0, and the search bar shows again.
		m.findViewById(R.id.top_img).performClick();
		assertEquals(0, page.getScrollY());
		assertEquals(View.VISIBLE, m.findViewById(R.id.search_layout).getVisibility());
	}

	@Test
	public void thePushAliasIsSetOncePerUser() throws Exception {
		SharedPreferences sp = prefs("1", "1", "文三新村");
		open();
		// A push alias that is accepted sets jpushid to true.
		assertTrue(sp.getBoolean("jpushid", false));
		menu.pause().stop().destroy();

		// An alias that JPush refuses is reported once; the next start leaves the same user alone.
		prefs("a b", "1", "文三新村");
		open();
		// The refused alias shows its error, and jpushid is still set, so the third start with the
		// same uid shows no toast.
		assertEquals(m.getString(R.string.error_tag_gs_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(sp.getBoolean("jpushid", false));
		menu.pause().stop().destroy();
		ShadowToast.reset();
		open();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBannerStopsTurningWithTheScreen() throws Exception {
		prefs("", "1", "文三新村");
		open();
		loaded();
		ViewPager banners = (ViewPager) m.findViewById(R.id.banner_viewpager1);
		// Runs the pending messages so the banner's position is stable before it is read.
		ShadowLooper.idleMainLooper();
		int shown = banners.getCurrentItem();
		menu.pause().stop().destroy();
		menu = null;
		// Nine seconds of the looper after destroy; the page must not move.
		ShadowLooper.idleMainLooper(9, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(shown, banners.getCurrentItem());
	}

	@Test
	public void aReloadAfterAResumeKeepsOneBannerTurn() throws Exception {
		prefs("", "1", "文三新村");
		open();
		final ListAdapter before = loaded().getAdapter();
		// The resume and the refresh each start the page again, so a second timer would show up as
		// extra page turns.
		menu.pause().resume();
		((StartFragments) m.getSupportFragmentManager().findFragmentById(R.id.linearLayout2)).onRefresh();
		// A new adapter shows that the refreshed reply has been handled.
		AppTestSupport.waitFor(() -> loaded().getAdapter() != before);
		final int[] turns = { 0 };
		((ViewPager) m.findViewById(R.id.banner_viewpager1)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				turns[0]++;
			}
		});
		ShadowLooper.idleMainLooper(12, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1, turns[0]); // one turn in 8 s
	}
}
