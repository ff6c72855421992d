/*
 * Tests the two shop lists: FoodShoppingActivity, opened from a home grid cell or with a built
 * intent, and ShopAndCateActivity. They cover zone and category filtering, sort tabs, keyword
 * search, the drag reload, offline handling and the retry panel. reloaded waits on adapter
 * identity: each load is taken to have landed once the list holds a different adapter than before.
 * layout and drag advance the main looper on simulated time, so animations and scroll reloads
 * finish without real waiting. FoodShopToFoodActivityTest also uses the layout, drag and other
 * static helpers.
 */
package com.tortatix.gldjuser.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.tortatix.gldjuser.AppTestSupport.waitFor;
import static com.tortatix.gldjuser.start.FoodScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The shop lists: a home category (FoodShoppingActivity) and the market/fruit list (ShopAndCateActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShopListsTest {

	static String names(ListView list) {
		String s = "";
		// Collects the site name of each Shop row followed by a comma and skips other rows, giving
		// "江南果园,滨江水果铺," or "" for an empty list.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			s += row instanceof Shop ? ((Shop) row).getSite_name() + "," : "";
		}
		return s;
	}

	/** Waits for the shop list to get an adapter other than the one it had, and returns the list. */
	static ListView reloaded(Activity a, final ListAdapter before) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.foodlistview);
		// Passing null waits for the first adapter of any kind; a non-null value waits for a
		// replacement.
		waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
		return list;
	}

	static ListAdapter shown(Activity a) {
		return ((ListView) a.findViewById(R.id.foodlistview)).getAdapter();
	}

	/** Lays the screen out at 480 x height after letting 50 ms of animation pass, a few times over. */
	static void layout(Activity a, int height) {
		// Runs 20 rounds of 50 ms, about 1 s of looper time. Each round remeasures at an exact 480
		// × height, so animations advance and rows get placed as children.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			View root = a.getWindow().getDecorView();
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, height);
		}
	}

	/** A drag gesture on a LazyScrollView, then the time it takes to settle. */
	static void drag(View scroll) {
		long t = SystemClock.uptimeMillis();
		// Presses at (100, 300) and releases 50 ms later at (100, 100), both with the same down
		// time. The 300 ms idle then lets the scroll settle and any reload it starts begin.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	/** Opens the category the way the home cell at this position does. */
	private FoodShoppingActivity openFromHome(final int cell) throws Exception {
		final MenuFragmentActivity menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
		// The home grid fills asynchronously, so the wait lasts until it has more items than the
		// cell index.
		waitFor(() -> {
			GridView g = (GridView) menu.findViewById(R.id.gridview);
			return g != null && g.getAdapter() != null && g.getAdapter().getCount() > cell;
		});
		GridView g = (GridView) menu.findViewById(R.id.gridview);
		g.getAdapter().getView(cell, null, g).findViewById(R.id.menu_layout).performClick();
		// The intent that the cell started is replayed, so the category opens with exactly the
		// extras the home screen sends.
		FoodShoppingActivity a = Robolectric.buildActivity(FoodShoppingActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		reloaded(a, null);
		return a;
	}

	@Test
	public void homeCellListsTheCategoryShopsOfTheZoneAndOpensAShop() throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		FoodShoppingActivity fruit = openFromHome(2);
		assertEquals("水果", text(fruit, R.id.title_name));
		// The 水果 category shows the ll_sort bar and lists one shop for this zone. Tapping that
		// shop opens the shop screen with siteid 3.
		assertEquals(View.VISIBLE, fruit.findViewById(R.id.ll_sort).getVisibility());
		ListView list = reloaded(fruit, null);
		assertEquals("鲜果时光,", names(list));
		list.getAdapter().getView(0, null, list).performClick();
		Intent shop = shadowOf(fruit).getNextStartedActivity();
		assertEquals(FoodShopToFoodActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("3", shop.getStringExtra("siteid"));

		FoodShoppingActivity food = openFromHome(0);
		assertEquals(View.GONE, food.findViewById(R.id.ll_sort).getVisibility()); // sorting is for 水果 only
		assertEquals("老杭帮菜馆,", names(reloaded(food, null)));
	}

	@After
	public void backToZone1() {
		Const.ZONEID = "1"; // fruitOfZone3 leaves zone 3 in Const
	}

	private FoodShoppingActivity fruitOfZone3() throws Exception {
		AppTestSupport.startBackend();
		// Zone 3 is stored in the login preferences and also passed as an extra; the @After hook
		// resets Const.ZONEID.
		AppTestSupport.loginInfo("1").edit().putString("zoneid", "3").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodShoppingActivity.class)
				.putExtra("titlename", "水果").putExtra("shopcategory", "3").putExtra("pcate", "3")
				.putExtra("zoneid", "3").putExtra("isself", "0").putExtra("name", "水果");
		FoodShoppingActivity a = Robolectric.buildActivity(FoodShoppingActivity.class, intent).setup().get();
		reloaded(a, null);
		return a;
	}

	@Test
	public void sortTabsReloadInEitherOrder() throws Exception {
		FoodShoppingActivity a = fruitOfZone3();
		assertEquals("江南果园,滨江水果铺,", names(reloaded(a, null))); // order 1: open shops first
		ListAdapter before = shown(a);
		a.findViewById(R.id.tv_num).performClick();
		// Tapping tv_num swaps the two shops into best-seller order and colours that tab with
		// top_color.
		assertEquals("滨江水果铺,江南果园,", names(reloaded(a, before))); // order 2: best sellers first
		assertEquals(a.getResources().getColor(R.color.top_color),
				((android.widget.TextView) a.findViewById(R.id.tv_num)).getCurrentTextColor());
	}

	@Test
	public void keywordSearchEmptyFieldAndPullDownRefresh() throws Exception {
		FoodShoppingActivity a = fruitOfZone3();
		// The share button opens the search panel here.
		a.findViewById(R.id.share).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_layout).getVisibility());
		EditText field = (EditText) a.findViewById(R.id.id_search_edit);
		field.setText("葡萄");
		ListAdapter before = shown(a);
		a.findViewById(R.id.id_search_button).performClick();
		// 葡萄 matches only 滨江水果铺.
		assertEquals("滨江水果铺,", names(reloaded(a, before)));

		field.setText("火锅"); // no match
		a.findViewById(R.id.id_search_button).performClick();
		// For no match, only the toast is awaited; there is no check that the adapter changes.
		waitFor(() -> "没有相关数据".equals(ShadowToast.getTextOfLatestToast()));

		// Searching with the field left empty (and never focused) lists the whole category.
		field.setText("");
		before = shown(a);
		a.findViewById(R.id.id_search_button).performClick();
		assertEquals("江南果园,滨江水果铺,", names(reloaded(a, before)));

		// A drag that ends at the top reloads the category.
		layout(a, 800);
		before = shown(a);
		drag(a.findViewById(R.id.waterfall_scroll));
		reloaded(a, before);
		// After the drag reload, the mHeaderView header must be hidden again.
		assertEquals(View.GONE, a.findViewById(R.id.mHeaderView).getVisibility());
	}

	@Test
	public void pullDownRefreshWorksAgainAfterAnOfflineTry() throws Exception {
		FoodShoppingActivity a = fruitOfZone3();
		layout(a, 800);
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network info is kept so it can be restored after the offline attempt.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		drag(a.findViewById(R.id.waterfall_scroll));
		assertEquals("通信失败,请检查网络!", ShadowToast.getTextOfLatestToast());
		// When offline, the drag shows the failure toast and hides the header, so the refresh
		// state is not left half open.
		assertEquals(View.GONE, a.findViewById(R.id.mHeaderView).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		ListAdapter before = shown(a);
		drag(a.findViewById(R.id.waterfall_scroll));
		// Once back online, the same drag reloads again, so the failed attempt did not stop later
		// refreshes.
		reloaded(a, before);
	}

	@Test
	public void marketAndFruitShopsWithTheRetryPanel() throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed before the activity starts, so the first load fails and shows the
		// retry panel instead of the list.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShopAndCateActivity a = Robolectric.buildActivity(ShopAndCateActivity.class,
				new Intent().putExtra("titlename", "超市水果")).setup().get();
		assertEquals("超市水果", text(a, R.id.title_name));
		assertEquals("通信失败,请检查网络!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.connect_error).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.deallist).getVisibility());

		// A connected Wi-Fi network is installed before the retry tap, and tapping connect_error
		// then reloads the list.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		a.findViewById(R.id.connect_error).performClick();
		ListView list = reloaded(a, null);
		assertEquals(View.GONE, a.findViewById(R.id.connect_error).getVisibility());
		assertEquals("文三便利超市,鲜果时光,", names(list));
		list.getAdapter().getView(1, null, list).performClick();
		// Row 1, 鲜果时光, opens the shop with siteid 3.
		assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("siteid"));
	}

	@Test
	public void theCategoryListBuiltFromAnArrayShowsItsNames() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// A TextLeftAdapter built from a plain string array shows each name and leaves id_count
		// empty.
		com.tortatix.gldjuser.adapter.TextLeftAdapter menu = new com.tortatix.gldjuser.adapter.TextLeftAdapter(a,
				new String[] { "全部", "水果" }, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		View row = menu.getView(1, null, new ListView(a));
		assertEquals("水果", ((android.widget.TextView) row.findViewById(R.id.id_name)).getText().toString());
		assertEquals("", ((android.widget.TextView) row.findViewById(R.id.id_count)).getText().toString());
	}

	@Test
	public void offlineMarketAndFruitListLeavesNoLoadingDialog() {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShopAndCateActivity a = Robolectric.buildActivity(ShopAndCateActivity.class).setup().get();
		// getLatestDialog must return a dialog for this call to work, so a loading dialog was
		// created. It must be dismissed after the failed load and again after the failed retry.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.connect_error).performClick(); // retry, still offline
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
