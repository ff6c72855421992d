// Test of the backend replacement of the app's server (stubs/java/backend): start-up inces (group 1), read through the app's parsers.
package backend;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.data.Areadata;
import com.tortatix.gldjuser.data.NewVersionData;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.StartFragmentData;
import com.tortatix.gldjuser.data.Zonedata;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start-up inces of the backend replacement, read through the app's own parsers. */
@RunWith(RobolectricTestRunner.class)
public class StartupApiTest {

	@BeforeClass
	public static void startServer() {
		BackendServer.start();
	}

	@Test
	public void version() {
		NewVersionData v = JsonProcessHelper.jsonProcess_getnewverion("version");
		assertEquals("1", v.getVersion());
		assertTrue(v.getDown_url().startsWith("http://"));
	}

	@Test
	public void areas() {
		ArrayList<Areadata> areas = JsonProcessHelper.jsonProcess_getarea("get_area_ince");
		assertEquals(2, areas.size());
		assertEquals("西湖区", areas.get(0).getName());
	}

	@Test
	public void zonesOfAllAndOfOneArea() {
		ArrayList<Zonedata> all = JsonProcessHelper.jsonProcess_getzone("get_zone_ince", "0");
		assertEquals(4, all.size());
		ArrayList<Zonedata> binjiang = JsonProcessHelper.jsonProcess_getzone("get_zone_ince", "2");
		assertEquals(2, binjiang.size());
		assertEquals("滨江区", binjiang.get(0).getArea_name());
		assertEquals("1", binjiang.get(1).getStatus()); // 白马湖 is not open
	}

	@Test
	public void pointInsideZoneOne() {
		PhpJsonBean r = JsonProcessHelper.jsonProcess_select_addr("select_user_addr", "30.2782", "120.1305", "");
		assertEquals("1", r.getStatus());
		assertEquals("1", r.getZone_id());
		assertEquals("1", r.getArea_id());
	}

	@Test
	public void pointNearJiangnanDadaoIsZoneThree() {
		PhpJsonBean r = JsonProcessHelper.jsonProcess_select_addr("select_user_addr", "30.2085", "120.2110", "");
		assertEquals("3", r.getZone_id());
		assertEquals("2", r.getArea_id());
	}

	@Test
	public void pointOutsideEveryZoneFails() {
		PhpJsonBean r = JsonProcessHelper.jsonProcess_select_addr("select_user_addr", "30.5000", "120.5000", "");
		assertEquals("0", r.getStatus());
		assertTrue(r.getMessage().length() > 0);
		assertNull(r.getZone_id());
	}

	@Test
	public void savedAddressGivesItsZone() {
		PhpJsonBean r = JsonProcessHelper.jsonProcess_select_addr("select_user_addr", "", "", "3");
		assertEquals("2", r.getZone_id());
	}

	@Test
	public void indexOfZoneOne() {
		StartFragmentData d = JsonProcessHelper.jsonProcess_getindexfull("get_index_full", "1");
		assertEquals("1", d.getStatus());
		assertEquals(8, d.getmStartbuttonList().size());
		assertEquals("随意购", d.getmStartbuttonList().get(4).getTitle());
		assertEquals(2, d.getmBannerList().size());
		assertEquals(2, d.getmZtList().size());
		assertEquals("1", d.getmNoticedata().getStatus());
		assertEquals("1", d.getmSpike().getmStatus());
		assertEquals("3", d.getmPtuan().getPingnum());
		assertEquals("1", d.getmTtmjdata().getStatus());
		assertEquals(3, d.getmShopList().size()); // the best shops of zone 1
		assertTrue(d.getmShopList().get(0).getFoods().size() <= 4);
	}

	@Test
	public void indexOfZoneTwoHasNoNotice() {
		StartFragmentData d = JsonProcessHelper.jsonProcess_getindexfull("get_index_full", "2");
		assertEquals("0", d.getmNoticedata().getStatus());
		assertEquals(1, d.getmBannerList().size());
		assertEquals("0", d.getmSpike().getmStatus());
	}

	@Test
	public void indexOfClosedZoneFails() {
		StartFragmentData d = JsonProcessHelper.jsonProcess_getindexfull("get_index_full", "4");
		assertEquals("0", d.getStatus());
		assertNull(d.getmStartbuttonList());
	}
}
