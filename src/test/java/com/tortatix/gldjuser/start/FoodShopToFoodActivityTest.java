/*
 * Robolectric tests that run the shop screen against the backend that AppTestSupport starts. They
 * check the header, how tapping a category scrolls the goods list, the cart bar, review filters
 * and paging, the info tab with dial and share, and how a goods card binds a price. The shop
 * helper builds the intent a shop row would send. It then blocks until the categories, the page
 * count and the phone text have all loaded, so each test starts from a filled screen. tapCategory
 * and filter each perform one tap and report what the screen shows afterwards. Layout and drag
 * come from ShopListsTest; the server cart count and text reading come from FoodScreensTest.
 */
package com.tortatix.gldjuser.start;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.view.BackUpDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.gldjuser.AppTestSupport.waitFor;
import static com.tortatix.gldjuser.start.ShopListsTest.layout;
import static com.tortatix.gldjuser.start.FoodScreensTest.serverCart;
import static com.tortatix.gldjuser.start.FoodScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop: header, goods by category, cart, reviews with filters and paging, shop info, share. */
@RunWith(RobolectricTestRunner.class)
public class FoodShopToFoodActivityTest {

	/** Opens the shop as a shop row does (extras titlename, siteid), with firstfid as a food tile adds it. */
	private FoodShopToFoodActivity shop(String uid, String siteid, String firstfid) throws Exception {
		AppTestSupport.startBackend();
		// An empty uid stands for a logged-out user; addToCartAndTheCartBar relies on this when
		// the add button sends it to the login screen.
		AppTestSupport.loginInfo(uid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodShopToFoodActivity.class)
				.putExtra("titlename", "店铺").putExtra("siteid", siteid);
		// The firstfid extra is added only when it is non-null, so a null leaves the extra out
		// entirely rather than putting a null value in.
		if (firstfid != null) {
			intent.putExtra("firstfid", firstfid);
		}
		// setup() runs the activity through create, start and resume, but the shop data arrives
		// asynchronously, so the loaded state has to be polled for.
		final FoodShopToFoodActivity a = Robolectric.buildActivity(FoodShopToFoodActivity.class, intent).setup().get();
		final RecyclerView groups = (RecyclerView) a.findViewById(R.id.recyclerView1);
		// All three conditions must hold before returning: the category adapter is set, the review
		// page count is positive and the info tab's phone text is filled. Waiting on only one of
		// them would let a test read a screen that is still half loaded.
		waitFor(() -> groups.getAdapter() != null && a.totalPages > 0 && text(a, R.id.send_phone).length() > 0);
		return a;
	}

