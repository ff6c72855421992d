package com.tortatix.gldjuser.myself;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.AccountDB;
import com.tortatix.gldjuser.common.Const;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import static org.junit.Assert.*;

/** The map screen: pages the places around the position, a pick is kept in Const.gbuytip and AccountDB. */
@RunWith(RobolectricTestRunner.class)
public class BuyaddaddressPoiActivityTest {

	@After
	public void tearDown() {
		System.clearProperty("stubs.places");
	}

	/** 32 places within 1000 m of the located position (30.2782,120.1305): pages of 15, 15 and 2 */
	private static void places() throws Exception {
		StringBuilder places = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			places.append(String.format(Locale.US, ",{'name':'地点%d','address':'文三路%d号','province':'浙江省','city':'杭州',"
					+ "'type':'商务住宅','lat':%.4f,'lng':120.1305}", i, i, 30.2782 + i * 0.0001));
		}
		File file = File.createTempFile("places", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), ("[" + places.substring(1) + "]").getBytes("UTF-8"));
		System.setProperty("stubs.places", file.getPath());
		Const.AMAPCITY = "";
	}

	private static void layout(ListView lv) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 5000);
	}

	@Test
	public void pagesThePlacesNearbyAndKeepsThePick() throws Exception {
		places();
		final BuyaddaddressPoiActivity_ p = Robolectric.buildActivity(BuyaddaddressPoiActivity_.class).setup().get();
		final ListView lv = AddaddressActivityTest.places(p);
		// the rows and the load-more footer; reaching the end of the list loads the next page
		for (final int rows : new int[] { 16, 31, 33 }) {
			AppTestSupport.waitFor(() -> {
				layout(lv);
				return lv.getAdapter().getCount() == rows;
			});
		}
		View last = lv.getAdapter().getView(31, null, lv);
		assertEquals("地点31", ((TextView) last.findViewById(R.id.item_name)).getText().toString());
		assertEquals("浙江省杭州文三路31号", ((TextView) last.findViewById(R.id.item_address)).getText().toString());

		last.performClick();
		assertTrue(p.isFinishing());
		assertEquals("地点31", Const.gbuytip.getName());
		assertEquals("文三路31号", Const.gbuytip.getAddress());
		Cursor c = new AccountDB(p).select();
		assertTrue(c.moveToFirst());
		assertEquals("地点31", c.getString(1));
		assertEquals(Const.gbuytip.getPoint().getLatitude() + "", c.getString(3));
		c.close();
	}

	@Test
	public void aPanWhileTheNextPageWaitsStartsTheListAgain() throws Exception {
		places();
		BuyaddaddressPoiActivity_ p = Robolectric.buildActivity(BuyaddaddressPoiActivity_.class).setup().get();
		final ListView lv = AddaddressActivityTest.places(p);
		AppTestSupport.waitFor(() -> lv.getAdapter().getCount() == 16);
		layout(lv); // the end shows: the next page is asked for in 2 s
		p.onCameraChangeFinish(new CameraPosition(new LatLng(30.2782, 120.1305), 14, 0, 0));
		Thread.sleep(2500); // the new search's first page is still on its way
		AppTestSupport.settle();
		assertEquals(16, lv.getAdapter().getCount()); // its first page alone, not added to the old list
	}
}
