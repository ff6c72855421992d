/*
 * Robolectric tests of PinTOrderActivity, the order screen for group-buy and presale food, run
 * against a backend started once for the class. Each test sets the static Const.SPIKETOSALE to
 * choose the screen's mode: 2 gives the group-buy title and 1 the presale title. reset() sets it
 * back to 0 after every test so that the value does not carry into later tests. load builds the
 * screen from an intent like the one the group pages send and waits for the order to load, and
 * submit picks a pay option and taps submit. The static helpers are also used by the other test
 * classes in this package.
 */
package com.tortatix.gldjuser.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.pay.PayDemoActivity;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.myself.PinTuanlookActivity_;
import com.tortatix.gldjuser.myself.UserAddrActivity_;
import com.tortatix.gldjuser.order.PayActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.gldjuser.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group-buy / presale order screen: load, address pick, submit and the three ways to pay. */
@RunWith(RobolectricTestRunner.class)
public class PinTOrderActivityTest {

	@BeforeClass
	public static void backend() {
		AppTestSupport.startBackend();
	}

	@After
	public void reset() {
		// SPIKETOSALE is a static, so it outlives the test that set it.
		Const.SPIKETOSALE = 0;
	}

	/** A new user with addresses in zone 1: the uid and the default address id. */
	public static String[] newUser(String... places) {
		// System.nanoTime makes each user name distinct, so every call registers a fresh user even
		// within one run.
		String uid = JsonProcessHelper.jsonProcess_reg_user("reg_user", "u" + System.nanoTime(), "secret1", "").getUid();
		// Each place adds one address with the same contact details and coordinates. With no
		// places the user has no address at all.
		for (String p : places) {
			JsonProcessHelper.jsonProcess_adduserAddrmap("add_user_addr_map", uid, "王五", p, "1楼", "13900001111",
					"30.2783", "120.1308", "", p);
		}
		// The second element is null when no places are given. Otherwise it is the item id of the
		// first address that get_user_addr_ince returns for the uid.
		return new String[] { uid, places.length == 0 ? null
				: JsonProcessHelper.jsonProcess_getuserAddr("get_user_addr_ince", uid, "1").get(0).getItem_id() };
	}

	/** A group of the food opened, cash on delivery, by a new user: its leader's uid and the tuan id. */
	public static String[] openGroup(String fid) {
		String[] leader = newUser("文三路100号");
		// An empty tuan id in pintuan_save_order opens a new group instead of joining one. The
		// returned tuan id is what joining users pass.
		return new String[] { leader[0], JsonProcessHelper.jsonProcess_pintsaveord("pintuan_save_order", fid,
				leader[0], "", leader[1], "3", "0").getTuan_id() };
	}

