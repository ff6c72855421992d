/*
 * Drives the cart tab of MenuFragmentActivity under Robolectric against the local backend. newUser
 * seeds a user, an address and cart rows through JsonProcessHelper, and openCart stores that login
 * and waits for the list to fill. The tests then click rows, boxes and buttons, and compare the
 * shown total, toasts, dialogs and started Intents with the backend's cart, which quantities reads
 * back. Every wait goes through waitFor, which runs the main looper, so replies to the app's
 * background requests are handled on the test thread between checks.
 */
package com.tortatix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.AddressView;
import com.tortatix.gldjuser.data.CartView;
import com.tortatix.gldjuser.data.OrderView;
import com.tortatix.gldjuser.data.ShopCart;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.myself.UserAddrActivity_;
import com.tortatix.gldjuser.shopcart.OrderActivity;
import com.tortatix.gldjuser.start.FoodShopToFoodActivity;
import com.tortatix.gldjuser.start.ShoppingDetailsActivity;
import com.tortatix.gldjuser.start.activity.SpikeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.tortatix.gldjuser.AppTestSupport.waitFor;
import static com.tortatix.gldjuser.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab: its load, +/-, the boxes and totals, checkout, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartFragmentTest {

	/** A new user, with an address in zone 1 or none, and the foods in the cart (a fid twice counts 2). */
	public static String newUser(boolean address, String... fids) {
		// The backend has to run before the register call, and the nano time makes each user name
		// new, so no two tests share a cart.
		AppTestSupport.startBackend();
		String uid = JsonProcessHelper.jsonProcess_reg_user("reg_user", "j6u" + System.nanoTime(), "123456", "").getUid();
		if (address) {
			// Gives the user one stored address; a user made without it is refused at checkout, as
			// the noAddress case shows.
			JsonProcessHelper.jsonProcess_adduserAddr("add_user_addr_ince", uid, "王五", "文三路1号", "13900000009", "1", "1", "");
		}
		// Each fid is added with quantity 1, so a repeated fid raises its count one add at a time:
		// "102", "102" ends as 102x2.
		for (String fid : fids) {
			JsonProcessHelper.jsonProcess_getaddcart("addcart", uid, fid, "1");
		}
		return uid;
	}

	public static MenuFragmentActivity openCart(String uid) throws Exception {
		// loginInfo puts the uid and zone 1 into the prefs and Const before the activity is built,
		// so the cart tab loads this user's cart.
		AppTestSupport.loginInfo(uid);
		final MenuFragmentActivity m = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
		m.findViewById(rb_shopping).performClick();
		// The null check covers the time before the cart fragment's view exists; a list that never
		// gets past two entries fails after waitFor's ten seconds.
		waitFor(() -> m.findViewById(shopcart_list1) != null
				&& ((ListView) m.findViewById(shopcart_list1)).getCount() > 2);
		// Drops the screens started while loading, so the Intent that opens pops afterwards comes
		// from the test's own click.
		shadowOf(m).clearNextStartedActivities();
		return m;
	}

	/** Checks the whole cart out and returns the Intent of the order screen it opens. */
	public static Intent checkout(String uid) throws Exception {
		MenuFragmentActivity m = openCart(uid);
		// Nothing is unticked first, so the order screen gets every food the cart shows as ticked.
		return opens(m, m.findViewById(price_submit), OrderActivity.class);
	}

	/** The backend's cart: "fid x quantity" pairs. */
	public static String quantities(String uid) {
		StringBuilder b = new StringBuilder();
		// One ShopCart per entry of the reply, each with its own list of CartView rows.
		for (ShopCart s : JsonProcessHelper.jsonProcess_getcartfood("getcart", uid, "1")) {
			// A ShopCart with a null row list adds nothing, so an empty cart gives "" after the
			// trim.
			for (int i = 0; s.getmCartView() != null && i < s.getmCartView().size(); i++) {
				CartView c = s.getmCartView().get(i);
				b.append(c.getFid()).append('x').append(c.getQuantity()).append(' ');
			}
		}
		return b.toString().trim();
	}

	/** The view measured and laid out 480 wide and that high. */
	public static <T extends View> T lay(T v, int height) {
		// EXACTLY specs force the size. A ListView only creates child rows for the height it is
		// laid out to, so 3000 makes every row of these carts exist as a child, while 150 leaves
		// only a few.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, height);
		return v;
	}

	static ListView list(Activity a) {
		return lay((ListView) a.findViewById(shopcart_list1), 3000);
	}

	/** The parent of the text view with that id and text (a food's row, a shop's header). */
	public static View find(View v, int id, String text) {
		// Depth first over the children; a view that is not a ViewGroup has no children and yields
		// null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View c = ((ViewGroup) v).getChildAt(i);
			// When the child matches, its parent is the result, so a food name gives its whole
			// row. The cast assumes any view with that id is a TextView.
			View r = c.getId() == id && ((TextView) c).getText().toString().equals(text) ? v : find(c, id, text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	static View item(Activity a, String name) {
		// The list is laid out 3000 high first, so rows further down are found too.
		return find(list(a), cart_food_name, name);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void tap(final Activity a, String food, int button, final String total) throws Exception {
		item(a, food).findViewById(button).performClick();
		// The total changes only after the backend answers the click, so the test waits for the
		// expected text instead of reading it at once.
		waitFor(() -> total.equals(text(a, id_food_all_price)));
	}

	/** Answers the dialog shown, which asks that, with its positive button. */
	public static void yes(String question) {
		// Only the newest dialog is read; the title check makes sure it is the one the click
		// raised.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(question, shadowOf(ask).getTitle());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static Intent opens(final Activity a, View v, Class<?> screen) throws Exception {
		v.performClick();
		// peek leaves the Intent queued, so the get below returns the same one and removes it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void theCartShowsItsFoodsAndChangesThemThenChecksOut() throws Exception {
		// Four units in all: one of 101, two of 102 and one of 201, so the footer count reads "4".
		String uid = newUser(true, "101", "102", "102", "201");
		MenuFragmentActivity m = openCart(uid);
		View footer = (View) m.findViewById(price_submit).getParent();
		assertEquals("4", ((TextView) footer.findViewById(id_food_num)).getText().toString());
		// 109.50 = 38.00 + 2 × 32.00 + 7.50, with the prices that the steps below bring out.
		assertEquals("109.50", text(m, id_food_all_price));
		assertEquals("王五", text(m, username));
		assertEquals(View.GONE, item(m, "西湖醋鱼").findViewById(id_food_num).getVisibility()); // on sale: no note
		assertNotNull(find(list(m), shoptime, "营业时间  10:00-22:00"));

		// The up button raises the total by 38.00 (109.50 to 147.50), which is the fish's price.
		// The down button then takes 32.00 off (to 115.50), leaving one of the other food.
		tap(m, "西湖醋鱼", food_up, "147.50");
		tap(m, "东坡肉", food_down, "115.50");
		// At quantity 1, the down button asks before it removes the row, so the total waits for
		// the answer below.
		item(m, "东坡肉").findViewById(food_down).performClick(); // at 1 it asks first
		yes("是否移除此商品？");
		// Removing the last unit takes 32.00 more: 115.50 − 32.00 = 83.50 = 2 × 38.00 + 7.50,
		// which matches the backend's 101x2 201x1.
		waitFor(() -> "83.50".equals(text(m, id_food_all_price)));
		assertEquals("101x2 201x1", quantities(uid));
		// The cart total is also kept in the "cartnumprice" prefs as a float.
		assertEquals(83.5f, m.getSharedPreferences("cartnumprice", Context.MODE_PRIVATE).getFloat("cart_price", 0), 0.001);

		// Unticking the 7.50 food takes it out of the total (83.50 to 76.00), and the all box
		// drops to unticked.
		item(m, "原味薯片").findViewById(cart_item_checkbox).performClick();
		assertEquals("76.00", text(m, id_food_all_price));
		CheckBox all = (CheckBox) m.findViewById(cart_checkbox);
		assertFalse(all.isChecked());
		// When some rows are unticked, the all box ticks every row (83.50); pressed again, it
		// unticks all of them (0.00).
		all.performClick();
		assertEquals("83.50", text(m, id_food_all_price));
		all.performClick();
		assertEquals("0.00", text(m, id_food_all_price));
		// With nothing ticked, submit only shows the toast and starts no screen.
		m.findViewById(price_submit).performClick();
		assertEquals("请选择所要购买商品！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(m).getNextStartedActivity());

		all.performClick();
		Intent order = opens(m, m.findViewById(price_submit), OrderActivity.class);
		// The order screen receives the address and the ticked foods as serialized extras; each
		// OrderView's stock field holds the quantity ordered.
		assertEquals("王五", ((AddressView) order.getSerializableExtra("address")).getUname());
		OrderView first = ((java.util.List<OrderView>) order.getSerializableExtra("order")).get(0);
		assertEquals("101x2", first.getFid() + "x" + first.getStock());
	}

	@Test
	public void theCartOpensItsScreensAndScrolledRowsKeepTheirShop() throws Exception {
		// Eight foods spread over several shops, so the list has more rows than a 150 high window
		// shows.
		MenuFragmentActivity m = openCart(newUser(true, "101", "103", "201", "202", "301", "302", "401", "402"));
		ListView l = (ListView) m.findViewById(shopcart_list1);
		// Each step lays the list out 150 high, checks the shop header of every visible child, and
		// then scrolls 4 × 60 = 240 px down.
		for (int step = 0; step < 8; step++) { // a short list scrolled down: no row shows a recycled shop
			lay(l, 150);
			for (int i = 0; i < l.getChildCount(); i++) {
				TextView shop = (TextView) l.getChildAt(i).findViewById(shopName);
				if (shop != null) {
					// The first visible position plus the child index gives the child's adapter
					// position, so a header reused from another row would show the wrong site
					// name.
					ShopCart row = (ShopCart) l.getItemAtPosition(l.getFirstVisiblePosition() + i);
					assertEquals(row.getSitename(), shop.getText().toString());
				}
			}
			for (int k = 0; k < 4; k++) {
				l.scrollListBy(60);
			}
		}
		// The address area opens the address screen with fromtype "1".
		assertEquals("1", opens(m, m.findViewById(id_address_layout), UserAddrActivity_.class).getStringExtra("fromtype"));
		// A shop header opens that shop's foods with its siteid.
		assertEquals("3", opens(m, find(list(m), shopName, "鲜果时光"), FoodShopToFoodActivity.class).getStringExtra("siteid"));
		// A normal food row opens the detail screen with its fid.
		assertEquals("201", opens(m, item(m, "原味薯片"), ShoppingDetailsActivity.class).getStringExtra("fid"));
		View sale = item(m, "龙井虾仁"); // on flash sale
		// The flash sale mark shows, and the same row opens the sale's detail screen instead.
		assertEquals(View.VISIBLE, sale.findViewById(cart_ms_image).getVisibility());
		assertEquals("103", opens(m, sale, SpikeDetailActivity.class).getStringExtra("fid"));
	}

	@Test
	public void loginEmptyCartStockAndAddressBranches() throws Exception {
		AppTestSupport.startBackend();
		// With an empty uid, the cart tab opens the login screen. It also sets Const.INTOSTART to
		// 1 in place of the 0 that loginInfo wrote, which picks the cart tab on the next resume.
		AppTestSupport.loginInfo("");
		MenuFragmentActivity m = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
		opens(m, m.findViewById(rb_shopping), LoginActivity_.class);
		assertEquals(1, Const.INTOSTART);

		// A user with an address but no food: the empty cart layout shows, and its button leads
		// back to the home tab.
		AppTestSupport.loginInfo(newUser(true));
		final MenuFragmentActivity empty = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
		empty.findViewById(rb_shopping).performClick();
		waitFor(() -> empty.findViewById(uncart_layout) != null
				&& empty.findViewById(uncart_layout).getVisibility() == View.VISIBLE);
		empty.findViewById(button).performClick(); // back to the home tab
		assertTrue(empty.findViewById(rb_start).isSelected());

		String uid = newUser(true); // + beyond the stock: the early +1 on the label is taken back
		String stock = JsonProcessHelper.jsonProcess_getfoodinfoince("get_food_info_ince", "402").getStock();
		// Fills the cart with the food's whole stock, so one more is over the limit.
		JsonProcessHelper.jsonProcess_getaddcart("addcart", uid, "402", stock);
		MenuFragmentActivity full = openCart(uid);
		item(full, "芒果千层").findViewById(food_up).performClick();
		waitFor(() -> "商品超出库存数量".equals(ShadowToast.getTextOfLatestToast()));
		// The label shows +1 before the backend answers; after the refusal, it is back at the
		// stock number.
		assertEquals(stock, ((TextView) item(full, "芒果千层").findViewById(cart_food_number)).getText().toString());

		MenuFragmentActivity noAddress = openCart(newUser(false, "201")); // checkout refused with the reason
		noAddress.findViewById(price_submit).performClick();
		// The reason arrives from the backend's reply, so the toast is awaited.
		waitFor(() -> "请先添加收货地址".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(noAddress).getNextStartedActivity());
	}

	@Test
	public void aCommaLocaleStillReadsTheTotals() throws Exception {
		Locale before = Locale.getDefault();
		// A German default locale formats decimals with a comma. The total still has to read
		// "45.50" (38.00 + 7.50), and checkout has to go on from it.
		Locale.setDefault(Locale.GERMANY);
		try {
			MenuFragmentActivity m = openCart(newUser(true, "101", "201"));
			assertEquals("45.50", text(m, id_food_all_price));
			opens(m, m.findViewById(price_submit), OrderActivity.class);
		} finally {
			// Restored in finally, so later tests run under the default locale even when an
			// assertion fails.
			Locale.setDefault(before);
		}
	}

	@Test
	public void aSoldOutFoodIsLeftOutOfTheCheckout() throws Exception {
		String uid = newUser(true, "304", "201");
		String other = newUser(true); // buys the rest of the stock
		String stock = JsonProcessHelper.jsonProcess_getfoodinfoince("get_food_info_ince", "304").getStock();
		// The second user adds the whole stock of 304, and the saved order below takes all of it.
		// That leaves nothing for the first user's cart row.
		JsonProcessHelper.jsonProcess_getaddcart("addcart", other, "304", stock);
		OrderView all = new OrderView();
		all.setFid("304");
		all.setStock(stock);
		// The address id comes from the first ShopCart of the second user's cart, which carries
		// the address.
		String addr = JsonProcessHelper.jsonProcess_getcartfood("getcart", other, "1").get(0).getmAddress().getItem_id();
		String id = JsonProcessHelper.jsonProcess_getsaveorder("save_order_cer", other, addr, "0", "", "0",
				new ArrayList<OrderView>(java.util.Collections.singletonList(all)), "3").getMain_id();
		try {
			MenuFragmentActivity m = openCart(uid);
			// The sold out row starts unticked, so only 201 is sent to the order screen.
			assertFalse(((CheckBox) item(m, "西瓜果切").findViewById(cart_item_checkbox)).isChecked());
			List<OrderView> sent = (List<OrderView>) opens(m, m.findViewById(price_submit), OrderActivity.class)
					.getSerializableExtra("order");
			assertEquals(1, sent.size());
			assertEquals("201", sent.get(0).getFid());
		} finally {
			// Runs in finally, so the saved order is updated even when an assertion above fails.
			JsonProcessHelper.jsonProcess_updateorder("update_user_order", other, id, "4");
		}
	}

	@Test
	public void aCheckoutAnsweredAfterTheAppClosedIsDropped() throws Exception {
		AppTestSupport.loginInfo(newUser(true, "201"));
		ActivityController<MenuFragmentActivity> c = Robolectric.buildActivity(MenuFragmentActivity.class).setup();
		final MenuFragmentActivity m = c.get();
		m.findViewById(rb_shopping).performClick();
		waitFor(() -> ((ListView) m.findViewById(shopcart_list1)).getCount() > 2);
		// Submit sends a request; the activity is then destroyed before its reply is handled.
		m.findViewById(price_submit).performClick();
		c.pause().stop().destroy();
		// settle waits until no background thread runs the app's code and then runs the looper, so
		// the late reply is processed, and the test sees that it starts no screen.
		AppTestSupport.settle(); // the answer reaches the closed tab
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	@Test
	public void aDeselectedFoodStaysDeselectedWhenTheListScrolls() throws Exception {
		MenuFragmentActivity m = openCart(newUser(true, "101", "102", "201"));
		// Unticking the 38.00 food leaves 32.00 + 7.50 = 39.50.
		item(m, "西湖醋鱼").findViewById(cart_item_checkbox).performClick();
		assertEquals("39.50", text(m, id_food_all_price));
		ListView l = lay((ListView) m.findViewById(shopcart_list1), 150);
		// Eight steps of 60 px down, then eight back up, so the first rows are rebuilt from the
		// adapter; the tick must come from stored state, not from the old view.
		for (int step = -8; step < 8; step++) { // down and back up: the shop's row is made again
			l.scrollListBy(step < 0 ? 60 : -60);
			lay(l, 150);
		}
		assertEquals("39.50", text(m, id_food_all_price));
		assertFalse(((CheckBox) item(m, "西湖醋鱼").findViewById(cart_item_checkbox)).isChecked());
	}
}
