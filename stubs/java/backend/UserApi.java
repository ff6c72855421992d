// Backend replacement of the app's server: account, address, bonus, cart and order inces of
// mobile/Re/index. Writes change the Store, so later reads see them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Store.d;
import static backend.Store.fail;
import static backend.Store.money;
import static backend.Store.obj;
import static backend.Store.ok;
import static backend.Store.pick;
import static backend.Store.s;
import static backend.Store.sucess;

class UserApi {
	static final int ORDER_PAGE = 10;
	static final String[] STATUS_NAMES = { "待付款", "待接单", "配送中", "已完成", "已取消" };
	private final Store st;
	private final ShopApi shops;

	UserApi(Store st, ShopApi shops) {
		this.st = st;
		this.shops = shops;
		for (JsonElement e : st.seed.getAsJsonArray("orders")) {
			JsonObject order = e.getAsJsonObject().deepCopy();
			order.addProperty("add_time", st.timeAt((long) d(order, "add_min")));
			fill(order);
			st.table("orders").add(order);
		}
	}

	JsonObject reply(String ince, Map<String, String> f) {
		switch (ince) {
		case "user_login":
			return login(f.get("uname"), f.get("passwd"));
		case "reg_user":
			return register(f.get("uname"), f.get("passwd"), f.get("bind"));
		case "the_third_reg":
			return thirdLogin(f.get("nickname"), f.get("openid"), f.get("face_pic"), f.get("type"));
		case "get_user_info":
			return userInfo(f.get("uid"));
		case "feedback":
			return feedback(f.get("uid"), f.get("content"));
		case "get_user_addr_ince":
		case "get_user_addr_lat":
			return addresses(f.get("uid"), "1".equals(f.get("is_default")));
		case "add_user_addr_map":
		case "add_user_addr_ince":
			return saveAddress(f);
		case "set_default_map":
			return setDefault(f.get("uid"), f.get("itemid"));
		case "delete_user_addr":
			return deleteAddress(f.get("uid"), f.get("itemid"));
		case "get_user_bonus":
			return ok("info", bonuses(f.get("uid")));
		case "addcart":
			return addCart(f.get("uid"), f.get("fid"), f.get("num"));
		case "getcart":
			return cart(f.get("uid"), f.get("zoneid"));
		case "submit_check_out": {
			String error = check(f.get("uid"), f.get("addr_item_id"), items(f.get("cart_list")));
			return error != null ? fail(error) : sucess("可以结算");
		}
		case "new_order_sure":
			return orderSure(f.get("uid"), items(f.get("cart_list")));
		case "save_order_cer":
			return saveOrder(f);
		case "get_user_order":
			return orders(f.get("uid"), f.get("status"), f.get("page"));
		case "get_order_detail":
			return orderDetail(f.get("order_id"));
		case "update_user_order":
			return updateOrder(f.get("uid"), f.get("order_id"), f.get("orderstatus"));
		case "delete_user_order":
			return deleteOrder(f.get("uid"), f.get("order_id"));
		case "add_comment":
			return addComment(f);
		case "get_order_status":
			return orderStatus(f.get("order_id"));
		case "check_pay_order":
			return checkPay(f.get("order_id"));
		case "cuidan":
			return remind(f.get("jid"));
		default:
			return null;
		}
	}

	// ---- account ----

	private JsonObject login(String uname, String passwd) {
		for (JsonObject u : st.table("users")) {
			boolean name = s(u, "uname").equals(uname) || (!s(u, "phone").isEmpty() && s(u, "phone").equals(uname));
			if (name && s(u, "passwd").equals(passwd) && !s(u, "passwd").isEmpty()) {
				return userReply(u);
			}
		}
		return fail("用户名或密码错误");
	}

	private JsonObject register(String uname, String passwd, String phone) {
		if (uname == null || uname.trim().isEmpty() || passwd == null || passwd.length() < 6) {
			return fail("请输入用户名和至少6位的密码");
		}
		if (st.find("users", "uname", uname.trim()) != null || (phone != null && st.find("users", "phone", phone) != null)) {
			return fail("该用户名或手机号已被注册");
		}
		JsonObject u = obj("uid", st.nextId("users", "uid"), "uname", uname.trim(), "passwd", passwd,
				"phone", phone == null ? "" : phone, "outsrc", "0", "level", "1", "credit", "0", "head", "",
				"nick", uname.trim().substring(0, 1) + "**");
		st.table("users").add(u);
		return userReply(u);
	}

