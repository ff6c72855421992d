// Test of the backend replacement of the app's server (stubs/java/backend): home, shop, food and search inces (group 2), read through the app's parsers.
package backend;

import com.google.gson.Gson;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.data.FoodshopToFoodData;
import com.tortatix.gldjuser.data.Shop;
import com.tortatix.gldjuser.data.ShopToFoodView;
import com.tortatix.gldjuser.data.SpeedsShoppingData;
import com.tortatix.gldjuser.entity.ShopGoodsInfoBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home, shop, food and search inces of the backend replacement, read through the app's parsers. */
@RunWith(RobolectricTestRunner.class)
public class ShopApiTest {

	@BeforeClass
	public static void startServer() {
		BackendServer.start();
	}

	@Test
	public void foodShopsOfZoneOne() {
		ArrayList<Shop> shops = JsonProcessHelper.jsonProcess_getshopcategory("get_shop_by_cate", "1", "1", 1);
		assertEquals(1, shops.size());
		assertEquals("老杭帮菜馆", shops.get(0).getSite_name());
		assertEquals("营业中", shops.get(0).getStatus());
		assertEquals("满30减5", shops.get(0).getFull_discount());
	}

	@Test
	public void restingShopIsMarked() {
		ArrayList<Shop> shops = JsonProcessHelper.jsonProcess_getshopcategory("get_shop_by_cate", "2", "6", 2);
		assertEquals("休息中", shops.get(0).getStatus());
	}

	@Test
	public void emptyCategoryGivesNull() {
		assertNull(JsonProcessHelper.jsonProcess_getshopcategory("get_shop_by_cate", "3", "6", 1));
	}

	@Test
	public void shopsByKeywordMatchTheirFoods() {
		ArrayList<Shop> shops = JsonProcessHelper.jsonProcess_getshopcategory("get_shop_by_cate_keyword", "1", "", "草莓");
		assertEquals(1, shops.size());
		assertEquals("3", shops.get(0).getSite_id());
	}

	@Test
	public void marketAndFruitShops() {
		ArrayList<Shop> shops = JsonProcessHelper.jsonProcess_getshopAndcate("get_shop_by_market_fruit", "1");
		assertEquals(2, shops.size());
	}

	@Test
	public void searchFindsFoodsOfTheZoneOnly() {
		ArrayList<ShopToFoodView> foods = JsonProcessHelper.jsonProcess_getsearchlist("search_list", "饭", "3");
		assertEquals(1, foods.size());
		assertEquals("扬州炒饭", foods.get(0).getName());
		assertEquals("1", foods.get(0).getResult());
	}

	@Test
	public void searchWithoutHitFails() {
		ArrayList<ShopToFoodView> foods = JsonProcessHelper.jsonProcess_getsearchlist("search_list", "火锅", "1");
		assertEquals(1, foods.size());
		assertEquals("0", foods.get(0).getResult());
		assertTrue(foods.get(0).getFail().contains("火锅"));
	}

	@Test
	public void shopInfo() {
		FoodshopToFoodData info = JsonProcessHelper.jsonProcess_getshopinfo("get_shop_info", "1");
		assertEquals("老杭帮菜馆", info.getSitename());
		assertEquals(10, Integer.parseInt(info.getService_time_start()) / 60);
		assertEquals("满30减5", info.getFull_discount());
	}

	@Test
	public void shopFoodsPutTheFlashSaleFoodFirst() {
		ArrayList<ShopToFoodView> foods = JsonProcessHelper.jsonProcess_getshopfoodmiao("get_shop_food_miao", "1", "0",
				"0", "1", "1", "103");
		assertEquals(6, foods.size());
		assertEquals("103", foods.get(0).getFid());
		assertEquals("29.90", foods.get(0).getPrice());
		assertTrue(foods.get(0).isHasmiaos());
		assertEquals("老杭帮菜馆", foods.get(0).getShopsname());
		assertEquals("6", foods.get(0).getThreadcount());
	}

	@Test
	public void shopFoodsOfOneGroup() {
		ArrayList<ShopToFoodView> foods = JsonProcessHelper.jsonProcess_getshopfoodmiao("get_shop_food_miao", "1", "12",
				"0", "1", "1", "0");
		assertEquals(2, foods.size());
		assertFalse(foods.get(0).isHasmiaos());
	}

	@Test
	public void shopFoodsAsTheOkHttpScreenReadsThem() throws Exception {
		FormBody body = new FormBody.Builder().add("ince", "get_shop_food_miao").add("sid", "2").add("cate", "0")
				.add("price", "0").add("order", "1").add("page", "1").add("fid", "0").build();
		Request request = new Request.Builder().url("http://www.shop-service.example/mobile/Re/index").post(body).build();
		String json = new OkHttpClient().newCall(request).execute().body().string();
		ShopGoodsInfoBean bean = new Gson().fromJson(json, ShopGoodsInfoBean.class);
		assertEquals(1, bean.getStatus());
		assertEquals(3, bean.getInfo().getGroup().size());
		assertEquals(5, bean.getInfo().getFoods().size());
		assertEquals("21", bean.getInfo().getFoods().get(0).getGroup_id());
		assertEquals(0, bean.getInfo().getFoods().get(0).getIs_miao());
	}

	@Test
	public void commentsFilteredByKind() {
		SpeedsShoppingData all = JsonProcessHelper.jsonProcess_getshopcomment("get_shop_comment_new", "1", "0", "1");
		assertEquals("4", all.getAll());
		assertEquals(4, all.getSpeeds().size());
		assertEquals("2", all.getScore_best());
		SpeedsShoppingData bad = JsonProcessHelper.jsonProcess_getshopcomment("get_shop_comment_new", "1", "1", "1");
		assertEquals(1, bad.getSpeeds().size());
		assertTrue(bad.getSpeeds().get(0).getReplycomment().length() > 0);
	}

	@Test
	public void shopWithoutCommentsFails() {
		assertEquals("0", JsonProcessHelper.jsonProcess_getshopcomment("get_shop_comment_new", "8", "0", "1").getStatus());
	}

	@Test
	public void foodInfo() {
		ShopToFoodView food = JsonProcessHelper.jsonProcess_getfoodinfoince("get_food_info_ince", "301");
		assertEquals("奶油草莓500g", food.getName());
		assertEquals("1", food.getShopstatus());
		assertTrue(food.getBig_image().endsWith("_big.png"));
		assertNull(JsonProcessHelper.jsonProcess_getfoodinfoince("get_food_info_ince", "999"));
	}

	@Test
	public void recommendationsLeaveOutTheFoodAndSoldOutOnes() {
		ArrayList<ShopToFoodView> foods = JsonProcessHelper.jsonProcess_getfoodinfotuijian("get_food_info_tuijian", "1", "101");
		assertEquals(6, foods.size());
		for (ShopToFoodView f : foods) {
			assertFalse("101".equals(f.getFid()) || "106".equals(f.getFid()));
		}
		assertEquals("1", foods.get(0).getSid());
	}

	@Test
	public void topicFoodsOfTheZone() {
		ArrayList<ShopToFoodView> foods = JsonProcessHelper.jsonProcess_getztfood("get_zt_food", "1", "2", "1");
		assertEquals(3, foods.size());
		assertEquals("3", foods.get(0).getThreadcount());
		assertNull(JsonProcessHelper.jsonProcess_getztfood("get_zt_food", "1", "9", "1"));
	}
}
