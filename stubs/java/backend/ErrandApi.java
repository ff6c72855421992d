// Backend replacement of the app's server: the errand service (随意购) of App/Freebuy/index.
// Its replies use "ret" ("200" success), "msg" and "data" instead of status/fail.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Store.d;
import static backend.Store.money;
import static backend.Store.obj;
import static backend.Store.pick;
import static backend.Store.s;
import static backend.UserApi.empty;
import static backend.UserApi.nz;

class ErrandApi {
	static final int PAGE = 10;
	static final String[] TYPES = { "", "帮我买", "帮我送", "帮我取" };
	static final String[] STATUS = { "待支付", "待接单", "配送中", "已完成", "已取消" };
	private final Store st;
	private final UserApi users;
	private final JsonObject conf;

	ErrandApi(Store st, UserApi users) {
		this.st = st;
		this.users = users;
		conf = st.seed.getAsJsonObject("errand");
		for (JsonObject o : st.table("errand_orders")) {
			o.addProperty("add_time", st.timeAt((long) d(o, "add_min")));
			price(o);
		}
	}

	JsonObject reply(String ince, Map<String, String> f) {
		switch (ince) {
		case "get_index":
			return index(f.get("lat"), f.get("lng"));
		case "get_sendtag":
			return ok(obj("ship_fee", s(conf.getAsJsonObject("conf"), "ship_fee"),
					"weight_limit", s(conf.getAsJsonObject("conf"), "weight_limit"),
					"item_type", conf.get("item_type"), "price_kind", conf.get("price_kind")));
		case "get_ship_fee": {
			double km = Store.metres(d(f.get("lat1")), d(f.get("lng1")), d(f.get("lat2")), d(f.get("lng2"))) / 1000;
			JsonObject r = ok(money(shipFee(km)));
			r.addProperty("distance", String.format(Locale.US, "%.1f", km));
			return r;
		}
		case "get_user_addr":
			return userAddr(f.get("uid"), f.get("is_default"));
		case "get_user_bonus":
			return bonuses(f.get("uid"));
		case "save_order":
			return save(f);
		case "get_order_list":
			return orders(f.get("uid"), f.get("page"));
		case "get_order_info":
			return info(f.get("uid"), f.get("order_id"));
		case "get_order_status": {
			JsonObject o = st.find("errand_orders", "order_id", nz(f.get("order_id")));
			return o == null ? err("订单不存在") : ok(pick(o, "order_id", "type", "title", "status"));
		}
		case "update_order_status":
			return update(f.get("uid"), f.get("order_id"), f.get("status"));
		case "get_all_orderlist":
			return everyone();
		default:
			return null;
		}
	}

	private JsonObject index(String lat, String lng) {
		if (st.zoneAt(d(lat), d(lng)) == null) {
			return err("当前位置暂未开通随意购");
		}
		JsonObject c = conf.getAsJsonObject("conf");
		JsonObject data = obj("conf", pick(c, "ship_fee", "weight_limit", "title", "add_distance"),
				"cate", conf.get("cate"), "empnum", String.valueOf(near(d(lat), d(lng))),
				"ship_rules", obj("description", s(conf, "ship_rules")),
				"buy_orders", String.valueOf(st.table("errand_orders").size()),
				"banner", conf.get("banner"), "type", conf.get("types"));
		return ok(data);
	}

	/** Base fee within add_distance km, then per_km for each further km or part of one. */
	private double shipFee(double km) {
		JsonObject c = conf.getAsJsonObject("conf");
		return d(c, "ship_fee") + d(c, "per_km") * Math.max(0, Math.ceil(km - d(c, "add_distance")));
	}

	private JsonObject userAddr(String uid, String isDefault) {
		List<JsonObject> data = new ArrayList<JsonObject>();
		for (JsonObject a : users.userAddresses(uid)) {
			if (!"1".equals(isDefault) || "1".equals(s(a, "is_default"))) {
				data.add(users.address(a));
			}
		}
		return ok(data);
	}

	private JsonObject bonuses(String uid) {
		List<JsonObject> data = new ArrayList<JsonObject>();
		for (JsonObject b : users.bonuses(uid)) {
			if ("1".equals(s(b, "order_status"))) {
				JsonObject o = pick(b, "type_name", "type_money", "type", "limit_money", "use_start_date", "use_end_date");
				o.addProperty("items", s(b, "item_id"));
				data.add(o);
			}
		}
		return ok(data);
	}