	private JsonObject thirdLogin(String nickname, String openid, String face, String type) {
		if (openid == null || openid.isEmpty()) {
			return fail("授权失败");
		}
		for (JsonObject u : st.table("users")) {
			if (s(u, "openid").equals(openid) && s(u, "outsrc").equals(type)) {
				return userReply(u);
			}
		}
		String name = nickname == null || nickname.isEmpty() ? "用户" + openid : nickname;
		JsonObject u = obj("uid", st.nextId("users", "uid"), "uname", name, "passwd", "", "phone", "",
				"outsrc", type == null ? "" : type, "openid", openid, "level", "1", "credit", "0",
				"head", face == null ? "" : face, "nick", name.substring(0, 1) + "**");
		st.table("users").add(u);
		return userReply(u);
	}

	private static JsonObject userReply(JsonObject u) {
		return ok("info", pick(u, "uid", "uname", "passwd", "outsrc"));
	}

	private JsonObject userInfo(String uid) {
		JsonObject u = user(uid);
		return u == null ? fail("用户不存在") : ok("info", pick(u, "level", "credit"));
	}

	private JsonObject feedback(String uid, String content) {
		if (user(uid) == null) {
			return fail("请先登录");
		}
		if (content == null || content.trim().isEmpty()) {
			return fail("反馈内容不能为空");
		}
		st.table("feedbacks").add(obj("uid", uid, "content", content.trim(), "add_time", Store.now()));
		return sucess("感谢您的反馈");
	}

	JsonObject user(String uid) {
		return st.find("users", "uid", uid == null ? "" : uid);
	}

	// ---- addresses ----

	/** An address with every key the address parsers read; zone and area follow from the point. */
	JsonObject address(JsonObject a) {
		JsonObject zone = a.has("zone_id") ? st.find("zones", "zone_id", s(a, "zone_id")) : st.zoneAt(d(a, "lat"), d(a, "lng"));
		JsonObject area = st.find("areas", "area_id", s(zone, "area_id"));
		JsonObject o = pick(a, "item_id", "uid", "uname", "is_default", "phone", "map_addr", "map_number", "lat", "lng",
				"map_location");
		o.addProperty("address", (s(a, "map_addr") + " " + s(a, "map_number")).trim());
		o.addProperty("zone_id", s(zone, "zone_id"));
		o.addProperty("zone_name", s(zone, "name"));
		o.addProperty("area_id", s(zone, "area_id"));
		o.addProperty("area_name", s(area, "name"));
		o.addProperty("address2", s(area, "name") + s(zone, "name"));
		return o;
	}

