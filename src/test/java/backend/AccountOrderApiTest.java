// Test of the backend replacement of the app's server (stubs/java/backend): account, address, cart and order inces (group 3), read through the app's parsers.
package backend;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.data.OrdStateTu;
import com.tortatix.gldjuser.data.OrderDataListView;
import com.tortatix.gldjuser.data.OrderDetailsView;
import com.tortatix.gldjuser.data.OrderView;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.ResultView;
import com.tortatix.gldjuser.data.ShopCart;
import com.tortatix.gldjuser.data.UserAddress;
import com.tortatix.gldjuser.data.UserBonus;
import com.tortatix.gldjuser.data.UserOrder;
import com.tortatix.gldjuser.data.Userdata;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account, address, bonus, cart and order inces of the backend replacement, through the app's parsers. */
@RunWith(RobolectricTestRunner.class)
public class AccountOrderApiTest {
	private static int users;

	@BeforeClass
	public static void startServer() {
		BackendServer.start();
	}

	/** A new user with one address near 江南大道 (zone 3); returns uid and the address item id. */
	private static String[] newUser() {
		String name = "t" + System.nanoTime() + (users++);
		String uid = JsonProcessHelper.jsonProcess_reg_user("reg_user", name, "secret1", "").getUid();
		JsonProcessHelper.jsonProcess_adduserAddrmap("add_user_addr_map", uid, "王五", "江南大道588号", "3楼", "13900001111",
				"30.2085", "120.2110", "", "杭州市滨江区江南大道588号");
		String item = JsonProcessHelper.jsonProcess_getuserAddr("get_user_addr_ince", uid, "0").get(0).getItem_id();
		return new String[] { uid, item };
	}

	private static ArrayList<OrderView> lines(String... fidQty) {
		ArrayList<OrderView> list = new ArrayList<OrderView>();
		for (int i = 0; i < fidQty.length; i += 2) {
			OrderView v = new OrderView();
			v.setFid(fidQty[i]);
			v.setStock(fidQty[i + 1]);
			list.add(v);
		}
		return list;
	}

	@Test
	public void loginWithSeedUser() {
		Userdata u = JsonProcessHelper.jsonProcess_user_login("user_login", "test", "123456");
		assertEquals("1", u.getUid());
		Userdata wrong = JsonProcessHelper.jsonProcess_user_login("user_login", "test", "654321");
		assertNull(wrong.getUid());
		assertTrue(wrong.getFail().length() > 0);
	}

	@Test
	public void registerThenLoginAndNoSecondRegistration() {
		Userdata u = JsonProcessHelper.jsonProcess_reg_user("reg_user", "newbie", "abcdef", "13911112222");
		assertEquals("newbie", u.getUname());
		assertEquals(u.getUid(), JsonProcessHelper.jsonProcess_user_login("user_login", "13911112222", "abcdef").getUid());
		assertNull(JsonProcessHelper.jsonProcess_reg_user("reg_user", "newbie", "abcdef", "").getUid());
	}

	@Test
	public void thirdPartyLoginKeepsOneAccount() {
		String uid = JsonProcessHelper.jsonProcess_third_user("the_third_reg", "小明", "openid-1", "", "qq").getUid();
		assertEquals(uid, JsonProcessHelper.jsonProcess_third_user("the_third_reg", "小明", "openid-1", "", "qq").getUid());
	}

	@Test
	public void userInfoAndFeedback() {
		assertEquals("2", JsonProcessHelper.jsonProcess_getuserinfo("get_user_info", "2").getLevel());
		assertNull(JsonProcessHelper.jsonProcess_getuserinfo("get_user_info", "nobody"));
		assertEquals("1", JsonProcessHelper.jsonProcess_feedback("feedback", "2", "希望多些早餐店").getStatus());
		assertEquals("0", JsonProcessHelper.jsonProcess_feedback("feedback", "2", " ").getStatus());
	}

