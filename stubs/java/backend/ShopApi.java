// Backend replacement of the app's server: start-up, home page, shops, foods and search inces of
// mobile/Re/index. Every reply is computed from the request and the Store.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.d;
import static backend.Store.fail;
import static backend.Store.money;
import static backend.Store.obj;
import static backend.Store.ok;
import static backend.Store.pick;
import static backend.Store.s;

class ShopApi {
	static final int FOOD_PAGE = 50;
	static final int COMMENT_PAGE = 10;
	static final int ZT_PAGE = 10;
	private static final String IMG = "http://www.shop.example/images/";
	private final Store st;

	ShopApi(Store st) {
		this.st = st;
	}

	JsonObject reply(String ince, Map<String, String> f) {
		switch (ince) {
		case "version":
			return st.seed.getAsJsonObject("version");
		case "get_area_ince":
			return areas();
		case "get_zone_ince":
			return zones(f.get("areaid"));
		case "select_user_addr":
			return selectAddr(f.get("lat"), f.get("lng"), f.get("addr"));
		case "get_index_full":
			return indexFull(f.get("zone_id"));
		case "get_shop_by_cate":
			return shopsByCate(f.get("zoneid"), f.get("shopcategory"), f.get("order"), "");
		case "get_shop_by_cate_keyword":
			return shopsByCate(f.get("zoneid"), f.get("shopcategory"), "1", f.get("keyword"));
		case "get_shop_by_market_fruit":
			return shopsByCate(f.get("zoneid"), "market_fruit", "1", "");
		case "search_list":
			return search(f.get("keyword"), f.get("zoneid"));
		case "get_shop_info":
			return shopInfo(f.get("sid"));
		case "get_shop_food_miao":
			return shopFoods(f.get("sid"), f.get("cate"), f.get("price"), f.get("order"), f.get("page"), f.get("fid"));
		case "get_shop_comment_new":
			return comments(f.get("sid"), f.get("type"), f.get("page"));
		case "get_food_info_ince":
			return foodInfo(f.get("fid"));
		case "get_food_info_tuijian":
			return recommend(f.get("zoneid"), f.get("fid"));
		case "get_zt_food":
			return ztFoods(f.get("zoneid"), f.get("ztid"), f.get("page"));
		default:
			return null;
		}
	}

	// ---- start-up ----

	private JsonObject areas() {
		List<JsonObject> info = new ArrayList<JsonObject>();
		for (JsonObject a : st.table("areas")) {
			info.add(pick(a, "area_id", "name"));
		}
		return ok("info", info);
	}

	private JsonObject zones(String areaid) {
		List<JsonObject> info = new ArrayList<JsonObject>();
		for (JsonObject z : st.table("zones")) {
			if (areaid == null || areaid.isEmpty() || "0".equals(areaid) || areaid.equals(s(z, "area_id"))) {
				JsonObject row = pick(z, "zone_id", "name", "lati", "longi", "status", "area_id");
				row.addProperty("area_name", s(st.find("areas", "area_id", s(z, "area_id")), "name"));
				info.add(row);
			}
		}
		return info.isEmpty() ? fail("该区域下暂无商圈") : ok("info", info);
	}

	private JsonObject selectAddr(String lat, String lng, String addr) {
		JsonObject saved = st.find("addresses", "item_id", addr == null ? "" : addr);
		if ((lat == null || lat.isEmpty()) && saved != null) {
			lat = s(saved, "lat");
			lng = s(saved, "lng");
		}
		JsonObject zone = st.zoneAt(d(lat), d(lng));
		if (zone == null) {
			return fail("您所在的位置暂未开通服务");
		}
		return ok("zone_id", s(zone, "zone_id"), "area_id", s(zone, "area_id"));
	}

