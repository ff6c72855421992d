/*
 * Tests SelDistrictAmap, which locates the user, lists nearby places and, for a logged-in user,
 * their saved addresses. Picking any of these stores the address, position and zone in the
 * "loginInfo" preferences and opens the menu's home tab. The shared helpers located and openedHome
 * are also used by SelDistrictAmapKeyTest: one waits for the nearby list, the other checks that
 * the screen closed into MenuFragmentActivity with Const.INTOSTART set to 2. Some tests change
 * static Const fields or a system property and reset them at the end.
 */
package com.tortatix.gldjuser.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.*;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.*;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.WelcomeActivity;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.util.SPUtils;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The district picker: locate, list nearby places and saved addresses, pick; the city button. */
@RunWith(RobolectricTestRunner.class)
public class SelDistrictAmapTest {

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
		Const.AMAPCITY = "杭州";
	}

	/** Waits for the nearby places (the list's header is row 0). */
	static ListView located(SelDistrictAmap a) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.listView);
		// Row 0 is the header, so more than one row means at least one place has arrived.
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	/** The screen closed and opened the menu's home tab; returns the stored "loginInfo". */
	static SharedPreferences openedHome(Activity a) throws Exception {
		AppTestSupport.waitFor(a::isFinishing);
		// getNextStartedActivity takes the intent out of the queue, so each screen's start can
		// only be checked once.
		assertEquals(MenuFragmentActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, Const.INTOSTART);
		// The preferences are read from the activity under test, in private mode.
		return a.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
	}

	@Test
	public void pickANearbyPlaceStoresItsZone() throws Exception {
		AppTestSupport.loginInfo("");
		SelDistrictAmap a = Robolectric.buildActivity(SelDistrictAmap.class).setup().get();
		ListView list = located(a);
		assertEquals("文三新村", ((TextView) a.findViewById(R.id.mylocation)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.myaddview).getVisibility());
		for (int i = 1; i < list.getAdapter().getCount(); i++) { // places within 1000 m only
			// No listed place may be 远郊 or start with 江南.
			assertFalse(((PoiItem) list.getAdapter().getItem(i)).getTitle().matches("远郊|江南.*"));
		}
		// The place is read from the adapter before clicking, so the stored title and
		// latitude/longitude can be compared with it. This place belongs to zone 1 of area 1.
		PoiItem place = (PoiItem) list.getAdapter().getItem(3);
		list.getAdapter().getView(3, null, list).performClick();
		SharedPreferences sp = openedHome(a);
		assertEquals("1", sp.getString("zoneid", ""));
		assertEquals("1", sp.getString("areaid", ""));
		assertEquals(place.getTitle(), sp.getString("seladdr", ""));
		assertEquals(place.getLatLonPoint().getLatitude() + "," + place.getLatLonPoint().getLongitude(),
				sp.getString("lat", "") + "," + sp.getString("lng", ""));
	}

	@Test
	public void aLoggedInUserPicksASavedAddress() throws Exception {
		// The nanoTime suffix keeps the name unique, so the startsWith match below finds this
		// run's address and not one saved by an earlier run on the same backend.
		String name = "恒鑫大厦-" + System.nanoTime();
		// The address is added for user 2 directly through the backend helper, and the add must
		// report status "1" before the screen is opened.
		assertEquals("1", JsonProcessHelper.jsonProcess_adduserAddrmap("add_user_addr_map", "2", "李四", name,
				"3楼", "13800000002", "30.2085", "120.2110", "", "杭州市滨江区").getStatus());
		AppTestSupport.loginInfo("2");
		SelDistrictAmap a = Robolectric.buildActivity(SelDistrictAmap.class).setup().get();
		final ListView saved = (ListView) a.findViewById(R.id.addrlistView);
		AppTestSupport.waitFor(() -> saved.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.myaddview).getVisibility());
		for (int i = 0; i < saved.getAdapter().getCount(); i++) {
			View row = saved.getAdapter().getView(i, null, saved);
			if (((TextView) row.findViewById(R.id.address)).getText().toString().startsWith(name)) {
				// Only rows whose address starts with the unique name are clicked, which should be
				// exactly one.
				row.performClick();
			}
		}
		SharedPreferences sp = openedHome(a);
		assertEquals("3", sp.getString("zoneid", ""));
		assertEquals("2", sp.getString("areaid", ""));
		assertEquals(name, sp.getString("seladdr", ""));
	}

	@Test
	public void aLaterFetchChangesTheSavedListOnlyWhenTheListIsTold() throws Exception {
		AppTestSupport.loginInfo("2");
		final SelDistrictAmap a = Robolectric.buildActivity(SelDistrictAmap.class).setup().get();
		located(a);
		// Waiting for the first saved-address fetch to finish means the count taken next is the
		// settled one.
		AppTestSupport.settle();
		final ListView saved = (ListView) a.findViewById(R.id.addrlistView);
		final int before = saved.getAdapter().getCount();
		JsonProcessHelper.jsonProcess_adduserAddrmap("add_user_addr_map", "2", "李四", "新址" + System.nanoTime(),
				"1楼", "13800000002", "30.2085", "120.2110", "", "杭州市滨江区");
		final PoiResult[] found = new PoiResult[1];
		// This search only produces a real PoiResult to hand to onPoiSearched. The empty query
		// strings do not matter here, and the callback arrives once the main looper idles.
		PoiSearch search = new PoiSearch(a, new PoiSearch.Query("", "", ""));
		search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			public void onPoiSearched(PoiResult r, int code) { found[0] = r; }
			public void onPoiItemSearched(PoiItem item, int code) { }
		});
		search.searchPOIAsyn();
		ShadowLooper.idleMainLooper();
		a.onPoiSearched(found[0], 1000); // a later search: the saved addresses are fetched again
		// The loop waits up to 200 × 10 ms, about 2 s, while the count stays unchanged.
		for (int i = 0; i < 200 && saved.getAdapter().getCount() == before; i++) {
			Thread.sleep(10); // the fetch comes back meanwhile; the main looper does not run
		}
		// Even after the fetch has had time to return, the count is unchanged. The new address
		// reaches the adapter only through work on the main thread, which waitFor then lets run.
		assertEquals(before, saved.getAdapter().getCount()); // the list has not been told yet
		AppTestSupport.waitFor(() -> saved.getAdapter().getCount() == before + 1);
	}

	@Test
	public void aPlaceOutsideEveryZoneClearsTheZone() throws Exception {
		AppTestSupport.loginInfo("");
		// The property is set before the activity is built, so the located position becomes
		// 30.5,120.5, which is 远郊 here. The finally block clears it so later tests locate at the
		// default place.
		System.setProperty("stubs.location", "30.5,120.5");
		try {
			SelDistrictAmap a = Robolectric.buildActivity(SelDistrictAmap.class).setup().get();
			located(a);
			assertEquals("远郊", ((TextView) a.findViewById(R.id.mylocation)).getText().toString());
			// Tapping the current-location row picks the located place itself.
			a.findViewById(R.id.mylocationlay).performClick();
			SharedPreferences sp = openedHome(a);
			assertEquals("您所在的位置暂未开通服务", ShadowToast.getTextOfLatestToast());
			assertEquals("", sp.getString("zoneid", "-"));
			// Outside every zone, the unserved toast appears, zone and latitude are stored empty,
			// and the address is still kept.
			assertEquals("", sp.getString("lat", "-"));
			assertEquals("远郊", sp.getString("seladdr", ""));
		} finally {
			System.clearProperty("stubs.location");
		}
	}

	@Test
	public void thePickedCityIsStoredAndRestoredAtStart() throws Exception {
		AppTestSupport.loginInfo("");
		// An empty Const.AMAPCITY means no city is chosen yet, which makes the picker open by
		// itself when the screen starts.
		Const.AMAPCITY = "";
		SelDistrictAmap a = Robolectric.buildActivity(SelDistrictAmap.class).setup().get();
		TextView city = (TextView) a.findViewById(R.id.tv_city);
		// With no city yet the picker opens by itself; the city button opens it again.
		assertEquals("选择城市", city.getText().toString());
		city.performClick();
		ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CityPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
		// Cancelling the picker leaves Const.AMAPCITY empty.
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertEquals("", Const.AMAPCITY);
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("picked_city", "宁波"));
		assertEquals("宁波", city.getText().toString());
		assertEquals("宁波", SPUtils.get(a, "city", ""));
		assertEquals("宁波", Const.AMAPCITY);
		// Picking 宁波 updates the button, the stored "city" preference and Const.AMAPCITY.
		// Const.CityName gets the form with 市 appended, 宁波市.
		assertEquals("宁波市", Const.CityName);

		// A new start restores it, so the picker does not open again.
		Const.AMAPCITY = Const.CityName = "";
		// Intents queued so far are dropped, so the loop below only looks at activities started
		// after the restart.
		shadowOf(a).clearNextStartedActivities();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// WelcomeActivity restores Const.CityName from the stored city.
		assertEquals("宁波市", Const.CityName);
		SelDistrictAmap again = Robolectric.buildActivity(SelDistrictAmap.class).setup().get();
		assertEquals("宁波", ((TextView) again.findViewById(R.id.tv_city)).getText().toString());
		// Drains every started intent and checks that none of them is the city picker.
		for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null;) {
			assertFalse(String.valueOf(i.getComponent()).contains("CityPicker"));
		}
		// The statics are cleared so the city picked here does not carry into later tests.
		Const.AMAPCITY = Const.CityName = "";
	}
}
