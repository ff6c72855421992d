/*
 * Walks the new-address form with a fresh logged-in user. The place comes from the map screen or,
 * through it, from the keyword search, and reaches the form through Const.gbuytip when the form
 * resumes. Other screens are opened the way the app opens them: the test catches the started
 * intent and builds that activity from it, with the form paused and stopped while they are on top.
 * Saving posts to the test backend, and the tests read the stored addresses back.
 */
package com.tortatix.gldjuser.myself;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.UserAddress;
import com.tortatix.gldjuser.view.PullDownView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The address form: a place from the map or keyword screen, its checks and the backend's refusal (edit: UserAddrActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class AddaddressActivityTest {
	private String uid;

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
		uid = UserAddrActivityTest.newUser();
		AppTestSupport.loginInfo(uid);
		// Const.AMAPCITY is static and outlives each test, so it is cleared to the same starting
		// value every time.
		Const.AMAPCITY = "";
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return UserAddrActivityTest.text(a.getWindow().getDecorView(), id);
	}

	/** Opens the map screen from the form, as the form's place field does, with the form stopped behind it. */
	private static BuyaddaddressPoiActivity_ openMap(ActivityController<AddaddressActivity_> form) throws Exception {
		// The place field starts the map screen; its intent is caught and the form is stopped
		// behind it, as it would be on a device.
		form.get().findViewById(R.id.map_addr).performClick();
		Intent map = shadowOf(form.get()).getNextStartedActivity();
		form.pause().stop();
		final BuyaddaddressPoiActivity_ p = Robolectric.buildActivity(BuyaddaddressPoiActivity_.class, map).setup().get();
		// The count includes the load-more footer, so more than one means at least one place row.
		AppTestSupport.waitFor(() -> places(p).getAdapter().getCount() > 1);
		return p;
	}

	static ListView places(Activity p) {
		return ((PullDownView) p.findViewById(R.id.pulldownview)).getListView();
	}

	@Test
	public void addsAPlacePickedOnTheMapAndTheListShowsIt() throws Exception {
		UserAddrActivity_ list = UserAddrActivityTest.open(null, 0);
		list.findViewById(R.id.btn_addaddress).performClick();
		// The list starts the form for a result, and the intent is kept so the result can be fed
		// back later.
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		ActivityController<AddaddressActivity_> form = Robolectric.buildActivity(AddaddressActivity_.class, add).setup();
		AddaddressActivity_ a = form.get();
		assertEquals("新增地址", text(a, R.id.title_name));
		type(a, R.id.uname, "王五");
		type(a, R.id.phone, "13900001111");

		BuyaddaddressPoiActivity_ p = openMap(form);
		ListView lv = places(p);
		String name = UserAddrActivityTest.text(lv.getAdapter().getView(0, null, lv), R.id.item_name);
		// The row view is built straight from the adapter and clicked, without laying out the
		// list.
		lv.getAdapter().getView(0, null, lv).performClick();
		assertTrue(p.isFinishing());
		// Read now, because resuming the form takes the pick and clears Const.gbuytip.
		String lat = Const.gbuytip.getPoint().getLatitude() + "";
		// The form comes back through restart and then resume after the map closes, and the place
		// appears only then.
		form.restart().resume();
		assertEquals(name, text(a, R.id.map_addr));
		assertNull(Const.gbuytip); // taken: an errand form's buy place is left alone

		type(a, R.id.map_number, "3单元");
		a.findViewById(R.id.btn_save).performClick();
		// Saving is asynchronous, and the form finishes once the backend accepts.
		AppTestSupport.waitFor(a::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		UserAddress saved = UserAddrActivityTest.backend(uid).get(0);
		assertEquals(name, saved.getMap_addr());
		assertEquals(lat, saved.getLat());

		// Handing RESULT_OK back to the list makes it reload from the backend.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		AppTestSupport.waitFor(() -> ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount() == 1);
		// The row joins the place name with the number typed after it.
		assertTrue(UserAddrActivityTest.text(UserAddrActivityTest.row(list, 0), R.id.address).endsWith(name + " 3单元"));
	}

	@Test
	public void theKeywordScreenGivesThePlaceAndAFarOneIsRefused() throws Exception {
		ActivityController<AddaddressActivity_> form = Robolectric.buildActivity(AddaddressActivity_.class).setup();
		AddaddressActivity_ a = form.get();
		type(a, R.id.uname, "王五");
		type(a, R.id.phone, "13900001111");
		BuyaddaddressPoiActivity_ p = openMap(form);
		// The search field on the map does not search there: it closes the map and starts the
		// keyword screen.
		p.findViewById(R.id.id_search_edit).performClick();
		assertTrue(p.isFinishing());
		final SygBuyAddrKeyActivity_ k = Robolectric.buildActivity(SygBuyAddrKeyActivity_.class,
				shadowOf(p).getNextStartedActivity()).setup().get();
		type(k, R.id.id_search_edit, "远郊");
		final ListView tips = (ListView) k.findViewById(R.id.listView);
		// The tip list gets its adapter only after the keyword search answers.
		AppTestSupport.waitFor(() -> tips.getAdapter() != null && tips.getAdapter().getCount() == 1);
		tips.getAdapter().getView(0, null, tips).performClick();
		AppTestSupport.waitFor(k::isFinishing);
		form.restart().resume();
		assertEquals("远郊", text(a, R.id.map_addr));

		// Cleared so the wait below sees only the toast of this save.
		ShadowToast.reset();
		a.findViewById(R.id.btn_save).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该地址暂不在配送范围内", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Nothing is stored for the refused place.
		assertEquals(0, UserAddrActivityTest.backend(uid).size());
	}

	@Test
	public void requiredFieldsAreChecked() {
		AddaddressActivity_ a = Robolectric.buildActivity(AddaddressActivity_.class).setup().get();
		// Each case fills one more field correctly than the one before: an empty name, then a
		// seven-digit phone, then no place picked, each with its own toast.
		String[][] cases = { { "", "13900001111", "请输入联系人和电话!" }, { "王五", "1390000", "请输入正确的手机号!" },
				{ "王五", "13900001111", "请选择收货地址!" } };
		for (String[] c : cases) {
			type(a, R.id.uname, c[0]);
			type(a, R.id.phone, c[1]);
			a.findViewById(R.id.btn_save).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// No case passes the checks, so the form stays open.
		assertFalse(a.isFinishing());
	}
}