	public static String text(Activity a, int id) {
		// The decor view holds the whole window, so ids in any part of the screen are found.
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		// An id that is missing from the tree, or that is not a TextView, fails here with a
		// NullPointerException or a ClassCastException.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The screen a started last, which must be the expected one. */
	public static Intent next(Activity a, Class<?> expected) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started screen
		// is checked once. A null result fails on the next line.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The share text of the chooser that a opened last. */
	public static String shared(Activity a) {
		// The started intent is a chooser whose EXTRA_INTENT holds the send intent, and the share
		// text is that intent's EXTRA_TEXT.
		return ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The order screen as the group pages start it, once its order has loaded. */
	private static ActivityController<PinTOrderActivity> load(String fid, String tuanid) throws Exception {
		// fid is always set. tuanid is set only when it is non-null: null leaves the extra out,
		// while "" sends an empty id. The tests use both forms.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinTOrderActivity.class).putExtra("fid", fid);
		if (tuanid != null) {
			intent.putExtra("tuanid", tuanid);
		}
		ActivityController<PinTOrderActivity> c = Robolectric.buildActivity(PinTOrderActivity.class, intent).setup();
		// Loading ends either with a filled total or with the screen finishing itself, which it
		// does when the server refuses the order.
		waitFor(() -> c.get().isFinishing() || text(c.get(), R.id.total_price).length() > 0);
		return c;
	}

	private static void submit(Activity a, int payButton) throws Exception {
		ShadowActivity s = shadowOf(a);
		// Drains every intent already started, so the wait below reacts only to what this submit
		// starts.
		while (s.getNextStartedActivity() != null) {
		}
		((RadioButton) a.findViewById(payButton)).setChecked(true);
		a.findViewById(R.id.order_submit).performClick();
		// peek leaves the intent queued for the caller's next or getNextStartedActivityForResult.
		// A screen that finishes also ends the wait.
		waitFor(() -> s.peekNextStartedActivity() != null || a.isFinishing());
	}

	@Test
	public void joinAGroupAtAnotherAddressPayingOnDelivery() throws Exception {
		String tuanid = openGroup("9001")[1];
		// The user has two addresses, and the first one is preselected on load.
		String[] u = newUser("文三路1号", "文三路2号");
		AppTestSupport.loginInfo(u[0]);
		Const.SPIKETOSALE = 2;
		PinTOrderActivity a = load("9001", tuanid).get();
		assertEquals("拼团订单", text(a, R.id.title_name));
		assertEquals("文三路1号 1楼", text(a, R.id.useraddress));
		assertEquals("￥49.90", text(a, R.id.food_price));
		// With an online option the total is 3.00 above the food price: 49.90 + 3.00 = 52.90.
		// Picking an online option again restores that total after cash on delivery.
		assertEquals("￥52.90", text(a, R.id.total_price));
		((RadioButton) a.findViewById(R.id.order_online_RadioButton2)).setChecked(true);
		assertEquals("￥76.00", text(a, R.id.total_price)); // cash on delivery: the market price
		((RadioButton) a.findViewById(R.id.order_weixin_RadioButton1)).setChecked(true);
		assertEquals("￥52.90", text(a, R.id.total_price));

		a.findViewById(R.id.id_address_layout).performClick();
		// Tapping the address row starts the address picker for a result, with fromtype "2".
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("2", pick.getStringExtra("fromtype"));
		UserAddrActivity_ addrs = Robolectric.buildActivity(UserAddrActivity_.class, pick).setup().get();
		ListView list = (ListView) addrs.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Picks the second address. The picker finishes, and its result code is fed back with null
		// data, so the order screen gets the new address without a result intent.
		list.getAdapter().getView(1, null, list).performClick();
		waitFor(addrs::isFinishing);
		shadowOf(a).receiveResult(pick, shadowOf(addrs).getResultCode(), null);
		waitFor(() -> text(a, R.id.useraddress).equals("文三路2号 1楼"));

		submit(a, R.id.order_online_RadioButton2);
		// Paying on delivery finishes the screen, returns to the menu and sets Const.INTOSTART to
		// 3.
		assertTrue(a.isFinishing());
		next(a, MenuFragmentActivity.class);
		assertEquals(3, Const.INTOSTART);
		// The 3-person group had 2 places left after its leader, which the refused-order test also
		// shows. After this join 1 place is left.
		assertEquals("1", JsonProcessHelper.jsonProcess_gettuan("tuaninfo", tuanid).getLastnum());
		String orderId = JsonProcessHelper.jsonProcess_getmytuanlist("own_tuanlist", u[0], "1").get(0).getOrder_id();
		assertTrue(JsonProcessHelper.jsonProcess_getorderdetail("get_order_detail", orderId).getAddress2().contains("文三路2号"));
	}

	@Test
	public void onlinePaymentsGoOnOnlyWhenPaid() throws Exception {
		String[] u = newUser("文三路3号");
		AppTestSupport.loginInfo(u[0]);
		Const.SPIKETOSALE = 2;
		// Each pay path runs twice on fresh screens, unpaid first and then paid.
		for (boolean paid : new boolean[] { false, true }) {
			ActivityController<PinTOrderActivity> c = load("9002", "");
			submit(c.get(), R.id.order_weixin_RadioButton1);
			Intent wx = next(c.get(), PayActivity.class);
			// WeChat gets the 42.90 total as "4290", which is scaled by 100. Alipay below gets
			// "42.90".
			assertEquals("4290", wx.getStringExtra("price"));
			Robolectric.buildActivity(PayActivity.class, wx).setup();
			if (paid) { // the flags a completed WeChat payment leaves
				PayActivity.ordertype = wx.getStringExtra("ordertype");
				PayActivity.isMainPay = 0;
			}
			// Pausing and resuming makes the screen check the PayActivity statics. It finishes and
			// opens the group page only when they mark a completed payment.
			c.pause().resume();
			assertEquals(paid, c.get().isFinishing());
			if (paid) {
				// The group page gets the tuan id of the user's newest group entry and istuanpay
				// "1".
				Intent group = next(c.get(), PinTuanlookActivity_.class);
				assertEquals(JsonProcessHelper.jsonProcess_getmytuanlist("own_tuanlist", u[0], "1").get(0).getTuan_id(),
						group.getStringExtra("tuanid"));
				assertEquals("1", group.getStringExtra("istuanpay"));
			}

			// A second screen for Alipay, whose payment screen is started for a result.
			PinTOrderActivity b = load("9002", "").get();
			submit(b, R.id.order_zfb_RadioButton3);
			Intent ali = shadowOf(b).getNextStartedActivityForResult().intent;
			assertEquals("42.90", ali.getExtras().getString("price"));
			Activity pay = Robolectric.buildActivity(PayDemoActivity.class, ali).setup().get();
			// When paid, RESULT_OK is fed back. When unpaid, the code the payment screen itself
			// left is fed back.
			shadowOf(b).receiveResult(ali, paid ? Activity.RESULT_OK : shadowOf(pay).getResultCode(), null);
			assertEquals(paid, b.isFinishing());
			// When unpaid the screen stays open and the intent checked is the payment screen's.
			// When paid it is the group page.
			next(b, paid ? PinTuanlookActivity_.class : PayDemoActivity.class);
		}
	}

	@Test
	public void presaleOrderWhenTheFlagIsOne() throws Exception {
		String[] u = newUser("文三路4号");
		AppTestSupport.loginInfo(u[0]);
		Const.SPIKETOSALE = 1;
		// A null tuanid leaves the extra out, and with SPIKETOSALE 1 the screen loads as a presale
		// order for 9101.
		PinTOrderActivity a = load("9101", null).get();
		assertEquals("预售订单", text(a, R.id.title_name));
		assertEquals("￥39.90", text(a, R.id.food_price));
		submit(a, R.id.order_online_RadioButton2);
		next(a, MenuFragmentActivity.class);
		assertEquals(3, Const.INTOSTART);
		// The fresh user had no orders, so exactly one order of theirs now exists.
		assertEquals(1, JsonProcessHelper.jsonProcess_getorder("get_user_order", "1", u[0], "").size());
	}

	@Test
	public void refusedOrdersShowTheServersReason() throws Exception {
		String[] group = openGroup("9001");
		// The leader tries to join their own group. The screen finishes during load and shows the
		// server's reason as a toast.
		AppTestSupport.loginInfo(group[0]);
		Const.SPIKETOSALE = 2;
		assertTrue(load("9001", group[1]).get().isFinishing());
		assertEquals("您已参加该团", ShadowToast.getTextOfLatestToast());

		// A user without addresses gets the address prompt. Submit is refused with a toast and the
		// screen stays open.
		AppTestSupport.loginInfo(newUser()[0]);
		PinTOrderActivity noAddress = load("9001", group[1]).get();
		assertEquals(View.VISIBLE, noAddress.findViewById(R.id.address_show).getVisibility());
		noAddress.findViewById(R.id.order_submit).performClick();
		waitFor(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(noAddress.isFinishing());
		// lastnum is still 2, so the refused submit joined nothing.
		assertEquals("2", JsonProcessHelper.jsonProcess_gettuan("tuaninfo", group[1]).getLastnum());
	}

	@Test
	public void payOptionsPickedBeforeTheOrderLoads() throws Exception {
		AppTestSupport.loginInfo(newUser("文三路5号")[0]);
		Const.SPIKETOSALE = 2;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinTOrderActivity.class).putExtra("fid", "9002");
		// The screen is only created, so the pay options are checked before start and resume
		// trigger the load. The last one checked, WeChat, stays selected, and the loaded total is
		// the 42.90 online price of 9002.
		ActivityController<PinTOrderActivity> c = Robolectric.buildActivity(PinTOrderActivity.class, intent).create();
		for (int pay : new int[] { R.id.order_zfb_RadioButton3, R.id.order_online_RadioButton2, R.id.order_weixin_RadioButton1 }) {
			((RadioButton) c.get().findViewById(pay)).setChecked(true);
		}
		c.start().resume().visible();
		waitFor(() -> text(c.get(), R.id.food_price).length() > 0);
		assertEquals("￥42.90", text(c.get(), R.id.total_price));
	}
}
