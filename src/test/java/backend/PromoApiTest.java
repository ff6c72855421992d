// Test of the backend replacement of the app's server (stubs/java/backend): flash sale, group buy, presale, points shop and errand inces (group 4), read through the app's parsers.
package backend;

import com.tortatix.frame.JFJsonProcessHelper;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.frame.SygJsonProcessHelper;
import com.tortatix.gldjuser.data.JFShopstartData;
import com.tortatix.gldjuser.data.JFduihuanData;
import com.tortatix.gldjuser.data.MiaoShaDetailData;
import com.tortatix.gldjuser.data.Mypintuan;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.PintOrder;
import com.tortatix.gldjuser.data.Pintuan;
import com.tortatix.gldjuser.data.PintuanXq;
import com.tortatix.gldjuser.data.ShopToFoodView;
import com.tortatix.gldjuser.data.SpeedShopView;
import com.tortatix.gldjuser.data.SuiYiGouData;
import com.tortatix.gldjuser.data.SygUserOrder;
import com.tortatix.gldjuser.data.UserBonus;
import com.tortatix.gldjuser.integralshop.data.JfChangeData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Flash sale, group buy, presale, points shop and errand inces of the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PromoApiTest {

	@BeforeClass
	public static void startServer() {
		BackendServer.start();
	}

	/** A new user with a default address in zone 1. */
	private static String[] newUser() {
		String uid = JsonProcessHelper.jsonProcess_reg_user("reg_user", "p" + System.nanoTime(), "secret1", "").getUid();
		JsonProcessHelper.jsonProcess_adduserAddrmap("add_user_addr_map", uid, "赵六", "文三路100号", "2楼", "13900002222",
				"30.2783", "120.1308", "", "");
		return new String[] { uid, JsonProcessHelper.jsonProcess_getuserAddr("get_user_addr_ince", uid, "1").get(0).getItem_id() };
	}

	@Test
	public void flashSaleListOfZoneOne() {
		ArrayList<SpeedShopView> list = JsonProcessHelper.jsonProcess_getMiaoshaList("get_miaosha_list", "1", "1");
		assertEquals(2, list.size());
		assertEquals("103", list.get(0).getFoods().get(0).getFid());
		assertEquals("0", JsonProcessHelper.jsonProcess_getMiaoshaList("get_miaosha_list", "2", "1").get(0).getmStatus());
	}

	@Test
	public void flashSaleFood() {
		MiaoShaDetailData d = JsonProcessHelper.jsonProcess_getmiaoshafoodinfo("get_miaosha_foodinfo", "103");
		assertEquals("29.90", d.getPrice());
		assertEquals("老杭帮菜馆", d.getShopmeview().getSite_name());
		assertNull(JsonProcessHelper.jsonProcess_getmiaoshafoodinfo("get_miaosha_foodinfo", "104"));
	}

	@Test
	public void homeFlashSaleAndGroupBuy() {
		assertNotNull(JsonProcessHelper.jsonProcess_getindexmiaotui("get_index_miaotui", "1"));
	}

	@Test
	public void presaleListAndOrder() {
		ArrayList<ShopToFoodView> list = JsonProcessHelper.jsonProcess_getyushoulist("get_yushou_list", "1", "1");
		assertEquals("9101", list.get(0).getFid());
		assertEquals("0", JsonProcessHelper.jsonProcess_getyushoulist("get_yushou_list", "3", "1").get(0).getResult());
		String[] u = newUser();
		PintOrder sure = JsonProcessHelper.jsonProcess_getyushousure("yushou_order_sure", "9101", u[0]);
		assertEquals("1", sure.getStatus());
		assertEquals(u[1], sure.getAddritemid());
		PhpJsonBean saved = JsonProcessHelper.jsonProcess_pintsaveord("yushou_save_order", "9101", u[0], u[1], "3", "0");
		assertEquals("1", saved.getStatus());
		assertEquals(saved.getMain_id(), JsonProcessHelper.jsonProcess_getorder("get_user_order", "1", u[0], "").get(0).getOrder_id());
	}

	@Test
	public void groupBuyListAndFood() {
		ArrayList<Pintuan> list = JsonProcessHelper.jsonProcess_getpintuanlist("get_pintuan_list", "1", "1");
		assertEquals(2, list.size());
		PintuanXq xq = JsonProcessHelper.jsonProcess_gettuaninfo("get_pintuan_foodinfo", "9001");
		assertEquals("1", xq.getStatus());
		assertEquals("3", xq.getPingnum());
		assertTrue(xq.getPinting().size() >= 1);
		assertEquals("0", JsonProcessHelper.jsonProcess_gettuaninfo("get_pintuan_foodinfo", "1").getStatus());
	}

	@Test
	public void joinAGroupUntilItIsFull() {
		String[] leader = newUser();
		PhpJsonBean opened = JsonProcessHelper.jsonProcess_pintsaveord("pintuan_save_order", "9002", leader[0], "", leader[1], "3", "0");
		String tuanid = opened.getTuan_id();
		assertNotNull(tuanid);
		PintuanXq tuan = JsonProcessHelper.jsonProcess_gettuan("tuaninfo", tuanid);
		assertEquals("1", tuan.getLastnum());
		assertEquals(leader[0], tuan.getTzuid());
		assertEquals("0", JsonProcessHelper.jsonProcess_pintordsure("pintuan_order_sure_ship_fee", leader[0], "9002", tuanid).getStatus());

		String[] friend = newUser();
		PintOrder sure = JsonProcessHelper.jsonProcess_pintordsure("pintuan_order_sure_ship_fee", friend[0], "9002", tuanid);
		assertEquals("39.90", sure.getPrice());
		assertEquals("3", sure.getShip_fee());
		assertEquals("1", JsonProcessHelper.jsonProcess_pintsaveord("pintuan_save_order", "9002", friend[0], tuanid, friend[1], "3", "0").getStatus());
		assertEquals("0", JsonProcessHelper.jsonProcess_gettuan("own_tuaninfo", tuanid).getLastnum());
		ArrayList<Mypintuan> mine = JsonProcessHelper.jsonProcess_getmytuanlist("own_tuanlist", friend[0], "1");
		assertEquals("1", mine.get(0).getPtstatus());
		assertEquals("拼团成功", JsonProcessHelper.jsonProcess_getorder("get_user_order", "1", friend[0], "").get(0).getTuaninfo());
	}

	@Test
	public void pointsShopExchange() {
		ArrayList<JFShopstartData> index = JFJsonProcessHelper.jsonProcess_getjifenindex("get_jifen_index", "2", "1");
		assertEquals("300", index.get(0).getJifen());
		assertEquals(10, index.get(0).getJfshoplist().size()); // page 1 of the 12 items
		assertEquals("500", JFJsonProcessHelper.jsonProcess_getjifenfoodinfo("get_jifenfood_info", "1").getJifen());
		JFduihuanData tooDear = JFJsonProcessHelper.jsonProcess_getduihuan("duihuan", "2", "1");
		assertEquals("0", tooDear.getStatus());
		JFduihuanData ok = JFJsonProcessHelper.jsonProcess_getduihuan("duihuan", "2", "2");
		assertEquals("1", ok.getStatus());
		assertEquals("200", JFJsonProcessHelper.jsonProcess_getjifenindex("get_jifen_index", "2", "1").get(0).getJifen());
		ArrayList<JfChangeData> record = JFJsonProcessHelper.jsonProcess_getjfchangelist("get_jifen_order_list", "2", "1");
		assertEquals("5元无门槛红包", record.get(0).getFname());
		ArrayList<UserBonus> bonuses = JsonProcessHelper.jsonProcess_getuserbonus("get_user_bonus", "2");
		assertEquals("5元无门槛红包", bonuses.get(bonuses.size() - 1).getType_name());
		assertEquals("0", JFJsonProcessHelper.jsonProcess_getjfchangelist("get_jifen_order_list", "nobody", "1").get(0).getStatus());
	}

	@Test
	public void errandHomeAndOutsideFailure() {
		SuiYiGouData home = SygJsonProcessHelper.jsonProcess_getindex("get_index", "30.2782", "120.1305");
		assertEquals("200", home.getRet());
		assertEquals("2", home.getEmpnum()); // riders within 3 km
		assertEquals(4, home.getSYGTypeList().size()); // buy, send, get, other
		assertNull(SygJsonProcessHelper.jsonProcess_getindex("get_index", "30.5000", "120.5000").getRet());
		assertEquals(6, SygJsonProcessHelper.jsonProcess_sendtag("get_sendtag").getItemtype().size());
		assertTrue(SygJsonProcessHelper.jsonProcess_getallorderlist("get_all_orderlist").size() >= 2);
	}

	@Test
	public void errandOrder() {
		String[] u = newUser();
		assertEquals(1, SygJsonProcessHelper.jsonProcess_getuserAddr("get_user_addr", u[0], "1").size());
		assertEquals("8.00", SygJsonProcessHelper.jsonProcess_getshipfee("get_ship_fee", "30.2782", "120.1305", "30.2800", "120.1320").getData());
		PhpJsonBean saved = SygJsonProcessHelper.jsonProcess_getsaveorder("save_order", u[0], u[1], "", "2", "1", "两份早餐",
				"1", "20", "1", "", "", null);
		assertEquals("200", saved.getStatus());
		assertEquals("30.00", saved.getMainq());
		ArrayList<SygUserOrder> orders = SygJsonProcessHelper.jsonProcess_orderlist("get_order_list", u[0], "1");
		assertEquals("待支付", orders.get(0).getStatustext());
		assertEquals("两份早餐", SygJsonProcessHelper.jsonProcess_getorderinfo("get_order_info", u[0], saved.getMain_id()).getTitle());
		assertEquals(0, SygJsonProcessHelper.jsonProcess_getuserbonus("get_user_bonus", u[0]).size());
	}
}