	private JsonObject indexFull(String zoneId) {
		JsonObject zone = st.find("zones", "zone_id", zoneId == null ? "" : zoneId);
		if (zone == null || !"0".equals(s(zone, "status"))) {
			return obj("status", "0", "fail", "该商圈暂未开通", "data", "");
		}
		List<JsonObject> nav = new ArrayList<JsonObject>();
		for (JsonObject c : st.table("categories")) {
			nav.add(pick(c, "id", "title", "image"));
		}
		List<JsonObject> banners = new ArrayList<JsonObject>();
		for (JsonObject b : st.table("banners")) {
			if (inZone(b, zoneId)) {
				banners.add(pick(b, "name", "url", "zt_url", "title"));
			}
		}
		List<JsonObject> topics = new ArrayList<JsonObject>();
		for (JsonObject t : st.table("topics")) {
			if (inZone(t, zoneId) && !topicFoods(t, zoneId).isEmpty() && isOn(t)) {
				JsonObject row = pick(t, "item_id", "title", "image", "bigimage");
				row.addProperty("startdate", st.dayAt((long) d(t, "start_day")));
				row.addProperty("enddate", st.dayAt((long) d(t, "end_day")));
				topics.add(row);
			}
		}
		JsonObject notice = null;
		for (JsonObject n : st.where("notices", "zone_id", zoneId)) {
			notice = obj("status", "1", "info", obj("content", s(n, "content")), "fail", "");
		}
		if (notice == null) {
			notice = obj("status", "0", "info", new ArrayList<Object>(), "fail", "暂无公告");
		}
		JsonObject miao = null;
		for (JsonObject m : sortedMiaosha()) {
			JsonObject food = st.find("foods", "fid", s(m, "fid"));
			if (miao == null && zoneId.equals(s(shopOf(food), "zone_id")) && before(Store.now(), endOf(m))) {
				miao = spike(food, m);
			}
		}
		JsonObject tuan = null;
		for (JsonObject t : st.table("tuan_foods")) {
			if (tuan == null && zoneId.equals(s(st.find("shops", "site_id", s(t, "sid")), "zone_id")) && isOn(t)) {
				tuan = spike(t, null);
				tuan.addProperty("pingnum", s(t, "pingnum"));
				tuan.addProperty("startdate", st.dayAt((long) d(t, "start_day")) + " 00:00:00");
				tuan.addProperty("enddate", st.dayAt((long) d(t, "end_day")) + " 23:59:59");
			}
		}
		List<JsonObject> best = new ArrayList<JsonObject>();
		for (JsonObject sh : st.where("shops", "zone_id", zoneId)) {
			if ("1".equals(s(sh, "is_best"))) {
				JsonObject row = pick(sh, "site_id", "site_name", "send");
				row.addProperty("latitude", d(sh, "latitude"));
				row.addProperty("longitude", d(sh, "longitude"));
				row.addProperty("score", score(sh));
				row.addProperty("time", s(sh, "time") + "分钟");
				row.addProperty("logo", logo(sh));
				row.addProperty("full_discount", fullDiscount(sh));
				row.addProperty("shop_sale", shopSale(sh));
				List<JsonObject> foods = new ArrayList<JsonObject>();
				for (JsonObject fd : sortFoods(st.where("foods", "sid", s(sh, "site_id")), "0", "2", "")) {
					foods.add(food(fd));
				}
				row.add("foods", Store.json(foods));
				best.add(row);
			}
		}
		JsonObject ttmj = st.seed.getAsJsonObject("ttmj");
		JsonObject data = obj(
				"nav", nav,
				"banner", banners.isEmpty() ? obj("status", "0", "info", "") : obj("status", "1", "info", banners),
				"zt", topics.isEmpty() ? obj("status", "0", "fail", "暂无专题", "info", "")
						: obj("status", "1", "fail", "", "info", topics),
				"msg", notice,
				"miao", miao == null ? obj("status", "0", "info", "") : obj("status", "1", "info", miao),
				"tuan", tuan == null ? obj("status", "0", "info", "") : obj("status", "1", "info", tuan),
				"best", best.isEmpty() ? obj("status", "0", "info", "") : obj("status", "1", "info", best),
				"ttmj", obj("status", "1", "fail", "", "info", pick(ttmj, "title", "href", "sub_title", "thumb")));
		return ok("fail", "", "data", data);
	}

	// ---- shops ----