	/** Taps a category and returns the category label of the goods row then at the top. */
	private static String tapCategory(FoodShopToFoodActivity a, int position) {
		RecyclerView groups = (RecyclerView) a.findViewById(R.id.recyclerView1);
		RecyclerView goods = (RecyclerView) a.findViewById(R.id.recyclerView2);
		// getChildAt counts only laid-out children, so the position has to be a category row that
		// is already on screen.
		groups.getChildAt(position).findViewById(R.id.cb_industry).performClick();
		// Idling and laying out at 560 px lets the goods list finish its scroll and place its rows
		// before the top row is read.
		layout(a, 560);
		// The result is read from the first completely visible row, so a row that is only partly
		// scrolled in does not count; the return value looks like "片儿川/主食" (name, slash,
		// category).
		int top = ((LinearLayoutManager) goods.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
		View row = goods.getLayoutManager().findViewByPosition(top);
		return ((TextView) row.findViewById(R.id.tv_name)).getText() + "/" + ((TextView) row.findViewById(R.id.tv_category)).getText();
	}

	@Test
	public void headerAndGoodsByCategoryWithTheTappedFoodFirst() throws Exception {
		FoodShopToFoodActivity a = shop("1", "1", "105");
		assertEquals("老杭帮菜馆", text(a, R.id.title_names));
		assertEquals("满30减5", text(a, R.id.shop_manjian));
		assertEquals(1, a.totalPages); // the JsonProcessHelper path
		layout(a, 560);
		RecyclerView groups = (RecyclerView) a.findViewById(R.id.recyclerView1);
		assertEquals(4, groups.getAdapter().getItemCount()); // 默认 + the shop's three groups
		assertEquals(6, ((RecyclerView) a.findViewById(R.id.recyclerView2)).getAdapter().getItemCount()); // OkHttp/Gson
		// Category 0 (默认) and category 2 both bring 片儿川 of 主食 to the top, and category 1 brings
		// 西湖醋鱼. Tapping 0 again after 2 returns the same row, so a tap scrolls the list up as well
		// as down.
		assertEquals("片儿川/主食", tapCategory(a, 0));
		assertEquals("西湖醋鱼/招牌菜", tapCategory(a, 1));
		assertEquals("片儿川/主食", tapCategory(a, 2));
		assertEquals("片儿川/主食", tapCategory(a, 0));
	}

	@Test
	public void aCategoryBelowTheScreenComesToTheTop() throws Exception {
		FoodShopToFoodActivity a = shop("1", "1", null);
		layout(a, 560);
		// Without a firstfid, the top row for category 2 is 米饭. That row sits below the first 560
		// px, so the tap must scroll the goods list down to it.
		assertEquals("米饭/主食", tapCategory(a, 2));
	}

	@Test
	public void addToCartAndTheCartBar() throws Exception {
		final FoodShopToFoodActivity a = shop("1", "2", null);
		// serverCart reads this user's cart count from the backend. The bar must show the same
		// number before anything is added, which is what the next line waits for.
		final int before = serverCart("1");
		waitFor(() -> text(a, R.id.cart_count).equals(before + ""));
		// A height of 800 makes sure goods row 0 exists as a laid-out child before it is clicked.
		layout(a, 800);
		View row = ((RecyclerView) a.findViewById(R.id.recyclerView2)).getChildAt(0);
		row.findViewById(R.id.iv_addcart).performClick();
		// The add is asynchronous, so the test waits for the success toast. After it, both the bar
		// and the server count must have grown by exactly one.
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1 + "", text(a, R.id.cart_count));
		assertEquals(before + 1, serverCart("1"));
		a.findViewById(R.id.cart_Settlement).performClick();
		assertEquals(MenuFragmentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Settlement sets the static Const.INTOSTART to 1. Because it is static, the value stays
		// visible to anything that later runs in the same process.
		assertEquals(1, Const.INTOSTART);

		// The same shop is opened logged out. The add button must then open LoginActivity_ instead
		// of adding, the bar reads 0, and tapping the count shows the empty-cart toast.
		final FoodShopToFoodActivity out = shop("", "2", null);
		layout(out, 800);
		((RecyclerView) out.findViewById(R.id.recyclerView2)).getChildAt(0).findViewById(R.id.iv_addcart).performClick();
		assertEquals(LoginActivity_.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> text(out, R.id.cart_count).equals("0"));
		out.findViewById(R.id.cart_count).performClick();
		assertEquals("购物车为空", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Parses the number between the first '(' and the first ')'; for "x(23)" it returns 23. A
	 * label without ')' makes substring throw, because indexOf returns -1.
	 */
	private static int count(String label) {
		return Integer.parseInt(label.substring(label.indexOf('(') + 1, label.indexOf(')')));
	}

	/** Taps a review filter and returns how many reviews the list then shows. */
	private static int filter(FoodShopToFoodActivity a, int button) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.listview);
		// The reload is detected by adapter identity: a load counts as done once the list holds a
		// different adapter object than before the tap.
		final ListAdapter before = list.getAdapter();
		a.findViewById(button).performClick();
		waitFor(() -> list.getAdapter() != before);
		return list.getAdapter().getCount();
	}

	@Test
	public void reviewsWithTheirFourFiltersAndPaging() throws Exception {
		FoodShopToFoodActivity a = shop("1", "3", null);
		// Opening the reviews tab through button_title2 triggers the first load, and its row count
		// is taken as the unfiltered first page.
		int all = filter(a, R.id.button_title2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.speedshopping02).getVisibility());
		int total = count(text(a, R.id.button01));
		// A total above 10 guarantees that a second page exists, which the paging part below
		// depends on.
		assertTrue(total > 10);
		assertEquals(10, all); // the first page
		// Each filter tab must show exactly as many reviews as the number in its own label.
		assertEquals(count(text(a, R.id.button02)), filter(a, R.id.button02));
		assertEquals(count(text(a, R.id.button03)), filter(a, R.id.button03));
		assertEquals(count(text(a, R.id.button04)), filter(a, R.id.button04));
		// Returning to button01 shows the first page of 10 again, rather than adding to what the
		// other filters had loaded.
		assertEquals(10, filter(a, R.id.button01));

		// Scrolling the reviews to their end loads the next page.
		layout(a, 800);
		ViewGroup scroll = (ViewGroup) a.findViewById(R.id.speedshopping02);
		// Scrolling to the measured height of the inner child puts the view at its bottom, so the
		// following drag counts as reaching the end.
		scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
		final ListView list = (ListView) a.findViewById(R.id.listview);
		final ListAdapter firstPage = list.getAdapter();
		ShopListsTest.drag(scroll);
		waitFor(() -> list.getAdapter() != firstPage);
		// The second page is appended to the first: a total of 13 gives 13 rows, and a total of 25
		// gives 20.
		assertEquals(Math.min(total, 20), list.getAdapter().getCount());

		FoodShopToFoodActivity none = shop("1", "4", null); // a shop nobody reviewed yet
		none.findViewById(R.id.button_title2).performClick();
		// Shop 4 has no reviews, so the reviews tab must show the list_null view once its load
		// returns.
		waitFor(() -> none.findViewById(R.id.list_null).getVisibility() == View.VISIBLE);
	}

