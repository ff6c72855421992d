/*
 * Tests the address search screen, built as SelDistrictAmapKey_. It shows nearby places until
 * something is typed, then shows input tips limited to the static Const.AMAPCITY. A tapped tip is
 * looked up against the zones. The screen then closes and stores the address, zone and position,
 * which openedHome from SelDistrictAmapTest reads back. setUp resets the backend, the logged-out
 * state and the city before each test, since Const is static.
 */
package com.tortatix.gldjuser.start;

import android.content.SharedPreferences;
import android.widget.*;

import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The address search: input tips inside the current city, and a tapped tip's zone stored. */
@RunWith(RobolectricTestRunner.class)
public class SelDistrictAmapKeyTest {

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("");
		Const.AMAPCITY = "杭州";
	}

	static String name(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText().toString();
	}

	/** Types the text and waits for tips that hold it; returns the first one's name. */
	static String typed(SelDistrictAmapKey k, final String text) throws Exception {
		final ListView list = (ListView) k.findViewById(R.id.listView);
		((EditText) k.findViewById(R.id.id_search_edit)).setText(text);
		// Right after setText the list may still hold earlier rows, so the wait lasts until row 0
		// actually contains the typed text. Only then is that row clicked.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0 && name(list, 0).contains(text));
		list.getAdapter().getView(0, null, list).performClick();
		return name(list, 0);
	}

	@Test
	public void aTappedTipIsStoredWithItsZone() throws Exception {
		SelDistrictAmap picker = Robolectric.buildActivity(SelDistrictAmap.class).setup().get();
		SelDistrictAmapTest.located(picker);
		// Tapping the search field on SelDistrictAmap finishes that screen and starts the key
		// screen; its intent is replayed below.
		picker.findViewById(R.id.id_search_edit).performClick();
		assertTrue(picker.isFinishing());
		SelDistrictAmapKey k = Robolectric.buildActivity(SelDistrictAmapKey_.class,
				shadowOf(picker).getNextStartedActivity()).setup().get();
		ListView list = (ListView) k.findViewById(R.id.listView);
		assertEquals(10, list.getAdapter().getCount()); // the nearby places, until something is typed
		assertEquals("文三新村", name(list, 0));
		String tip = typed(k, "江南");
		SharedPreferences sp = SelDistrictAmapTest.openedHome(k);
		// The tip for 江南 lies in zone 3 of area 2. The stored address equals the tapped tip's
		// name, and the stored latitude starts with 30.2.
		assertEquals("3", sp.getString("zoneid", ""));
		assertEquals("2", sp.getString("areaid", ""));
		assertEquals(tip, sp.getString("seladdr", ""));
		assertTrue(sp.getString("lat", "").startsWith("30.2"));
	}

	@Test
	public void tipsStayInsideTheCityAndAnUnservedTipClearsTheZone() throws Exception {
		Const.AMAPCITY = "北京";
		SelDistrictAmapKey k = Robolectric.buildActivity(SelDistrictAmapKey_.class).setup().get();
		ListView list = (ListView) k.findViewById(R.id.listView);
		((EditText) k.findViewById(R.id.id_search_edit)).setText("文三");
		AppTestSupport.waitFor(() -> true);
		// With the city set to 北京, typing 文三 leaves the tip list empty, because tips are kept
		// inside the current city.
		assertEquals(0, list.getAdapter().getCount());

		Const.AMAPCITY = "杭州";
		// The city is switched back on the same screen, and the next search uses it. So
		// Const.AMAPCITY takes effect on each search without a restart.
		assertEquals("远郊", typed(k, "远郊"));
		SharedPreferences sp = SelDistrictAmapTest.openedHome(k);
		assertEquals("您所在的位置暂未开通服务", ShadowToast.getTextOfLatestToast());
		// The "-" default tells a missing key apart from an empty value. For a tip outside every
		// zone, the zone and longitude are stored as empty strings while the address is kept.
		assertEquals("", sp.getString("zoneid", "-"));
		assertEquals("", sp.getString("lng", "-"));
		assertEquals("远郊", sp.getString("seladdr", ""));
	}
}