	private JsonObject save(Map<String, String> f) {
		String uid = f.get("uid");
		if (users.user(uid) == null) {
			return err("请先登录");
		}
		if (empty(f.get("title"))) {
			return err("请填写物品");
		}
		JsonObject order = obj("order_id", "S" + st.nextId("errand_orders", "order_id"), "uid", uid,
				"type", nz(f.get("type")), "title", f.get("title"), "weight", nz(f.get("weight")),
				"price", nz(f.get("price")), "price_kind", nz(f.get("price_kind")), "xiao_fee", nz(f.get("xiao_fee")),
				"get_addr_id", nz(f.get("get_addr_id")), "send_addr_id", nz(f.get("send_addr_id")),
				"order_mark", nz(f.get("order_mark")), "status", "0", "add_time", Store.now(), "outsrc", "0");
		try {
			JsonObject buy = JsonParser.parseString(nz(f.get("buy_addr"))).getAsJsonObject();
			order.addProperty("buy_addr", s(buy, "address"));
			order.addProperty("buy_road", s(buy, "road"));
			order.addProperty("buy_lat", s(buy, "lat"));
			order.addProperty("buy_lng", s(buy, "lng"));
		} catch (RuntimeException e) {
			// no buy place: bought nearby
		}
		for (String key : new String[] { "get_addr_id", "send_addr_id" }) {
			JsonObject a = st.find("addresses", "item_id", s(order, key));
			if ((a == null && !("send_addr_id".equals(key) && "1".equals(s(order, "type"))))
					|| (a != null && !s(a, "uid").equals(uid))) {
				return err("请选择地址");
			}
		}
		JsonObject bonus = st.find("bonuses", "item_id", nz(f.get("bonus_use")));
		if (bonus != null && s(bonus, "uid").equals(uid) && !bonus.has("order_id")) {
			order.addProperty("voucher_fee", s(bonus, "type_money"));
			bonus.addProperty("order_id", s(order, "order_id"));
		}
		price(order);
		st.table("errand_orders").add(order);
		return ok(obj("ordersn", s(order, "order_id"), "total_fee", s(order, "total_fee")));
	}

	/** Fees of an errand order: distance, weight over the limit, tip, goods price, less the voucher. */
	private void price(JsonObject o) {
		JsonObject to = st.find("addresses", "item_id", s(o, "get_addr_id"));
		JsonObject from = "1".equals(s(o, "type")) ? null : st.find("addresses", "item_id", s(o, "send_addr_id"));
		double km = 0;
		if (to != null && from != null) {
			km = Store.metres(d(from, "lat"), d(from, "lng"), d(to, "lat"), d(to, "lng")) / 1000;
		} else if (to != null && !s(o, "buy_lat").isEmpty()) {
			km = Store.metres(d(o, "buy_lat"), d(o, "buy_lng"), d(to, "lat"), d(to, "lng")) / 1000;
		}
		JsonObject c = conf.getAsJsonObject("conf");
		// the app shows it as "<spendtime>分钟送达": minutes, 20 plus 3 a km
		o.addProperty("spendtime", String.valueOf(20 + 3 * (int) Math.ceil(km)));
		double weightFee = d(c, "per_kg") * Math.max(0, Math.ceil(d(o, "weight") - d(c, "weight_limit")));
		double ship = shipFee(km) + weightFee;
		o.addProperty("shipping_fee", money(ship));
		o.addProperty("fee", money(d(o, "xiao_fee")));
		o.addProperty("voucher_fee", money(d(o, "voucher_fee")));
		o.addProperty("total_fee", money(Math.max(0, ship + d(o, "xiao_fee") + d(o, "price") - d(o, "voucher_fee"))));
		JsonObject addr = to != null ? to : from;
		o.addProperty("uname", s(addr, "uname"));
		o.addProperty("phone", s(addr, "phone"));
		o.addProperty("address", (s(addr, "map_addr") + " " + s(addr, "map_number")).trim());
		o.addProperty("map_location", s(addr, "map_location"));
	}