	@Test
	public void shopInfoNoticeDialAndShare() throws Exception {
		FoodShopToFoodActivity a = shop("1", "1", null);
		a.findViewById(R.id.button_title3).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.speedshopping03).getVisibility());
		assertEquals("10:00-22:00", text(a, R.id.send_time));
		assertEquals("0571-88880001", text(a, R.id.send_phone));

		a.findViewById(R.id.title_remark).performClick();
		// Tapping title_remark must open a BackUpDialog as the most recent dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof BackUpDialog);

		a.findViewById(R.id.send_call_phone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number already filled in; the URI must be "tel:"
		// followed by the phone shown on the info tab.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88880001", dial.getData().toString());

		a.findViewById(R.id.top_share).performClick();
		// Sharing starts a chooser, so the real share intent is read from its EXTRA_INTENT. Its
		// text starts with the shop name and ends with the shop page path, where sid matches the
		// siteid of 1.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("老杭帮菜馆") && text.endsWith("Mobile/Shop/index?sid=1"));
	}

	@Test
	public void aCardReboundToAnItemWithoutPrices() {
		// Builds a GoodsAdapter directly, with two goods parsed by Gson from relaxed JSON: the
		// first has prices, the second has empty price strings.
		AppTestSupport.loginInfo("1");
		android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		com.google.gson.Gson gson = new com.google.gson.Gson();
		RecyclerView.Adapter goods = new com.tortatix.gldjuser.entity.GoodsAdapter(a, java.util.Arrays.asList(
				gson.fromJson("{fid:'1',group_id:'1',stock:'5',price:'8.5',market_price:'10'}", com.tortatix.gldjuser.entity.ShopGoods.class),
				gson.fromJson("{fid:'2',group_id:'1',stock:'5',price:'',market_price:''}", com.tortatix.gldjuser.entity.ShopGoods.class)),
				new java.util.ArrayList<com.tortatix.gldjuser.entity.ShopGoodsGroup>());
		// A one-element array lets the lambda store a value, since a lambda can only capture
		// variables that are effectively final. The -1 means the listener was never called.
		final float[] added = { -1 };
		((com.tortatix.gldjuser.entity.GoodsAdapter) goods).SetAddFoodToCart((fid, price) -> added[0] = price);
		// One holder is created, then bound to item 0 and rebound to item 1. This checks that the
		// rebind hides iv_cx rather than leaving it visible from item 0.
		RecyclerView.ViewHolder card = goods.createViewHolder(new android.widget.FrameLayout(a), 0);
		goods.bindViewHolder(card, 0);
		assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.iv_cx).getVisibility());
		goods.bindViewHolder(card, 1);
		assertEquals(View.GONE, card.itemView.findViewById(R.id.iv_cx).getVisibility());
		card.itemView.findViewById(R.id.iv_addcart).performClick();
		// The card with an empty price hands 0 to the add-to-cart listener.
		assertEquals(0f, added[0], 0f);
	}
}
