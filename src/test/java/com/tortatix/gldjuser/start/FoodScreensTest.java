/*
 * Tests the search, food detail, detail content, topic and web page screens under Robolectric
 * against the backend. open() starts the backend, logs in the given uid and builds the screen with
 * string extras passed as key and value pairs. addsOne is the shared add-to-cart check: it
 * compares the toast, cart bar, the "cartnumprice" preferences and the server count before and
 * after one add, and then checks that settling opens the menu on the cart tab. serverCart supplies
 * the server count, and started() names the next started screen.
 */
package com.tortatix.gldjuser.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.ShopCart;
import com.tortatix.gldjuser.data.ShopToFoodView;
import com.tortatix.gldjuser.myself.LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.gldjuser.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The food screens: search (StartSearchActivity), a food (ShoppingDetailsActivity and its content
 *  screen), a topic (StartZhuanTiActivity) and the web page screen (StartBannerWebViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class FoodScreensTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The number of items in the user's cart on the server (zone 1). */
	static int serverCart(String uid) {
		ShopCart cart = JsonProcessHelper.jsonProcess_getcartfood("getcart", uid, "1").get(0);
		// A reply status other than "1" counts as an empty cart, giving 0.
		return "1".equals(cart.getmResultView().getStatus()) ? Integer.parseInt(cart.getAllnum()) : 0;
	}

	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static <T extends Activity> T open(Class<T> screen, String uid, Object... extras) {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo(uid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Extras are read two at a time as a String key and a String value.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra((String) extras[i], (String) extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static GridView grid(Activity a, int id) throws Exception {
		final GridView grid = (GridView) a.findViewById(id);
		// The grid fills asynchronously, and an empty adapter would leave no view to click.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return grid;
	}

	/** Adds through the view, then checks the toast, the cart bar, "cartnumprice" and the server cart. */
	private static void addsOne(final Activity a, android.view.View add) throws Exception {
		// The count is always read for user 1, so callers of addsOne log in as "1".
		final int before = serverCart("1");
		waitFor(() -> text(a, R.id.cart_count).equals(before + "")); // getcart on resume
		// Resetting the toasts means an earlier success toast cannot satisfy the wait below.
		ShadowToast.reset();
		add.performClick();
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1 + "", text(a, R.id.cart_count));
		android.content.SharedPreferences kept = a.getSharedPreferences("cartnumprice", Context.MODE_PRIVATE);
		assertEquals(before + 1, kept.getInt("cart_num", -1));
		// The kept float price must match the displayed total to within 0.01.
		assertEquals(Float.parseFloat(text(a, R.id.food_all_price)), kept.getFloat("cart_price", -1), 0.01);
		assertEquals(before + 1, serverCart("1"));
		a.findViewById(R.id.cart_Settlement).performClick();
		assertEquals(MenuFragmentActivity.class.getName(), started(a));
		assertEquals(1, Const.INTOSTART); // the cart tab
	}

	@Test
	public void homeSearchListsFoodsAndAddsToTheCart() throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		final MenuFragmentActivity menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
		waitFor(() -> menu.findViewById(R.id.id_search_button) != null);
		menu.findViewById(R.id.id_search_button).performClick(); // empty field: nothing opens
		assertNull(shadowOf(menu).getNextStartedActivity());
		((EditText) menu.findViewById(R.id.id_search_edit)).setText("果");
		menu.findViewById(R.id.id_search_button).performClick();
		StartSearchActivity a = Robolectric.buildActivity(StartSearchActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		GridView grid = grid(a, R.id.myGridview);
		assertTrue(grid.getAdapter().getCount() > 1);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Every result name must contain the searched 果.
			assertTrue(((ShopToFoodView) grid.getAdapter().getItem(i)).getName().contains("果"));
		}
		addsOne(a, grid.getAdapter().getView(0, null, grid).findViewById(R.id.start_food_addcart));
	}

	@Test
	public void searchLoggedOutAndWithoutMatch() throws Exception {
		// An empty uid means logged out, so both the add button and the cart bar lead to the login
		// screen.
		StartSearchActivity a = open(StartSearchActivity.class, "", "keyword", "苹果");
		GridView grid = grid(a, R.id.myGridview);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.start_food_addcart).performClick();
		assertEquals(LoginActivity_.class.getName(), started(a));
		a.findViewById(R.id.cart_count).performClick();
		assertEquals(LoginActivity_.class.getName(), started(a));

		// With no match the screen toasts the keyword and finishes.
		final StartSearchActivity none = open(StartSearchActivity.class, "1", "keyword", "火锅");
		waitFor(none::isFinishing);
		assertEquals("没有找到“火锅”相关的商品", ShadowToast.getTextOfLatestToast());
	}

	/** Opens a food as a food tile or a cart row does (extras titlename, fid, zoneid). */
	private static ShoppingDetailsActivity food(String uid, String fid, String name) throws Exception {
		final ShoppingDetailsActivity a = open(ShoppingDetailsActivity.class, uid, "titlename", name, "fid", fid, "zoneid", "1");
		// Since && binds tighter than ||, the wait ends when the screen finishes (an unknown food)
		// or when both the name and the recommendation grid are ready.
		waitFor(() -> a.isFinishing() || text(a, R.id.id_food_name).length() > 0
				&& ((GridView) a.findViewById(R.id.gridview)).getAdapter() != null);
		return a;
	}

	@Test
	public void foodRecommendationsCartContentAndShare() throws Exception {
		ShoppingDetailsActivity a = food("1", "303", "红富士苹果1kg");
		assertEquals("红富士苹果1kg", text(a, R.id.title_name));
		assertEquals("￥12.80", text(a, R.id.id_food_price));
		GridView grid = grid(a, R.id.gridview);
		assertEquals("302", ((ShopToFoodView) grid.getAdapter().getItem(0)).getFid()); // the shop's best seller
		// The second add reads its before count anew, so it expects one more than the first add
		// left.
		addsOne(a, a.findViewById(R.id.id_food_submit));
		addsOne(a, grid.getAdapter().getView(0, null, grid).findViewById(R.id.start_food_addcart));

		a.findViewById(R.id.layout_shop).performClick();
		Intent content = shadowOf(a).getNextStartedActivity();
		DetailContentActivity page = Robolectric.buildActivity(DetailContentActivity.class, content).setup().get();
		assertEquals("图文详情", text(page, R.id.title_name));
		assertEquals("红富士苹果1kg", text(page, R.id.detail_content).trim()); // the food's HTML content

		a.findViewById(R.id.share).performClick();
		// The share starts a chooser whose EXTRA_INTENT holds the real share intent, and its text
		// ends with the food page path for id 303.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Mobile/Food/index?id=303"));
	}

	@Test
	public void aFoodOpenedFromAnotherKeepsItsOwnCartBar() throws Exception {
		ShoppingDetailsActivity first = food("1", "303", "红富士苹果1kg");
		// After a second food screen opens, the first must still update its own cart bar.
		food("1", "302", "香蕉1kg"); // a recommendation opened on top of it
		addsOne(first, first.findViewById(R.id.id_food_submit));
	}

	@Test
	public void soldOutUnknownFoodAndLoggedOutUser() throws Exception {
		ShoppingDetailsActivity soldOut = food("1", "106", "酸梅汤");
		assertEquals("没货啦", text(soldOut, R.id.id_food_submit));
		assertFalse(soldOut.findViewById(R.id.id_food_submit).isClickable());

		// The unknown fid 999 finishes the screen with a load-failure toast.
		assertTrue(food("1", "999", "").isFinishing());
		assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());

		ShoppingDetailsActivity a = food("", "104", "米饭");
		a.findViewById(R.id.id_food_submit).performClick();
		assertEquals(LoginActivity_.class.getName(), started(a));
		a.findViewById(R.id.cart_Settlement).performClick();
		assertEquals(LoginActivity_.class.getName(), started(a));
	}

	@Test
	public void topicFoodsPageByPage() throws Exception {
		StartZhuanTiActivity a = open(StartZhuanTiActivity.class, "1", "titlename", "夏日清凉",
				"titleimg", "http://www.shop.example/images/zt1_big.png", "zoneid", "1", "ztid", "1");
		assertEquals("夏日清凉", text(a, R.id.title_name));
		final GridView grid = grid(a, R.id.gridview);
		// The first page holds 10 foods. Selecting the last one and laying out loads the next
		// page, and a total of 15 means that page added 5.
		assertEquals(10, grid.getAdapter().getCount()); // the first page
		grid.setSelection(9);
		ShopListsTest.layout(a, 800); // scrolled to the end: the next page comes
		waitFor(() -> grid.getAdapter().getCount() > 10);
		assertEquals(15, grid.getAdapter().getCount());
		ShopToFoodView food = (ShopToFoodView) grid.getAdapter().getItem(12);
		grid.getAdapter().getView(12, null, grid).findViewById(R.id.start_food_layout).performClick();
		assertEquals(food.getFid(), shadowOf(a).getNextStartedActivity().getStringExtra("fid"));

		// An unknown topic id 99 gets a failure toast.
		open(StartZhuanTiActivity.class, "1", "zoneid", "1", "ztid", "99");
		waitFor(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void webPageShowsTheUrlAndTitleItsCallerPasses() throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		final MenuFragmentActivity menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
		// The click is repeated inside the wait because it starts nothing until the home page has
		// loaded.
		waitFor(() -> {
			menu.findViewById(R.id.manjian_layout).performClick(); // 特特满减, once the home page has loaded
			return shadowOf(menu).peekNextStartedActivity() != null;
		});
		StartBannerWebViewActivity a = Robolectric.buildActivity(StartBannerWebViewActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		assertEquals("特特满减", text(a, R.id.title_name));
		assertEquals("http://www.shop.example/mobile/Activity/manjian",
				shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