	/** The user's addresses, the default one first. */
	List<JsonObject> userAddresses(String uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : st.where("addresses", "uid", uid == null ? "" : uid)) {
			out.add("1".equals(s(a, "is_default")) ? 0 : out.size(), a);
		}
		return out;
	}

	private JsonObject addresses(String uid, boolean onlyDefault) {
		if (user(uid) == null) {
			return fail("请先登录");
		}
		List<JsonObject> info = new ArrayList<JsonObject>();
		for (JsonObject a : userAddresses(uid)) {
			if (!onlyDefault || "1".equals(s(a, "is_default"))) {
				info.add(address(a));
			}
		}
		return ok("info", info);
	}

	private JsonObject saveAddress(Map<String, String> f) {
		String uid = f.get("uid");
		if (user(uid) == null) {
			return fail("请先登录");
		}
		boolean map = f.containsKey("map_addr");
		String place = map ? f.get("map_addr") : f.get("address");
		if (empty(f.get("uname")) || empty(place)) {
			return fail("请填写联系人和地址");
		}
		if (f.get("phone") == null || !f.get("phone").matches("1\\d{10}")) {
			return fail("请填写正确的手机号");
		}
		JsonObject zone = map ? st.zoneAt(d(f.get("lat")), d(f.get("lng"))) : st.find("zones", "zone_id", nz(f.get("zoneid")));
		if (zone == null || !"0".equals(s(zone, "status"))) {
			return fail("该地址暂不在配送范围内");
		}
		JsonObject a = st.find("addresses", "item_id", nz(f.get("itemid")));
		boolean isNew = a == null || !s(a, "uid").equals(uid);
		if (isNew) {
			a = obj("item_id", st.nextId("addresses", "item_id"), "uid", uid,
					"is_default", st.where("addresses", "uid", uid).isEmpty() ? "1" : "0");
			st.table("addresses").add(a);
		}
		a.addProperty("uname", f.get("uname"));
		a.addProperty("phone", f.get("phone"));
		a.addProperty("map_addr", place);
		a.addProperty("map_number", map ? nz(f.get("map_number")) : "");
		a.addProperty("map_location", map ? nz(f.get("map_location")) : s(zone, "name") + place);
		a.addProperty("lat", map ? f.get("lat") : s(zone, "lati"));
		a.addProperty("lng", map ? f.get("lng") : s(zone, "longi"));
		if (!map) {
			a.addProperty("zone_id", s(zone, "zone_id"));
		} else {
			a.remove("zone_id");
		}
		return sucess(isNew ? "添加成功" : "修改成功");
	}

	private JsonObject setDefault(String uid, String itemid) {
		JsonObject a = st.find("addresses", "item_id", nz(itemid));
		if (a == null || !s(a, "uid").equals(uid)) {
			return fail("地址不存在");
		}
		for (JsonObject other : st.where("addresses", "uid", uid)) {
			other.addProperty("is_default", other == a ? "1" : "0");
		}
		return sucess("设置成功");
	}

	private JsonObject deleteAddress(String uid, String itemid) {
		JsonObject a = st.find("addresses", "item_id", nz(itemid));
		if (a == null || !s(a, "uid").equals(uid)) {
			return fail("地址不存在");
		}
		st.table("addresses").remove(a);
		List<JsonObject> rest = st.where("addresses", "uid", uid);
		if ("1".equals(s(a, "is_default")) && !rest.isEmpty()) {
			rest.get(0).addProperty("is_default", "1");
		}
		return sucess("删除成功");
	}

	// ---- bonuses ----

	/** The user's bonuses; order_status "1" usable, "2" used, "3" expired. */
	List<JsonObject> bonuses(String uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject b : st.where("bonuses", "uid", uid == null ? "" : uid)) {
			JsonObject o = pick(b, "item_id", "bonus_id", "type_name", "type_money", "type", "limit_money");
			o.addProperty("use_start_date", startDay(b));
			o.addProperty("use_end_date", endDay(b));
			o.addProperty("order_status", b.has("order_id") ? "2" : Store.before(endDay(b), today()) ? "3" : "1");
			out.add(o);
		}
		return out;
	}

	String startDay(JsonObject b) {
		return b.has("use_start_date") ? s(b, "use_start_date") : st.dayAt((long) d(b, "start_day"));
	}

	String endDay(JsonObject b) {
		return b.has("use_end_date") ? s(b, "use_end_date") : st.dayAt((long) d(b, "end_day"));
	}

	private boolean usable(JsonObject b, double amount) {
		return !b.has("order_id") && !Store.before(today(), startDay(b)) && !Store.before(endDay(b), today())
				&& d(b, "limit_money") <= amount;
	}

	// ---- cart ----

	private JsonObject addCart(String uid, String fid, String num) {
		if (user(uid) == null) {
			return fail("请先登录");
		}
		JsonObject fd = st.find("foods", "fid", nz(fid));
		if (fd == null) {
			return fail("商品不存在或已下架");
		}
		int delta = (int) d(num);
		JsonObject row = null;
		for (JsonObject r : st.where("cart", "uid", uid)) {
			row = s(r, "fid").equals(fid) ? r : row;
		}
		int quantity = (row == null ? 0 : (int) d(row, "quantity")) + delta;
		if (delta > 0) {
			if (!"1".equals(s(shops.shopOf(fd), "status"))) {
				return fail("店铺休息中，暂不能购买");
			}
			if (quantity > d(fd, "stock")) {
				return fail("商品超出库存数量"); // the cart reads this text to undo its early +1
			}
			if (d(fd, "limit_buy") > 0 && quantity > d(fd, "limit_buy")) {
				return fail("该商品限购" + s(fd, "limit_buy") + "件");
			}
		}
		if (quantity <= 0) {
			st.table("cart").remove(row);
			return sucess("已从购物车移除");
		}
		if (row == null) {
			row = obj("uid", uid, "fid", fid);
			st.table("cart").add(row);
		}
		row.addProperty("quantity", quantity);
		return sucess(delta > 0 ? "加入购物车成功" : "已减少");
	}

	private JsonObject cart(String uid, String zoneId) {
		if (user(uid) == null) {
			return fail("请先登录");
		}
		Map<String, List<JsonObject>> byShop = new LinkedHashMap<String, List<JsonObject>>();
		int allnum = 0;
		double allmoney = 0, allmarket = 0;
		for (JsonObject r : st.where("cart", "uid", uid)) {
			JsonObject fd = st.find("foods", "fid", s(r, "fid"));
			JsonObject sh = shops.shopOf(fd);
			if (empty(zoneId) || s(sh, "zone_id").equals(zoneId)) {
				int q = (int) d(r, "quantity");
				JsonObject o = shops.food(fd);
				double price = d(o, "price");
				o.addProperty("quantity", String.valueOf(q));
				o.addProperty("amount", money(price * q));
				o.addProperty("market_amount", money(d(fd, "market_price") * q));
				o.addProperty("is_miao", s(o, "is_miao"));
				if (!byShop.containsKey(s(sh, "site_id"))) {
					byShop.put(s(sh, "site_id"), new ArrayList<JsonObject>());
				}
				byShop.get(s(sh, "site_id")).add(o);
				allnum += q;
				allmoney += price * q;
				allmarket += d(fd, "market_price") * q;
			}
		}
		if (byShop.isEmpty()) {
			return fail("购物车还是空的");
		}
		List<JsonObject> info = new ArrayList<JsonObject>();
		for (Map.Entry<String, List<JsonObject>> e : byShop.entrySet()) {
			JsonObject sh = st.find("shops", "site_id", e.getKey());
			JsonObject row = pick(sh, "site_name", "site_id");
			// the cart shows these as they come ("营业时间  10:00-22:00"); the shop stores minutes
			for (String k : new String[] { "service_time_start", "service_time_end" }) {
				row.addProperty(k, String.format(Locale.US, "%d:%02d", (int) d(sh, k) / 60, (int) d(sh, k) % 60));
			}
			row.addProperty("shopstatus", s(sh, "status"));
			row.add("foods", Store.json(e.getValue()));
			info.add(row);
		}
		JsonObject addr = null;
		for (JsonObject a : userAddresses(uid)) {
			JsonObject full = address(a);
			if (addr == null || (!s(addr, "zone_id").equals(zoneId) && s(full, "zone_id").equals(zoneId))) {
				addr = full;
			}
		}
		return ok("allnum", String.valueOf(allnum), "allmoney", money(allmoney), "allmarketmoney", money(allmarket),
				"addr", addr == null ? Store.json("") : pick(addr, "item_id", "uid", "uname", "area_id", "zone_id",
						"is_default", "phone", "address", "address2"),
				"info", info);
	}

	/** The cart_list form field, [{"fid":..,"stock":quantity},..], as fid to quantity. */
	static Map<String, Integer> items(String cartList) {
		Map<String, Integer> out = new LinkedHashMap<String, Integer>();
		try {
			for (JsonElement e : JsonParser.parseString(cartList == null ? "[]" : cartList).getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				out.put(s(o, "fid"), (int) d(o, "stock"));
			}
		} catch (RuntimeException e) {
			out.clear();
		}
		return out;
	}

	/** Why the items cannot be ordered to that address, or null when they can. */
	private String check(String uid, String addrItemId, Map<String, Integer> items) {
		if (user(uid) == null) {
			return "请先登录";
		}
		if (items.isEmpty()) {
			return "请选择要结算的商品";
		}
		JsonObject a = st.find("addresses", "item_id", nz(addrItemId));
		String zone = a == null || !s(a, "uid").equals(uid) ? null : s(address(a), "zone_id");
		for (Map.Entry<String, Integer> e : items.entrySet()) {
			JsonObject fd = st.find("foods", "fid", e.getKey());
			if (fd == null || e.getValue() <= 0) {
				return "商品不存在或已下架";
			}
			JsonObject sh = shops.shopOf(fd);
			if (e.getValue() > d(fd, "stock")) {
				return s(fd, "name") + "库存不足";
			}
			if (!"1".equals(s(sh, "status"))) {
				return s(sh, "site_name") + "休息中";
			}
			if (zone == null) {
				return "请先添加收货地址";
			}
			if (!zone.equals(s(sh, "zone_id"))) {
				return "收货地址不在" + s(sh, "site_name") + "的配送范围内";
			}
		}
		return null;
	}

	/** Totals of an order by shop: food, market, ship, full discount; plus the lines and the longest time. */
	private static class Totals {
		double food, market, ship, discount;
		int minutes;
		List<JsonObject> lines = new ArrayList<JsonObject>();
		Map<String, List<JsonObject>> byShop = new LinkedHashMap<String, List<JsonObject>>();
	}

	private Totals totals(Map<String, Integer> items) {
		Totals t = new Totals();
		for (Map.Entry<String, Integer> e : items.entrySet()) {
			JsonObject fd = st.find("foods", "fid", e.getKey());
			if (fd == null) {
				continue;
			}
			String price = shops.priceOf(fd);
			JsonObject line = pick(fd, "fid", "attr", "market_price", "sid");
			line.addProperty("fname", s(fd, "name"));
			line.addProperty("stock", String.valueOf(e.getValue()));
			line.addProperty("quantity", String.valueOf(e.getValue()));
			line.addProperty("price", price);
			line.addProperty("check_price", s(fd, "price"));
			line.addProperty("prices", money(d(price) * e.getValue()));
			t.lines.add(line);
			if (!t.byShop.containsKey(s(fd, "sid"))) {
				t.byShop.put(s(fd, "sid"), new ArrayList<JsonObject>());
			}
			t.byShop.get(s(fd, "sid")).add(line);
		}
		for (Map.Entry<String, List<JsonObject>> e : t.byShop.entrySet()) {
			JsonObject sh = st.find("shops", "site_id", e.getKey());
			double food = 0, market = 0;
			for (JsonObject line : e.getValue()) {
				food += d(line, "prices");
				market += d(line, "market_price") * d(line, "quantity");
			}
			t.food += food;
			t.market += market;
			t.ship += food >= d(sh, "freeship_amount") ? 0 : d(sh, "shipfee");
			t.discount += ShopApi.discountFor(sh, food);
			t.minutes = Math.max(t.minutes, (int) d(sh, "time"));
		}
		return t;
	}

	private JsonObject orderSure(String uid, Map<String, Integer> items) {
		if (user(uid) == null) {
			return fail("请先登录");
		}
		Totals t = totals(items);
		if (t.lines.isEmpty()) {
			return fail("请选择要结算的商品");
		}
		List<JsonObject> hongbao = new ArrayList<JsonObject>();
		for (JsonObject b : st.where("bonuses", "uid", uid)) {
			if (usable(b, t.food - t.discount)) {
				JsonObject o = pick(b, "bonus_id", "item_id", "limit_money", "type", "type_money", "type_name");
				o.addProperty("is_use", "0");
				o.addProperty("items", s(b, "item_id"));
				o.addProperty("use_start_date", startDay(b));
				o.addProperty("use_end_date", endDay(b));
				o.addProperty("user_id", uid);
				hongbao.add(o);
			}
		}
		String expect = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + t.minutes * 60000L));
		return ok("expect_time", expect, "total_price", money(t.food + t.ship - t.discount),
				"total_market_price", money(t.market + t.ship), "ship_fee", money(t.ship), "packing_fee", "0.00",
				"food_total_price", money(t.food), "food_total_market_price", money(t.market),
				"full_discount", money(t.discount), "hongbao", hongbao, "info", t.lines);
	}

	// ---- orders ----

	private JsonObject saveOrder(Map<String, String> f) {
		String uid = f.get("uid");
		Map<String, Integer> items = items(f.get("cart_list"));
		String error = check(uid, f.get("addr_item_id"), items);
		if (error != null) {
			return fail(error);
		}
		String payType = empty(f.get("pay_type")) ? "0" : f.get("pay_type");
		boolean cod = "0".equals(payType);
		Totals t = totals(items);
		JsonObject bonus = null;
		if (!cod && !empty(f.get("bonus_use")) && !"0".equals(f.get("bonus_use"))) {
			bonus = st.find("bonuses", "item_id", f.get("bonus_use"));
			if (bonus == null || !s(bonus, "uid").equals(uid) || !usable(bonus, t.food - t.discount)) {
				return fail("该红包不能使用");
			}
		}
		String mainId = st.nextId("orders", "order_id");
		for (Map.Entry<String, List<JsonObject>> e : t.byShop.entrySet()) {
			JsonObject order = obj("order_id", st.nextId("orders", "order_id"), "main_id", mainId, "uid", uid,
					"addr_item_id", f.get("addr_item_id"), "pay_type", payType, "order_mark", nz(f.get("order_mark")),
					"status", cod ? "1" : "0", "add_time", Store.now(), "items", e.getValue());
			if (bonus != null) {
				order.addProperty("bonus_id", s(bonus, "item_id"));
				bonus.addProperty("order_id", s(order, "order_id"));
				bonus = null;
			}
			fill(order);
			st.table("orders").add(order);
			for (JsonObject line : e.getValue()) {
				JsonObject fd = st.find("foods", "fid", s(line, "fid"));
				fd.addProperty("stock", String.valueOf((int) (d(fd, "stock") - d(line, "quantity"))));
				fd.addProperty("sales", String.valueOf((int) (d(fd, "sales") + d(line, "quantity"))));
				for (Iterator<JsonObject> it = st.table("cart").iterator(); it.hasNext();) {
					JsonObject r = it.next();
					if (s(r, "uid").equals(uid) && s(r, "fid").equals(s(line, "fid"))) {
						it.remove();
					}
				}
			}
		}
		return ok("pay_type", payType, "main_id", mainId);
	}

	/** Completes an order record from its uid, addr_item_id, pay_type, status, add_time and items. */
	void fill(JsonObject order) {
		JsonArray lines = new JsonArray();
		double food = 0, market = 0;
		int num = 0;
		String sid = "";
		for (JsonElement e : order.getAsJsonArray("items")) {
			JsonObject in = e.getAsJsonObject();
			JsonObject fd = anyFood(s(in, "fid"));
			String price = in.has("price") ? s(in, "price") : s(fd, "price");
			int q = (int) d(in, "quantity");
			// a cash order is paid at market prices (food_amount below), so its lines show them
			lines.add(obj("fid", s(fd, "fid"), "fname", s(fd, "name"), "price",
					"0".equals(s(order, "pay_type")) ? s(fd, "market_price") : price, "quantity", String.valueOf(q)));
			food += d(price) * q;
			market += d(fd, "market_price") * q;
			num += q;
			sid = s(fd, "sid");
		}
		JsonObject sh = st.find("shops", "site_id", sid);
		boolean cod = "0".equals(s(order, "pay_type"));
		boolean plain = !order.has("ordertype") || "1".equals(s(order, "ordertype"));
		double ship = food >= d(sh, "freeship_amount") ? 0 : d(sh, "shipfee");
		double discount = cod || !plain ? 0 : ShopApi.discountFor(sh, food);
		JsonObject bonus = st.find("bonuses", "item_id", s(order, "bonus_id"));
		double coupon = bonus == null ? 0 : d(bonus, "type_money");
		double goods = cod ? market : food;
		JsonObject addr = address(st.find("addresses", "item_id", s(order, "addr_item_id")));
		order.add("items", lines);
		order.addProperty("site_id", sid);
		order.addProperty("zone_id", s(sh, "zone_id"));
		order.addProperty("food_num", String.valueOf(num));
		order.addProperty("food_amount", money(goods));
		order.addProperty("ship_fee", money(ship));
		order.addProperty("promotion_discount", money(discount));
		order.addProperty("coupon_discount", money(coupon));
		order.addProperty("order_amount", money(Math.max(0, goods + ship - discount - coupon)));
		for (String k : new String[] { "uname", "phone", "lat", "lng" }) {
			order.addProperty(k, s(addr, k));
		}
		order.addProperty("address1", s(addr, "address2"));
		order.addProperty("address2", s(addr, "address"));
		order.addProperty("ordertype", order.has("ordertype") ? s(order, "ordertype") : "1");
		if (!order.has("history")) {
			order.add("history", new JsonArray());
			step(order, "订单已提交", s(order, "add_time"), cod ? "货到付款" : "等待支付");
		}
	}

	/** A food of the shops, of a group buy or of a presale. */
	JsonObject anyFood(String fid) {
		for (String table : new String[] { "foods", "tuan_foods", "yushou" }) {
			JsonObject fd = st.find(table, "fid", fid);
			if (fd != null) {
				return fd;
			}
		}
		return null;
	}

	static void step(JsonObject order, String name, String date, String mark) {
		order.getAsJsonArray("history").add(obj("name", name, "date", date, "mark", mark, "status", s(order, "status")));
	}

	/** An order waiting for the shop is taken and sent out five minutes after it was placed. */
	private void advance(JsonObject order) {
		if ("1".equals(s(order, "status")) && Store.before(s(order, "add_time"), minutesAgo(5))) {
			order.addProperty("status", "2");
			step(order, "商家已接单", minutesAgo(4), s(st.find("shops", "site_id", s(order, "site_id")), "site_name"));
			step(order, "骑手配送中", minutesAgo(0), "骑手正在为您配送");
		}
	}

	JsonObject order(String orderId) {
		JsonObject o = st.find("orders", "order_id", nz(orderId));
		if (o == null) {
			o = st.find("orders", "main_id", nz(orderId));
		}
		if (o != null) {
			advance(o);
		}
		return o;
	}

	private JsonObject orders(String uid, String status, String page) {
		if (user(uid) == null) {
			return fail("请先登录");
		}
		List<JsonObject> chosen = new ArrayList<JsonObject>();
		List<JsonObject> all = st.where("orders", "uid", uid);
		for (int i = all.size() - 1; i >= 0; i--) {
			advance(all.get(i));
			if (empty(status) || "all".equals(status) || "-1".equals(status) || status.equals(s(all.get(i), "status"))) {
				chosen.add(all.get(i));
			}
		}
		int p = Math.max(1, (int) d(page));
		List<JsonObject> info = new ArrayList<JsonObject>();
		for (int i = (p - 1) * ORDER_PAGE; i < Math.min(chosen.size(), p * ORDER_PAGE); i++) {
			JsonObject o = chosen.get(i);
			String st0 = s(o, "status");
			JsonObject row = pick(o, "order_id", "add_time", "food_num", "ordertype", "tuan_id");
			row.addProperty("order_image", "http://www.shop.example/images/food_"
					+ s(o.getAsJsonArray("items").get(0).getAsJsonObject(), "fid") + ".png");
			row.addProperty("shopname", s(st.find("shops", "site_id", s(o, "site_id")), "site_name"));
			row.addProperty("food_amount", s(o, "order_amount"));
			row.addProperty("status", st0);
			row.addProperty("paytype", s(o, "pay_type"));
			row.addProperty("score_set", o.has("scored") ? "1" : "0");
			row.addProperty("status_name", statusName(st0));
			row.addProperty("paytype_name", payName(s(o, "pay_type")));
			JsonObject tuan = st.find("tuans", "tuan_id", s(o, "tuan_id"));
			String tuanStatus = tuan == null ? "" : PromoApi.tuanStatus(st, tuan);
			row.addProperty("tuaninfo", tuan == null ? "" : "0".equals(tuanStatus)
					? "拼团中，还差" + PromoApi.left(st, tuan) + "人" : "1".equals(tuanStatus) ? "拼团成功" : "拼团失败");
			row.addProperty("tuanstatus", tuanStatus);
			row.addProperty("show_del", "3".equals(st0) || "4".equals(st0) ? "1" : "0");
			info.add(row);
		}
		return ok("count", String.valueOf(chosen.size()), "number", String.valueOf(ORDER_PAGE), "info", info);
	}

	private JsonObject orderDetail(String orderId) {
		JsonObject o = order(orderId);
		if (o == null) {
			return fail("订单不存在");
		}
		JsonObject sh = st.find("shops", "site_id", s(o, "site_id"));
		JsonObject u = user(s(o, "uid"));
		JsonObject detail = pick(o, "order_id", "status", "zone_id", "site_id", "uid", "food_num", "food_amount", "ship_fee",
				"promotion_discount", "coupon_discount", "order_amount", "add_time", "order_mark", "uname", "phone",
				"address1", "address2");
		detail.addProperty("type", s(o, "ordertype"));
		detail.addProperty("paytype", s(o, "pay_type"));
		detail.addProperty("source", "android");
		detail.addProperty("pay_trade_no", "");
		detail.addProperty("food_check_amount", s(o, "food_amount"));
		detail.addProperty("packing_fee", "0.00");
		detail.addProperty("discount", money(d(o, "promotion_discount") + d(o, "coupon_discount")));
		detail.addProperty("delivery_id", "0");
		detail.addProperty("delivery_name", "1".equals(s(sh, "send")) ? "商家配送" : "平台配送");
		detail.addProperty("confirm_time", "");
		detail.addProperty("send_time", "");
		detail.addProperty("delivery_type", s(sh, "send"));
		detail.addProperty("expect_time", s(sh, "time") + "分钟");
		detail.addProperty("portrait", s(u, "head"));
		detail.addProperty("phone_addr", "杭州");
		detail.addProperty("buy_times", String.valueOf(st.where("orders", "uid", s(o, "uid")).size()));
		detail.addProperty("time_deliver", "尽快送达");
		detail.addProperty("credit", String.valueOf((int) d(o, "order_amount")));
		detail.addProperty("coupon_code", s(o, "bonus_id"));
		detail.addProperty("feature", "");
		detail.addProperty("remark", s(o, "order_mark"));
		detail.addProperty("evaluation", o.has("scored") ? "1" : "0");
		detail.addProperty("sending", "2".equals(s(o, "status")) ? "1" : "0");
		detail.addProperty("print_status", "0");
		detail.addProperty("payname", payName(s(o, "pay_type")));
		detail.addProperty("statusname", statusName(s(o, "status")));
		detail.addProperty("paymodel", "0".equals(s(o, "pay_type")) ? "0" : "1");
		detail.addProperty("tel", s(sh, "phone"));
		detail.addProperty("empname", "2".equals(s(o, "status")) ? "刘师傅" : "");
		detail.addProperty("site_name", s(sh, "site_name"));
		return ok("order", detail, "food", o.getAsJsonArray("items"));
	}

	private JsonObject updateOrder(String uid, String orderId, String to) {
		JsonObject o = order(orderId);
		if (o == null || !s(o, "uid").equals(uid)) {
			return fail("订单不存在");
		}
		String now = s(o, "status");
		if ("4".equals(to) && ("0".equals(now) || "1".equals(now))) {
			o.addProperty("status", "4");
			step(o, "订单已取消", Store.now(), "用户取消");
			for (JsonElement e : o.getAsJsonArray("items")) {
				JsonObject fd = anyFood(s(e.getAsJsonObject(), "fid"));
				fd.addProperty("stock", String.valueOf((int) (d(fd, "stock") + d(e.getAsJsonObject(), "quantity"))));
			}
			JsonObject bonus = st.find("bonuses", "item_id", s(o, "bonus_id"));
			if (bonus != null) {
				bonus.remove("order_id");
			}
			return sucess("订单已取消");
		}
		if ("3".equals(to) && ("1".equals(now) || "2".equals(now))) {
			o.addProperty("status", "3");
			step(o, "订单已完成", Store.now(), "已确认收货");
			JsonObject u = user(uid);
			u.addProperty("credit", String.valueOf((int) (d(u, "credit") + d(o, "order_amount"))));
			return sucess("已确认收货");
		}
		return fail("当前订单状态为" + statusName(now) + "，不能进行此操作");
	}

	private JsonObject deleteOrder(String uid, String orderId) {
		JsonObject o = order(orderId);
		if (o == null || !s(o, "uid").equals(uid)) {
			return fail("订单不存在");
		}
		if (!"3".equals(s(o, "status")) && !"4".equals(s(o, "status"))) {
			return fail("进行中的订单不能删除");
		}
		st.table("orders").remove(o);
		return obj("status", "1", "fail", "订单已删除");
	}

	private JsonObject addComment(Map<String, String> f) {
		JsonObject o = order(f.get("order_id"));
		if (o == null) {
			return fail("订单不存在");
		}
		if (!"3".equals(s(o, "status")) || o.has("scored")) {
			return fail(o.has("scored") ? "该订单已评价" : "订单完成后才能评价");
		}
		if (empty(f.get("comment"))) {
			return fail("请填写评价内容");
		}
		st.table("comments").add(obj("itemid", st.nextId("comments", "itemid"), "sid", s(o, "site_id"),
				"order_id", s(o, "order_id"), "uid", s(o, "uid"), "comment", f.get("comment"), "addtime", Store.now(),
				"score", nz(f.get("score")), "score1", nz(f.get("score1")), "score2", nz(f.get("score2")),
				"righttime", nz(f.get("righttime"))));
		o.addProperty("scored", "1");
		return sucess("评价成功");
	}

	private JsonObject orderStatus(String orderId) {
		JsonObject o = order(orderId);
		if (o == null) {
			return fail("订单不存在");
		}
		JsonObject sh = st.find("shops", "site_id", s(o, "site_id"));
		return ok("lat", s(sh, "latitude"), "lng", s(sh, "longitude"), "info", o.getAsJsonArray("history"));
	}

	private JsonObject checkPay(String orderId) {
		JsonObject o = order(orderId);
		if (o == null) {
			return fail("订单不存在");
		}
		return "0".equals(s(o, "status")) ? obj("status", "1") : fail("订单" + statusName(s(o, "status")) + "，无需支付");
	}

	private JsonObject remind(String orderId) {
		JsonObject o = order(orderId);
		if (o == null) {
			return fail("订单不存在");
		}
		if (!"1".equals(s(o, "status")) && !"2".equals(s(o, "status"))) {
			return fail("当前订单状态不能催单");
		}
		o.addProperty("reminded", (int) d(o, "reminded") + 1);
		return sucess("已提醒商家尽快为您配送");
	}

	static String statusName(String status) {
		int i = (int) d(status);
		return i >= 0 && i < STATUS_NAMES.length && !status.isEmpty() ? STATUS_NAMES[i] : "未知";
	}

	static String payName(String payType) {
		return "1".equals(payType) || "3".equals(payType) ? "支付宝" : "2".equals(payType) ? "微信支付" : "货到付款";
	}

	static String today() {
		return Store.now().substring(0, 10);
	}

	private static String minutesAgo(int minutes) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - minutes * 60000L));
	}

	static boolean empty(String text) {
		return text == null || text.trim().isEmpty();
	}

	static String nz(String text) {
		return text == null ? "" : text;
	}
}
