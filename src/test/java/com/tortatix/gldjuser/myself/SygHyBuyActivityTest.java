/*
 * Walks the 帮我买 errand form through its pickers against the test backend, then reads the saved
 * order back from the backend. Each picker is a separate screen built from the intent the form
 * starts. The choices come back through Const.gbuytip, the address picker or an activity result,
 * and the fee checks show the form using them after pause().resume(). The public helpers text,
 * texts, row, pickAddress and waitText are shared with the other errand tests.
 */
package com.tortatix.gldjuser.myself;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.amap.api.services.help.Tip;
import com.tortatix.frame.SygJsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.SYGDetailData;
import com.tortatix.gldjuser.start.sygou.SygUserBonusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 帮我买: the form, its pickers (buy place, receiver, bonus), the fee and the saved order. */
@RunWith(RobolectricTestRunner.class)
public class SygHyBuyActivityTest {

	/**
	 * Reads the view with that id as a TextView; if the view is of another kind, the cast fails.
	 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** All the texts of a view tree, one line each. */
	public static String texts(View v) {
		// A TextView ends the walk with its own text, any other group adds its children's texts in
		// order, and a plain View adds nothing.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	/** The row of the list that shows the text, once the list has it. */
	public static View row(final ListView list, final String part) throws Exception {
		// A one-element array, so the lambda can hand back the row it finds.
		final View[] found = new View[1];
		AppTestSupport.waitFor(() -> {
			// Each poll builds every row afresh from the adapter and stops at the first one whose
			// texts contain part.
			for (int i = 0; found[0] == null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				found[0] = texts(row).contains(part) ? row : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Picks the user's address that shows the text, as the receiver (or the sender). */
	static void pickAddress(ActivityController<? extends Activity> form, int lay, String part) throws Exception {
		// The click must open the address list in selection-only mode; the list is built from that
		// same intent, and tapping the matching row closes it.
		form.get().findViewById(lay).performClick();
		Intent intent = shadowOf(form.get()).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("isOnlySel", false));
		SygUserAddrActivity_ picker = Robolectric.buildActivity(SygUserAddrActivity_.class, intent).setup().get();
		row((ListView) picker.findViewById(R.id.listView), part).performClick();
		assertTrue(picker.isFinishing());
		// Pausing and resuming the form is what makes it show the chosen address, and the fee
		// checks that follow each call depend on it.
		form.pause().resume();
	}

	static void waitText(final Activity a, final int id, final String expected) throws Exception {
		AppTestSupport.waitFor(() -> text(a, id).equals(expected));
	}

	@Test
	public void buyForMe() throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		// The city the input tips are searched in.
		Const.AMAPCITY = "杭州";
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SygHyBuyActivity_.class).putExtra("sygtype", "buy");
		ActivityController<SygHyBuyActivity_> form = Robolectric.buildActivity(SygHyBuyActivity_.class, start).setup();
		final SygHyBuyActivity_ f = form.get();
		final GridView tags = (GridView) f.findViewById(R.id.tag_grid);
		// Waits for the tag grid, the default receiver address and the first fee before any check.
		AppTestSupport.waitFor(() -> tags.getAdapter() != null && text(f, R.id.getaddr_text).length() > 0
				&& text(f, R.id.shipfee_text).length() > 0);
		assertEquals("帮我买", text(f, R.id.title_name));
		assertEquals("就近购买", text(f, R.id.buyaddr_text));
		f.findViewById(R.id.syg_submit).performClick();
		assertEquals("请填写要买的东西", ShadowToast.getTextOfLatestToast());
		// Tag position 1 is 食品; it becomes the title and later the item name passed to payment.
		tags.performItemClick(null, 1, 1);
		assertEquals("食品", text(f, R.id.syg_title));

		// where to buy: the saved places, the map places, then the input tips of the city
		f.findViewById(R.id.buyaddr_lay).performClick();
		SygBuyAddrActivity places = Robolectric.buildActivity(SygBuyAddrActivity.class,
				shadowOf(f).getNextStartedActivity()).setup().get();
		// With no saved buy place yet, the saved-places section is hidden.
		assertEquals(View.GONE, places.findViewById(R.id.myaddview).getVisibility());
		places.findViewById(R.id.buyaddr).performClick();
		Activity poi = Robolectric.buildActivity(BuyaddaddressPoiActivity_.class,
				shadowOf(places).getNextStartedActivity()).setup().get();
		// Each screen here is built from the intent the previous one starts: buy place, then map
		// places, then keyword search.
		poi.findViewById(R.id.id_search_edit).performClick();
		final SygBuyAddrKeyActivity_ key = Robolectric.buildActivity(SygBuyAddrKeyActivity_.class,
				shadowOf(poi).getNextStartedActivity()).setup().get();
		((EditText) key.findViewById(R.id.id_search_edit)).setText("便利");
		row((ListView) key.findViewById(R.id.listView), "文三路便利店").performClick();
		AppTestSupport.waitFor(() -> key.isFinishing());
		// the pick is kept: the buy place screen now lists it
		Const.gbuytip = null;
		places = Robolectric.buildActivity(SygBuyAddrActivity.class).setup().get();
		// Opened again without an intent, the screen now shows the saved section.
		assertEquals(View.VISIBLE, places.findViewById(R.id.myaddview).getVisibility());
		row((ListView) places.findViewById(R.id.listView), "西湖区文三路201号").performClick();
		assertTrue(places.isFinishing());
		// The picked place, with its coordinates, lands in Const.gbuytip, which the form reads on
		// resume.
		assertEquals(30.2772, Const.gbuytip.getPoint().getLatitude(), 1e-6);
		form.pause().resume();
		assertEquals("文三路便利店", text(f, R.id.buyaddr_text));

		pickAddress(form, R.id.getaddr_lay, "江南大道588号");
		// 10.8 km to the receiver costs 24.00.
		waitText(f, R.id.shipfee_text, "￥24.00（10.8km）");

		// a bonus for the fee (满减 needs the fee to reach its limit); a new fee drops it
		f.findViewById(R.id.bonus_lay).performClick();
		// The bonus list is started for a result and gets the fee, so it can check each bonus's
		// minimum.
		ShadowActivity.IntentForResult pick = shadowOf(f).getNextStartedActivityForResult();
		assertEquals(24f, pick.intent.getFloatExtra("shipfee", 0), 0.001);
		SygUserBonusActivity bonus = Robolectric.buildActivity(SygUserBonusActivity.class, pick.intent).setup().get();
		row((ListView) bonus.findViewById(R.id.listView), "满30减5红包").performClick();
		// 满30减5 is refused at a fee of 24.00, and the list stays open.
		assertEquals("不满30元，不能使用优惠券", ShadowToast.getTextOfLatestToast());
		assertFalse(bonus.isFinishing());
		row((ListView) bonus.findViewById(R.id.listView), "新人立减3元").performClick();
		// The list's result is handed to the form by hand.
		shadowOf(f).receiveResult(pick.intent, shadowOf(bonus).getResultCode(), shadowOf(bonus).getResultIntent());
		assertEquals("-￥3", text(f, R.id.bonus_text));
		// The 24.00 fee minus 3 off gives 21.00.
		assertEquals("￥21.00", text(f, R.id.total_text));
		// A closer receiver gives a new fee of 8.00, and the bonus chosen earlier is dropped.
		pickAddress(form, R.id.getaddr_lay, "文三路138号");
		waitText(f, R.id.shipfee_text, "￥8.00（0.1km）");
		assertEquals("", text(f, R.id.bonus_text));
		((EditText) f.findViewById(R.id.syg_xiaofee)).setText("2");
		// The 8.00 fee plus a 2 extra gives 10.00.
		assertEquals("￥10.00", text(f, R.id.total_text));

		f.findViewById(R.id.syg_submit).performClick();
		AppTestSupport.waitFor(() -> f.isFinishing());
		Intent pay = shadowOf(f).getNextStartedActivity();
		assertEquals(SygPaySubActivity_.class.getName(), pay.getComponent().getClassName());
		// The total reaches payment as mainq and the title as wupname.
		assertEquals("10.00", pay.getStringExtra("mainq"));
		assertEquals("食品", pay.getStringExtra("wupname"));
		// The order is fetched from the backend by its id to check what was stored.
		SYGDetailData order = SygJsonProcessHelper.jsonProcess_getorderinfo("get_order_info", "1",
				pay.getStringExtra("orderid"));
		assertEquals("文三路便利店", order.getBuy_addr());
		assertEquals("10.00", order.getTotal_fee());
		assertEquals("文三路138号东方通信大厦 5楼502", order.getAddress());
	}

	@Test
	public void aTipWithNoPlaceIsNoPick() throws Exception {
		Const.gbuytip = null;
		// Built without an intent; the tip list is then fed straight into its onGetInputtips
		// callback.
		SygBuyAddrKeyActivity_ key = Robolectric.buildActivity(SygBuyAddrKeyActivity_.class).setup().get();
		Tip area = new Tip(); // an area or category tip carries no coordinates
		area.setName("西湖区");
		key.onGetInputtips(Collections.singletonList(area), 1000);
		ListView tips = (ListView) key.findViewById(R.id.listView);
		// Tapping a tip with no coordinates neither closes the screen nor sets Const.gbuytip.
		tips.getAdapter().getView(0, null, tips).performClick();
		// Runs any posted work before the checks.
		AppTestSupport.settle();
		assertFalse(key.isFinishing());
		assertNull(Const.gbuytip);
	}
}