	@Test
	public void addressesAddDefaultAndDelete() {
		String[] u = newUser();
		PhpJsonBean far = JsonProcessHelper.jsonProcess_adduserAddrmap("add_user_addr_map", u[0], "王五", "远郊", "", "13900001111",
				"30.5000", "120.5000", "", "");
		assertEquals("0", far.getStatus());
		assertEquals("1", JsonProcessHelper.jsonProcess_adduserAddr("add_user_addr_ince", u[0], "王五", "文三路1号",
				"13900001111", "1", "1", "").getStatus());
		ArrayList<UserAddress> list = JsonProcessHelper.jsonProcess_getuserAddr("get_user_addr_ince", u[0], "0");
		assertEquals(2, list.size());
		assertEquals("江南大道", list.get(0).getZone_name());
		assertEquals("1", list.get(0).getIs_default());
		String second = list.get(1).getItem_id();
		assertEquals("1", JsonProcessHelper.jsonProcess_setuserAddr("set_default_map", u[0], second).getStatus());
		assertEquals(second, JsonProcessHelper.jsonProcess_getuserAddr("get_user_addr_ince", u[0], "1").get(0).getItem_id());
		assertEquals("1", JsonProcessHelper.jsonProcess_deleteuserAddr("delete_user_addr", u[0], u[1]).getStatus());
		assertEquals("0", JsonProcessHelper.jsonProcess_deleteuserAddr("delete_user_addr", "2", second).getStatus());
		ArrayList<UserAddress> byLat = JsonProcessHelper.jsonProcess_getuserAddrlat("get_user_addr_lat", u[0]);
		assertEquals(1, byLat.size());
		assertEquals("30.2780", byLat.get(0).getLat());
	}

	@Test
	public void bonusesOfSeedUser() {
		ArrayList<UserBonus> list = JsonProcessHelper.jsonProcess_getuserbonus("get_user_bonus", "1");
		assertTrue(list.size() >= 3);
		assertEquals("3", list.get(2).getOrder_status()); // expired
		assertEquals("1", list.get(1).getType()); // shown as 立减
	}

	@Test
	public void cartAddsLimitsAndRemoves() {
		String uid = newUser()[0];
		assertEquals("1", JsonProcessHelper.jsonProcess_getaddcart("addcart", uid, "702", "2").getStatus());
		assertEquals("1", JsonProcessHelper.jsonProcess_getaddcart("addcart", uid, "703", "1").getStatus());
		assertEquals("0", JsonProcessHelper.jsonProcess_getaddcart("addcart", uid, "703", "1000").getStatus());
		assertEquals("0", JsonProcessHelper.jsonProcess_getaddcart("addcart", "", "703", "1").getStatus());
		ArrayList<ShopCart> cart = JsonProcessHelper.jsonProcess_getcartfood("getcart", uid, "3");
		assertEquals(1, cart.size());
		assertEquals("3", cart.get(0).getAllnum());
		assertEquals("46.00", cart.get(0).getAllmoney());
		assertEquals(uid, cart.get(0).getmAddress().getUid());
		assertEquals("1", JsonProcessHelper.jsonProcess_getaddcart("addcart", uid, "703", "-1").getStatus());
		assertEquals(1, JsonProcessHelper.jsonProcess_getcartfood("getcart", uid, "3").get(0).getmCartView().size());
		assertEquals("0", JsonProcessHelper.jsonProcess_getcartfood("getcart", uid, "1").get(0).getmResultView().getStatus());
	}

	@Test
	public void checkoutNeedsAnAddressInTheShopsZone() {
		String[] u = newUser();
		assertEquals("1", JsonProcessHelper.jsonProcess_getsubmitcheckout("submit_check_out", u[1], u[0], lines("702", "1")).getStatus());
		ResultView far = JsonProcessHelper.jsonProcess_getsubmitcheckout("submit_check_out", u[1], u[0], lines("101", "1"));
		assertEquals("0", far.getStatus());
		assertTrue(far.getFail().contains("老杭帮菜馆"));
	}

	@Test
	public void orderConfirmationTotals() {
		String uid = newUser()[0];
		OrderDataListView sure = JsonProcessHelper.jsonProcess_getordersure("new_order_sure", uid, lines("702", "2", "703", "1"), "3");
		assertEquals("46.00", sure.getFood_total_price());
		assertEquals("6.00", sure.getFull_discount());
		assertEquals("4.00", sure.getShip_fee());
		assertEquals("44.00", sure.getTotal_price());
		assertEquals("55.00", sure.getMarket_price());
		assertEquals(2, sure.getmOrderCart().size());
		assertEquals(0, sure.getmHongBao().size());
		OrderDataListView seedUser = JsonProcessHelper.jsonProcess_getordersure("new_order_sure", "1", lines("201", "1"), "3");
		assertTrue(seedUser.getmHongBao().size() >= 1);
		for (com.tortatix.gldjuser.data.HongBao b : seedUser.getmHongBao()) {
			assertEquals("0", b.getLimit_money()); // 满30 and the expired bonus do not fit 7.50
		}
	}

