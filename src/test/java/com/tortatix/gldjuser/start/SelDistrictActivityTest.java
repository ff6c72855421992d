/*
 * Tests the zone picker SelDistrictActivity and the SelDistrictNoZone message screen. The picker
 * loads areas into a grid and zones into a list. Zones are ordered by their distance from the
 * static Const.latitude and Const.lontitude, with closed zones marked and placed last. Picking an
 * open zone stores the zone and its area through SelDistrictAmapTest.openedHome. The coordinates
 * are set before any activity is built, because the sorting measures from them.
 */
package com.tortatix.gldjuser.start;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.*;

import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.Zonedata;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

/** The area grid and zone list picker, and the no-zone message screen. */
@RunWith(RobolectricTestRunner.class)
public class SelDistrictActivityTest {

	/**
	 * Builds the row view at index i straight from the adapter, with no convertView, and reads its
	 * shopid text. It works without any layout pass.
	 */
	static String zone(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.shopid)).getText().toString();
	}

	@Test
	public void zonesAreSortedByDistanceAndOnlyAnOpenOneIsPicked() throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("");
		Const.latitude = "30.2085";
		Const.lontitude = "120.2105";
		SelDistrictActivity a = Robolectric.buildActivity(SelDistrictActivity.class).setup().get();
		final GridView areas = (GridView) a.findViewById(R.id.area_gridview);
		final ListView list = (ListView) a.findViewById(R.id.listView);
		// More than 4 rows means the header row and at least four zones have arrived; both
		// adapters must be ready before the counts are read.
		AppTestSupport.waitFor(() -> areas.getAdapter() != null && list.getAdapter().getCount() > 4);
		assertEquals(2, areas.getAdapter().getCount());
		// Row 0 is the header; open zones come nearest first, the closed one is marked.
		assertEquals("江南大道", zone(list, 1));
		assertEquals("文三路", zone(list, 3));
		assertEquals("白马湖(未开通)", zone(list, 4));
		// The wayid text of each open zone ends in "km".
		assertTrue(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.wayid)).getText()
				.toString().endsWith("km"));

		// performItemClick needs a laid-out child at that position, so the grid is measured and
		// laid out first. A raw 0 height spec means UNSPECIFIED.
		areas.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		areas.layout(0, 0, 480, 200);
		shadowOf(areas).performItemClick(1);
		// Picking the second area leaves 3 rows: the header and two zones.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("白马湖(未开通)", zone(list, 2));
		list.getAdapter().getView(2, null, list).performClick();
		// Tapping a closed zone does nothing, so the activity keeps running.
		assertFalse(a.isFinishing());
		list.getAdapter().getView(1, null, list).performClick();
		SharedPreferences sp = SelDistrictAmapTest.openedHome(a);
		// Tapping an open zone stores its zone id and name together with its area id and name.
		assertEquals("3", sp.getString("zoneid", ""));
		assertEquals("江南大道", sp.getString("zonename", ""));
		assertEquals("2", sp.getString("areaid", ""));
		assertEquals("滨江区", sp.getString("areaname", ""));
	}

	@Test
	public void aClosedZoneListedBetweenOpenOnesSortsLast() {
		Const.latitude = "30.2085";
		Const.lontitude = "120.2105";
		ArrayList<Zonedata> zones = new ArrayList<Zonedata>();
		for (String[] z : new String[][] { { "文三路", "0", "30.2780", "120.1300" }, { "白马湖", "1", "30.1900", "120.1800" },
				{ "江南大道", "0", "30.2080", "120.2100" } }) {
			Zonedata d = new Zonedata();
			d.setName(z[0]);
			d.setStatus(z[1]);
			d.setLati(z[2]);
			d.setLongi(z[3]);
			zones.add(d);
		}
		String order = "";
		// get() without setup() skips the lifecycle, so only descDistance is exercised on the list
		// built above. By these coordinates, 白马湖 with status "1" lies nearer than 文三路, yet it
		// sorts last behind both open zones.
		for (Zonedata d : Robolectric.buildActivity(SelDistrictActivity.class).get().descDistance(zones)) {
			order += d.getName() + ",";
		}
		assertEquals("江南大道,文三路,白马湖,", order);
	}

	@Test
	public void noZoneScreenShowsItsMessageAndATapClosesIt() {
		Activity a = Robolectric.buildActivity(SelDistrictNoZone.class,
				new Intent().putExtra("seladdno", "该地址暂未开通服务")).setup().get();
		TextView message = (TextView) a.findViewById(R.id.title_right_text);
		assertEquals("该地址暂未开通服务", message.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.title_name).getVisibility());
		message.performClick();
		assertTrue(a.isFinishing());
	}
}