	private JsonObject shopsByCate(String zoneId, final String category, String order, String keyword) {
		List<JsonObject> shops = new ArrayList<JsonObject>();
		for (JsonObject sh : st.where("shops", "zone_id", zoneId == null ? "" : zoneId)) {
			String cate = s(sh, "shop_category");
			boolean inCate = category == null || category.isEmpty()
					|| ("market_fruit".equals(category) ? st.find("categories", "id", cate).has("market_fruit")
							: category.equals(cate));
			if (inCate && matches(sh, keyword)) {
				shops.add(sh);
			}
		}
		final boolean bySales = "2".equals(order);
		Collections.sort(shops, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				if (bySales) {
					return Double.compare(d(shopSale(b)), d(shopSale(a)));
				}
				int open = s(b, "status").compareTo(s(a, "status"));
				return open != 0 ? open : s(b, "is_best").compareTo(s(a, "is_best"));
			}
		});
		if (shops.isEmpty()) {
			return fail(keyword == null || keyword.isEmpty() ? "该分类下暂无店铺" : "没有找到相关店铺");
		}
		List<JsonObject> info = new ArrayList<JsonObject>();
		for (JsonObject sh : shops) {
			info.add(shop(sh));
		}
		return ok("info", info);
	}

	private boolean matches(JsonObject sh, String keyword) {
		if (keyword == null || keyword.trim().isEmpty() || s(sh, "site_name").contains(keyword.trim())) {
			return true;
		}
		for (JsonObject fd : st.where("foods", "sid", s(sh, "site_id"))) {
			if (foodMatches(fd, keyword.trim())) {
				return true;
			}
		}
		return false;
	}

	private static boolean foodMatches(JsonObject fd, String keyword) {
		return s(fd, "name").contains(keyword) || s(fd, "pinyin").contains(keyword.toLowerCase());
	}

	private JsonObject shopInfo(String sid) {
		JsonObject sh = st.find("shops", "site_id", sid == null ? "" : sid);
		if (sh == null) {
			return fail("店铺不存在");
		}
		JsonObject info = pick(sh, "site_name", "site_id", "address", "service_time_start", "service_time_end", "phone",
				"mobile", "freeship_amount", "shipfee", "notice", "send");
		info.addProperty("logo", logo(sh));
		info.addProperty("full_discount", fullDiscount(sh));
		info.addProperty("score", score(sh));
		info.addProperty("shop_sale", shopSale(sh));
		return ok("info", info);
	}

	/** A page of a shop's foods; the same reply serves JsonProcessHelper and the Gson ShopGoodsInfoBean. */
	private JsonObject shopFoods(String sid, String cate, String price, String order, String page, String fid) {
		JsonObject sh = st.find("shops", "site_id", sid == null ? "" : sid);
		if (sh == null) {
			return fail("店铺不存在");
		}
		List<JsonObject> foods = sortFoods(st.where("foods", "sid", sid), cate, order, price);
		for (int i = 0; i < foods.size(); i++) {
			if (s(foods.get(i), "fid").equals(fid)) {
				foods.add(0, foods.remove(i));
			}
		}
		int p = Math.max(1, (int) d(page));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = (p - 1) * FOOD_PAGE; i < Math.min(foods.size(), p * FOOD_PAGE); i++) {
			rows.add(food(foods.get(i)));
		}
		List<JsonObject> groups = new ArrayList<JsonObject>();
		for (JsonObject g : st.where("groups", "sid", sid)) {
			groups.add(pick(g, "id", "sid", "title"));
		}
		JsonObject info = obj("count", foods.size(), "total_page", (foods.size() + FOOD_PAGE - 1) / FOOD_PAGE,
				"shopstatus", s(sh, "status"), "shopname", s(sh, "site_name"), "group", groups, "foods", rows);
		return obj("status", 1, "info", info);
	}

	/** Group order, then: order "2" by sales, price "1"/"2" by price up/down; cate other than "0" filters. */
	private List<JsonObject> sortFoods(List<JsonObject> foods, String cate, String order, String price) {
		final List<String> groupIds = new ArrayList<String>();
		for (JsonObject g : st.table("groups")) {
			groupIds.add(s(g, "id"));
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject fd : foods) {
			if (cate == null || cate.isEmpty() || "0".equals(cate) || cate.equals(s(fd, "cate_id"))) {
				out.add(fd);
			}
		}
		final boolean bySales = "2".equals(order);
		final int byPrice = "1".equals(price) ? 1 : "2".equals(price) ? -1 : 0;
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				if (byPrice != 0) {
					return byPrice * Double.compare(d(priceOf(a)), d(priceOf(b)));
				}
				if (bySales) {
					return Double.compare(d(b, "sales"), d(a, "sales"));
				}
				return groupIds.indexOf(s(a, "cate_id")) - groupIds.indexOf(s(b, "cate_id"));
			}
		});
		return out;
	}

	private JsonObject comments(String sid, String type, String page) {
		List<JsonObject> all = st.where("comments", "sid", sid == null ? "" : sid);
		if (all.isEmpty()) {
			return fail("暂无评价");
		}
		int best = 0, good = 0, bad = 0;
		double sum = 0, sum1 = 0, sum2 = 0;
		List<JsonObject> chosen = new ArrayList<JsonObject>();
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject c = all.get(i);
			double score = d(c, "score");
			String kind = score >= 4 ? "3" : score >= 3 ? "2" : "1";
			best += "3".equals(kind) ? 1 : 0;
			good += "2".equals(kind) ? 1 : 0;
			bad += "1".equals(kind) ? 1 : 0;
			sum += score;
			sum1 += d(c, "score1");
			sum2 += d(c, "score2");
			if (type == null || type.isEmpty() || "0".equals(type) || type.equals(kind)) {
				chosen.add(c);
			}
		}
		int p = Math.max(1, (int) d(page));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (int i = (p - 1) * COMMENT_PAGE; i < Math.min(chosen.size(), p * COMMENT_PAGE); i++) {
			JsonObject c = chosen.get(i);
			JsonObject user = st.find("users", "uid", s(c, "uid"));
			JsonObject row = pick(c, "itemid", "sid", "order_id", "comment", "score", "score1", "score2", "righttime");
			row.addProperty("name", user == null ? "匿名用户" : s(user, "nick"));
			row.addProperty("img_url", s(user, "head"));
			row.addProperty("addtime", c.has("addtime") ? s(c, "addtime") : st.timeAt((long) d(c, "add_day") * 1440));
			row.add("reply", s(c, "reply").isEmpty() ? Store.json("") : obj("comment", s(c, "reply")));
			list.add(row);
		}
		int n = all.size();
		return ok("number", String.valueOf(COMMENT_PAGE), "count", String.valueOf(chosen.size()),
				"score", money(sum / n), "score1", money(sum1 / n), "score2", money(sum2 / n), "list", list,
				"num", obj("score_bad", String.valueOf(bad), "score_best", String.valueOf(best),
						"score_good", String.valueOf(good), "all", String.valueOf(n)));
	}

	// ---- foods ----

	private JsonObject foodInfo(String fid) {
		JsonObject fd = st.find("foods", "fid", fid == null ? "" : fid);
		if (fd == null) {
			return fail("商品不存在");
		}
		JsonObject sh = shopOf(fd);
		JsonObject info = food(fd);
		info.addProperty("image", IMG + "food_" + s(fd, "fid") + "_big.png");
		info.addProperty("content", fd.has("content") ? s(fd, "content") : "<p>" + s(fd, "name") + "</p>");
		info.addProperty("site_name", s(sh, "site_name"));
		info.addProperty("desc", fd.has("desc") ? s(fd, "desc") : "0");
		return ok("info", info);
	}

	/** Up to six other foods: the same shop's first, best sellers first, then the zone's best sellers. */
	private JsonObject recommend(String zoneId, String fid) {
		JsonObject fd = st.find("foods", "fid", fid == null ? "" : fid);
		if (fd == null) {
			return fail("商品不存在");
		}
		List<JsonObject> pool = sortFoods(st.where("foods", "sid", s(fd, "sid")), "0", "2", "");
		List<JsonObject> zoneFoods = new ArrayList<JsonObject>();
		for (JsonObject other : st.table("foods")) {
			if (s(shopOf(other), "zone_id").equals(zoneId) && !s(other, "sid").equals(s(fd, "sid"))) {
				zoneFoods.add(other);
			}
		}
		pool.addAll(sortFoods(zoneFoods, "0", "2", ""));
		List<JsonObject> info = new ArrayList<JsonObject>();
		for (JsonObject other : pool) {
			if (info.size() < 6 && !s(other, "fid").equals(fid) && !"0".equals(s(other, "stock"))) {
				info.add(food(other));
			}
		}
		return info.isEmpty() ? fail("暂无推荐") : ok("info", info);
	}

	private JsonObject search(String keyword, String zoneId) {
		if (keyword == null || keyword.trim().isEmpty()) {
			return fail("请输入要搜索的商品");
		}
		List<JsonObject> info = new ArrayList<JsonObject>();
		for (JsonObject fd : sortFoods(st.table("foods"), "0", "2", "")) {
			if (s(shopOf(fd), "zone_id").equals(zoneId) && foodMatches(fd, keyword.trim())) {
				info.add(food(fd));
			}
		}
		return info.isEmpty() ? fail("没有找到“" + keyword.trim() + "”相关的商品") : ok("info", info);
	}

	private JsonObject ztFoods(String zoneId, String ztid, String page) {
		JsonObject t = st.find("topics", "item_id", ztid == null ? "" : ztid);
		if (t == null) {
			return fail("专题不存在");
		}
		List<JsonObject> foods = topicFoods(t, zoneId);
		int p = Math.max(1, (int) d(page));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = (p - 1) * ZT_PAGE; i < Math.min(foods.size(), p * ZT_PAGE); i++) {
			rows.add(food(foods.get(i)));
		}
		return ok("info", obj("count", String.valueOf(foods.size()),
				"total_page", String.valueOf((foods.size() + ZT_PAGE - 1) / ZT_PAGE),
				"title", s(t, "title"), "bigimage", s(t, "bigimage"), "foods", rows));
	}

	private List<JsonObject> topicFoods(JsonObject topic, String zoneId) {
		List<JsonObject> foods = new ArrayList<JsonObject>();
		for (com.google.gson.JsonElement id : topic.getAsJsonArray("fids")) {
			JsonObject fd = st.find("foods", "fid", id.getAsString());
			if (fd != null && s(shopOf(fd), "zone_id").equals(zoneId)) {
				foods.add(fd);
			}
		}
		return foods;
	}

	// ---- shared pieces ----

	JsonObject shopOf(JsonObject food) {
		return st.find("shops", "site_id", s(food, "sid"));
	}

	/** Every food key any parser reads (F15, F22, cart and the Gson ShopGoods). */
	JsonObject food(JsonObject fd) {
		JsonObject sale = activeMiaosha(s(fd, "fid"));
		JsonObject o = pick(fd, "fid", "cate_id", "sid", "stock", "market_price", "sales", "name", "is_best");
		o.addProperty("group_id", s(fd, "cate_id"));
		o.addProperty("price", priceOf(fd));
		o.addProperty("check_price", s(fd, "price"));
		o.addProperty("rid", "0");
		o.addProperty("status", "0"); // on sale: the cart reads "1" as 产品已下架 (off the shelf)
		o.addProperty("type", "1");
		o.addProperty("close", "0");
		o.addProperty("del", "0");
		o.addProperty("hide", "0");
		o.addProperty("credit", "0");
		o.addProperty("add_time", st.timeAt(-30L * 1440));
		for (String k : new String[] { "guarantee_period", "tip", "pinyin", "bar_code", "attr" }) {
			o.addProperty(k, s(fd, k));
		}
		o.addProperty("limit_buy", fd.has("limit_buy") ? s(fd, "limit_buy") : "0");
		o.addProperty("default_image", IMG + "food_" + s(fd, "fid") + ".png");
		o.addProperty("shopstatus", s(shopOf(fd), "status"));
		o.addProperty("is_miao", sale == null ? 0 : 1);
		o.addProperty("foodorder", s(sale, "foodorder"));
		o.addProperty("startdate", sale == null ? "" : startOf(sale));
		o.addProperty("enddate", sale == null ? "" : endOf(sale));
		o.addProperty("endtime", sale == null ? "" : endOf(sale));
		return o;
	}

	/** The flash-sale price while a sale of the food runs, otherwise the food's own price. */
	String priceOf(JsonObject fd) {
		JsonObject sale = activeMiaosha(s(fd, "fid"));
		return sale == null ? s(fd, "price") : s(sale, "price");
	}

	JsonObject activeMiaosha(String fid) {
		String now = Store.now();
		for (JsonObject m : st.where("miaosha", "fid", fid)) {
			if (!before(now, startOf(m)) && before(now, endOf(m))) {
				return m;
			}
		}
		return null;
	}

	List<JsonObject> sortedMiaosha() {
		List<JsonObject> list = new ArrayList<JsonObject>(st.table("miaosha"));
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(d(a, "start_min"), d(b, "start_min"));
			}
		});
		return list;
	}

	String startOf(JsonObject sale) {
		return st.timeAt((long) d(sale, "start_min"));
	}

	String endOf(JsonObject sale) {
		return st.timeAt((long) d(sale, "end_min"));
	}

	/** The SPK17 keys of a flash-sale item (sale given) or of a group-buy / presale food (sale null). */
	JsonObject spike(JsonObject fd, JsonObject sale) {
		JsonObject o = pick(fd, "fid", "cate_id", "sid", "market_price", "sales", "name");
		o.addProperty("status", "1");
		o.addProperty("stock", sale == null ? s(fd, "stock") : s(sale, "stock"));
		o.addProperty("price", sale == null ? s(fd, "price") : s(sale, "price"));
		o.addProperty("check_price", s(fd, "price"));
		o.addProperty("add_time", st.timeAt(-30L * 1440));
		o.addProperty("guarantee_period", s(fd, "guarantee_period"));
		o.addProperty("default_image", fd.has("default_image") ? s(fd, "default_image") : IMG + "food_" + s(fd, "fid") + ".png");
		o.addProperty("foodorder", sale == null ? "1" : s(sale, "foodorder"));
		o.addProperty("startdate", sale == null ? "" : startOf(sale));
		o.addProperty("enddate", sale == null ? "" : endOf(sale));
		o.addProperty("hide", "0");
		return o;
	}

	JsonObject shop(JsonObject sh) {
		JsonObject o = pick(sh, "site_id", "send", "uid", "owner_name", "address", "site_name", "shipfee",
				"service_time_start", "service_time_end", "status", "freeship_amount", "is_self", "zone_id", "is_best",
				"shop_category", "first_discount");
		o.addProperty("employee_id", "0");
		o.addProperty("owner_bank", "");
		o.addProperty("balance", "0.00");
		o.addProperty("freeze_balance", "0.00");
		o.addProperty("shop_sale", shopSale(sh));
		o.addProperty("logo", logo(sh));
		o.addProperty("full_discount", fullDiscount(sh));
		o.addProperty("score", score(sh));
		return o;
	}

	static String logo(JsonObject sh) {
		return IMG + "shop_" + s(sh, "site_id") + ".png";
	}

	/** "满30减5" from the shop's rule [30, 5], or "" when it has none. */
	static String fullDiscount(JsonObject sh) {
		if (!sh.has("manjian")) {
			return "";
		}
		return "满" + sh.getAsJsonArray("manjian").get(0).getAsInt() + "减" + sh.getAsJsonArray("manjian").get(1).getAsInt();
	}

	/** The amount taken off a shop's food total by its rule. */
	static double discountFor(JsonObject sh, double foodTotal) {
		if (!sh.has("manjian") || foodTotal < sh.getAsJsonArray("manjian").get(0).getAsDouble()) {
			return 0;
		}
		return sh.getAsJsonArray("manjian").get(1).getAsDouble();
	}

	String shopSale(JsonObject sh) {
		long sales = 0;
		for (JsonObject fd : st.where("foods", "sid", s(sh, "site_id"))) {
			sales += (long) d(fd, "sales");
		}
		return String.valueOf(sales);
	}

	String score(JsonObject sh) {
		List<JsonObject> list = st.where("comments", "sid", s(sh, "site_id"));
		double sum = 0;
		for (JsonObject c : list) {
			sum += d(c, "score");
		}
		return list.isEmpty() ? "5.0" : String.format(java.util.Locale.US, "%.1f", sum / list.size());
	}

	/** Whether today lies between the row's start_day and end_day. */
	private boolean isOn(JsonObject dated) {
		String today = Store.now().substring(0, 10);
		return !before(today, st.dayAt((long) d(dated, "start_day"))) && !before(st.dayAt((long) d(dated, "end_day")), today);
	}

	private static boolean inZone(JsonObject row, String zoneId) {
		return "0".equals(s(row, "zone_id")) || s(row, "zone_id").equals(zoneId);
	}

	private static boolean before(String a, String b) {
		return Store.before(a, b);
	}
}