	@Test
	public void orderLifeCycle() throws Exception {
		String[] u = newUser();
		JsonProcessHelper.jsonProcess_getaddcart("addcart", u[0], "702", "2");
		JsonProcessHelper.jsonProcess_getaddcart("addcart", u[0], "703", "1");
		PhpJsonBean saved = JsonProcessHelper.jsonProcess_getsaveorder("save_order_cer", u[0], u[1], "0", "少放辣", "0",
				lines("702", "2", "703", "1"), "3");
		assertEquals("1", saved.getStatus());
		String id = saved.getMain_id();
		assertEquals("0", JsonProcessHelper.jsonProcess_getcartfood("getcart", u[0], "3").get(0).getmResultView().getStatus());

		ArrayList<UserOrder> orders = JsonProcessHelper.jsonProcess_getorder("get_user_order", "1", u[0], "");
		assertEquals(1, orders.size());
		assertEquals("待接单", orders.get(0).getStatus_name());
		assertEquals("55.00", orders.get(0).getFood_amount()); // cash on delivery pays the market price
		assertEquals("0", JsonProcessHelper.JsonProcess_checkorder("check_pay_order", id, "55.00").getIscanPay());
		assertEquals("1", new JSONObject(JsonProcessHelper.cuidan("cuidan", id)).getString("status"));
		assertEquals("0", JsonProcessHelper.jsonProcess_delorder("delete_user_order", u[0], id).getStatus());

		assertEquals("1", JsonProcessHelper.jsonProcess_updateorder("update_user_order", u[0], id, "3").getStatus());
		assertEquals("55", JsonProcessHelper.jsonProcess_getuserinfo("get_user_info", u[0]).getCredit());
		assertEquals("1", JsonProcessHelper.jsonProcess_addcomment("add_comment", id, "很好吃", "5", "5", "4", "30").getStatus());
		assertEquals("0", JsonProcessHelper.jsonProcess_addcomment("add_comment", id, "再评", "5", "5", "4", "30").getStatus());
		assertEquals("1", JsonProcessHelper.jsonProcess_getshopcomment("get_shop_comment_new", "7", "3", "1").getStatus());

		OrderDetailsView detail = JsonProcessHelper.jsonProcess_getorderdetail("get_order_detail", id);
		assertEquals("已完成", detail.getStatusname());
		assertEquals("少放辣", detail.getOrder_mark());
		assertEquals(2, detail.getmOrderFoods().size());
		ArrayList<OrdStateTu> steps = JsonProcessHelper.jsonProcess_getorderstat("get_order_status", id);
		assertEquals("订单已完成", steps.get(steps.size() - 1).getName());

		PhpJsonBean deleted = JsonProcessHelper.jsonProcess_delorder("delete_user_order", u[0], id);
		assertEquals("1", deleted.getStatus());
		assertEquals(0, JsonProcessHelper.jsonProcess_getorder("get_user_order", "1", u[0], "").size());
	}

	@Test
	public void onlineOrderWaitsForPaymentAndCanBeCancelled() {
		String[] u = newUser();
		JsonProcessHelper.jsonProcess_getaddcart("addcart", u[0], "702", "1");
		String stock = JsonProcessHelper.jsonProcess_getfoodinfoince("get_food_info_ince", "702").getStock();
		PhpJsonBean saved = JsonProcessHelper.jsonProcess_getsaveorder("save_order_cer", u[0], u[1], "2", "", "0",
				lines("702", "1"), "3");
		String id = saved.getMain_id();
		assertEquals("2", JsonProcessHelper.jsonProcess_getorder("get_user_order", "1", u[0], "0").get(0).getPaytype());
		assertEquals("1", JsonProcessHelper.JsonProcess_checkorder("check_pay_order", id, "20.00").getIscanPay());
		assertEquals("1", JsonProcessHelper.jsonProcess_updateorder("update_user_order", u[0], id, "4").getStatus());
		assertEquals(stock, JsonProcessHelper.jsonProcess_getfoodinfoince("get_food_info_ince", "702").getStock());
		assertEquals("0", JsonProcessHelper.jsonProcess_updateorder("update_user_order", u[0], id, "3").getStatus());
	}

	@Test
	public void unusableBonusIsRefused() {
		String[] u = newUser();
		PhpJsonBean saved = JsonProcessHelper.jsonProcess_getsaveorder("save_order_cer", u[0], u[1], "2", "", "1",
				lines("702", "1"), "3");
		assertEquals("0", saved.getStatus());
		assertNotNull(saved.getMessage());
	}
}