	private JsonObject orders(String uid, String page) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject o : st.where("errand_orders", "uid", nz(uid))) {
			mine.add(0, o);
		}
		int p = Math.max(1, (int) d(page));
		List<JsonObject> data = new ArrayList<JsonObject>();
		for (JsonObject o : mine.subList(Math.min(mine.size(), (p - 1) * PAGE), Math.min(mine.size(), p * PAGE))) {
			JsonObject row = pick(o, "order_id", "type", "title", "add_time", "status", "total_fee");
			row.addProperty("statustext", STATUS[(int) d(o, "status")]);
			data.add(row);
		}
		JsonObject r = ok(data);
		r.addProperty("count", String.valueOf(mine.size()));
		r.addProperty("number", String.valueOf(PAGE));
		return r;
	}

	private JsonObject info(String uid, String orderId) {
		JsonObject o = st.find("errand_orders", "order_id", nz(orderId));
		if (o == null || !s(o, "uid").equals(uid)) {
			return err("订单不存在");
		}
		JsonObject data = pick(o, "order_id", "type", "uid", "status", "title", "weight", "price", "price_kind",
				"uname", "phone", "address", "buy_addr", "buy_road", "buy_lat", "buy_lng", "map_location", "voucher_fee",
				"shipping_fee", "fee", "total_fee", "add_time");
		data.addProperty("time", "尽快送达");
		String status = s(o, "status");
		JsonObject rider = st.seed.getAsJsonObject("errand").getAsJsonArray("employees").get(0).getAsJsonObject();
		data.add("emp_info", obj("realname", "2".equals(status) || "3".equals(status) ? s(rider, "realname") : ""));
		List<JsonObject> steps = new ArrayList<JsonObject>();
		// only an unpaid order can be cancelled (see update), so a cancelled one passed the first step alone
		int passed = "4".equals(status) ? 0 : Math.min(3, (int) d(status));
		for (int i = 0; i <= passed; i++) {
			steps.add(obj("order_id", s(o, "order_id"), "order_status", String.valueOf(i), "mark", STATUS[i],
					"note", i == 0 ? "订单已提交" : STATUS[i], "add_time", s(o, "add_time")));
		}
		if ("4".equals(status)) {
			steps.add(obj("order_id", s(o, "order_id"), "order_status", "4", "mark", STATUS[4], "note", "订单已取消",
					"add_time", s(o, "add_time")));
		}
		data.add("status_list", Store.json(steps));
		return ok(data);
	}

	/** The user may cancel ("4") an unpaid ("0") order; its voucher is freed. */
	private JsonObject update(String uid, String orderId, String status) {
		JsonObject o = st.find("errand_orders", "order_id", nz(orderId));
		if (o == null || !s(o, "uid").equals(uid)) {
			return err("订单不存在");
		}
		if (!"4".equals(status) || !"0".equals(s(o, "status"))) {
			return err("订单" + STATUS[(int) d(o, "status")] + "，无法修改");
		}
		o.addProperty("status", "4");
		JsonObject bonus = st.find("bonuses", "order_id", orderId);
		if (bonus != null) {
			bonus.remove("order_id");
		}
		return obj("ret", "200", "msg", "订单已取消");
	}

	private JsonObject everyone() {
		List<JsonObject> data = new ArrayList<JsonObject>();
		for (JsonObject o : st.table("errand_orders")) {
			JsonObject u = users.user(s(o, "uid"));
			JsonObject row = pick(o, "add_time", "map_location", "order_id", "title", "type", "outsrc");
			row.addProperty("uname", s(u, "nick"));
			row.addProperty("spendtime", s(o, "spendtime"));
			row.addProperty("outsrc", s(u, "head")); // the app loads outsrc as the avatar image
			data.add(0, row);
		}
		JsonObject r = ok(data);
		r.addProperty("count", String.valueOf(data.size()));
		return r;
	}

	/** How many riders are within 3 km of the point. */
	private int near(double lat, double lng) {
		int n = 0;
		for (JsonElement e : conf.getAsJsonArray("employees")) {
			JsonObject emp = e.getAsJsonObject();
			n += Store.metres(lat, lng, d(emp, "lat"), d(emp, "lng")) <= 3000 ? 1 : 0;
		}
		return n;
	}

	private static JsonObject ok(Object data) {
		return obj("ret", "200", "msg", "ok", "data", data);
	}

	private static JsonObject err(String msg) {
		return obj("ret", "400", "msg", msg);
	}
}
