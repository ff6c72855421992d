// Backend replacement of the app's server: flash sale (miaosha), group buy (pintuan) and presale
// (yushou) inces of mobile/Re/index, and the points shop of mobile/Jf/index.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Store.d;
import static backend.Store.fail;
import static backend.Store.obj;
import static backend.Store.ok;
import static backend.Store.pick;
import static backend.Store.s;
import static backend.Store.sucess;
import static backend.UserApi.empty;
import static backend.UserApi.nz;

class PromoApi {
	static final int PAGE = 10;
	private static final String IMG = "http://www.shop.example/images/";
	private static final String HELP = "http://www.shop.example/mobile/Pintuan/help";
	private final Store st;
	private final ShopApi shops;
	private final UserApi users;

	PromoApi(Store st, ShopApi shops, UserApi users) {
		this.st = st;
		this.shops = shops;
		this.users = users;
		for (JsonObject t : st.table("tuans")) {
			t.addProperty("start", st.timeAt((long) d(t, "start_min")));
		}
	}

	JsonObject reply(String ince, Map<String, String> f) {
		switch (ince) {
		case "get_miaosha_list":
			return miaoshaList(f.get("zone_id"), f.get("page"));
		case "get_miaosha_foodinfo":
			return miaoshaInfo(f.get("fid"));
		case "get_index_miaotui":
			return miaoTui(f.get("zone_id"));
		case "get_yushou_list":
			return yushouList(f.get("zone_id"), f.get("page"));
		case "get_pintuan_list":
			return pintuanList(f.get("zone_id"), f.get("page"));
		case "get_pintuan_foodinfo":
			return pintuanInfo(f.get("fid"));
		case "tuaninfo":
		case "own_tuaninfo":
			return tuanInfo(f.get("tuanid"));
		case "own_tuanlist":
			return myTuans(f.get("uid"), f.get("page"));
		case "pintuan_order_sure_ship_fee":
		case "yushou_order_sure":
			return orderSure(f.get("uid"), f.get("fid"), f.get("tuanid"), ince.startsWith("pintuan"));
		case "pintuan_save_order":
		case "yushou_save_order":
			return saveOrder(f, ince.startsWith("pintuan"));
		case "jifen_cuidan":
			return jifenRemind(f.get("jid"));
		default:
			return null;
		}
	}

	// ---- flash sale ----

	/** Sales of the zone not yet ended, soonest first; a running sale has status "1", a coming one "0". */
	private List<JsonObject> zoneSales(String zoneId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : shops.sortedMiaosha()) {
			JsonObject fd = st.find("foods", "fid", s(m, "fid"));
			if (s(shops.shopOf(fd), "zone_id").equals(zoneId) && Store.before(Store.now(), shops.endOf(m))) {
				out.add(m);
			}
		}
		return out;
	}

	private JsonObject saleItem(JsonObject m) {
		JsonObject fd = st.find("foods", "fid", s(m, "fid"));
		JsonObject sh = shops.shopOf(fd);
		JsonObject o = shops.spike(fd, m);
		o.addProperty("status", shops.activeMiaosha(s(fd, "fid")) == m ? "1" : "0");
		o.addProperty("site_name", s(sh, "site_name"));
		o.addProperty("shop_status", s(sh, "status"));
		o.addProperty("is_best", s(sh, "is_best"));
		o.addProperty("sid", s(sh, "site_id"));
		for (String k : new String[] { "rid", "type", "close", "del", "credit", "tip" }) {
			o.addProperty(k, s(shops.food(fd), k));
		}
		o.addProperty("pingnum", "");
		o.addProperty("endtime", shops.endOf(m));
		return o;
	}

	private JsonObject miaoshaList(String zoneId, String page) {
		List<JsonObject> sales = zoneSales(nz(zoneId));
		if (sales.isEmpty()) {
			return fail("暂无秒杀活动");
		}
		List<JsonObject> info = new ArrayList<JsonObject>();
		for (JsonObject m : page(sales, page)) {
			info.add(saleItem(m));
		}
		return ok("image_url", IMG + "miaosha_banner.png", "number", String.valueOf(PAGE),
				"count", String.valueOf(sales.size()), "info", info);
	}

	private JsonObject miaoshaInfo(String fid) {
		JsonObject sale = shops.activeMiaosha(nz(fid));
		for (JsonObject m : shops.sortedMiaosha()) {
			if (sale == null && s(m, "fid").equals(fid) && Store.before(Store.now(), shops.endOf(m))) {
				sale = m;
			}
		}
		if (sale == null) {
			return obj("status", "0", "fail", "该秒杀活动已结束", "info", "");
		}
		JsonObject info = saleItem(sale);
		info.addProperty("content", s(sale, "content"));
		JsonObject sh = shops.shopOf(st.find("foods", "fid", fid));
		List<JsonObject> buyers = new ArrayList<JsonObject>();
		for (JsonObject o : st.table("orders")) {
			boolean inSale = !Store.before(s(o, "add_time"), shops.startOf(sale)) && Store.before(s(o, "add_time"), shops.endOf(sale));
			if (inSale && hasFood(o, fid)) {
				JsonObject u = users.user(s(o, "uid"));
				buyers.add(obj("uid", s(u, "uid"), "uname", s(u, "nick"), "order_id", s(o, "order_id"),
						"head", s(u, "head"), "add_time", s(o, "add_time")));
			}
		}
		return ok("info", info, "shopinfo", pick(sh, "site_id", "site_name", "uid"), "orders", buyers);
	}

	private static boolean hasFood(JsonObject order, String fid) {
		for (JsonElement e : order.getAsJsonArray("items")) {
			if (s(e.getAsJsonObject(), "fid").equals(fid)) {
				return true;
			}
		}
		return false;
	}

	private JsonObject miaoTui(String zoneId) {
		List<JsonObject> sales = zoneSales(nz(zoneId));
		List<JsonObject> tuans = zoneFoods("tuan_foods", nz(zoneId));
		JsonObject tuan = null;
		if (!tuans.isEmpty()) {
			tuan = shops.spike(tuans.get(0), null);
			tuan.addProperty("pingnum", s(tuans.get(0), "pingnum"));
		}
		return ok("miaosha", sales.isEmpty() ? Store.json("") : shops.spike(st.find("foods", "fid", s(sales.get(0), "fid")), sales.get(0)),
				"tuan", tuan == null ? Store.json("") : tuan);
	}

	// ---- presale ----

	private JsonObject yushouList(String zoneId, String page) {
		List<JsonObject> foods = zoneFoods("yushou", nz(zoneId));
		if (foods.isEmpty()) {
			return obj("status", "0", "fail", "暂无预售商品", "image_url", IMG + "yushou_banner.png");
		}
		List<JsonObject> info = new ArrayList<JsonObject>();
		for (JsonObject y : page(foods, page)) {
			JsonObject o = shops.spike(y, null);
			o.addProperty("startdate", st.timeAt((long) d(y, "start_min")));
			o.addProperty("enddate", st.timeAt((long) d(y, "end_min")));
			o.addProperty("endtime", st.timeAt((long) d(y, "end_min")));
			o.addProperty("shop_status", s(st.find("shops", "site_id", s(y, "sid")), "status"));
			o.addProperty("rid", "0");
			o.addProperty("type", "3");
			o.addProperty("close", "0");
			o.addProperty("del", "0");
			o.addProperty("credit", "0");
			o.addProperty("tip", "预售");
			o.addProperty("pingnum", "");
			info.add(o);
		}
		return ok("number", String.valueOf(PAGE), "count", String.valueOf(foods.size()),
				"image_url", IMG + "yushou_banner.png", "info", info);
	}

	// ---- group buy ----

	private JsonObject pintuanList(String zoneId, String page) {
		List<JsonObject> foods = zoneFoods("tuan_foods", nz(zoneId));
		if (foods.isEmpty()) {
			return fail("暂无拼团商品");
		}
		List<JsonObject> info = new ArrayList<JsonObject>();
		for (JsonObject t : page(foods, page)) {
			info.add(pick(t, "fid", "default_image", "name", "pingnum", "price", "market_price"));
		}
		return ok("count", String.valueOf(foods.size()), "number", String.valueOf(PAGE), "info", info);
	}

	private JsonObject pintuanInfo(String fid) {
		JsonObject food = st.find("tuan_foods", "fid", nz(fid));
		if (food == null) {
			return obj("status", "0", "fail", "拼团商品不存在", "info", "");
		}
		List<JsonObject> open = new ArrayList<JsonObject>();
		List<JsonObject> joined = new ArrayList<JsonObject>();
		for (JsonObject t : st.where("tuans", "fid", fid)) {
			JsonObject leader = users.user(s(t, "leader"));
			if ("0".equals(tuanStatus(st, t))) {
				open.add(obj("tuan_id", s(t, "tuan_id"), "uname", s(leader, "nick"), "head", s(leader, "head"),
						"successnum", s(food, "pingnum"), "lastnum", String.valueOf(left(st, t)),
						"expired", expired(st, t)));
			}
			for (String uid : members(t)) {
				JsonObject u = users.user(uid);
				joined.add(obj("uname", s(u, "nick"), "head", s(u, "head"), "add_time", joinTime(t, uid)));
			}
		}
		JsonObject info = pick(food, "fid", "default_image", "name", "pingnum", "price", "market_price", "sales",
				"content", "stock");
		info.addProperty("status", onSale(food) ? "1" : "0");
		return ok("pinwan", "支付开团并邀请" + ((int) d(food, "pingnum") - 1) + "位好友参团，人数不足自动退款",
				"help_url", HELP, "tuans", open, "info", info, "orders", joined);
	}

	private JsonObject tuanInfo(String tuanid) {
		JsonObject t = st.find("tuans", "tuan_id", nz(tuanid));
		if (t == null) {
			return obj("status", "0", "info", "");
		}
		JsonObject food = st.find("tuan_foods", "fid", s(t, "fid"));
		JsonObject info = pick(food, "fid", "default_image", "pingnum", "price", "market_price", "sales", "stock");
		info.addProperty("status", tuanStatus(st, t));
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (String uid : members(t)) {
			JsonObject u = users.user(uid);
			orders.add(obj("uname", s(u, "nick"), "head", s(u, "head"), "add_time", joinTime(t, uid),
					"leader", uid.equals(s(t, "leader")) ? "1" : "0"));
		}
		return ok("help_url", HELP, "info", info, "orders", orders,
				"tuan", obj("title", s(food, "name"), "successnum", s(food, "pingnum"),
						"lastnum", String.valueOf(left(st, t)), "expired", expired(st, t), "uid", s(t, "leader")));
	}

	private JsonObject myTuans(String uid, String page) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject t : st.table("tuans")) {
			if (members(t).contains(nz(uid))) {
				mine.add(0, t);
			}
		}
		if (mine.isEmpty()) {
			return fail("您还没有参加拼团");
		}
		List<JsonObject> tuans = new ArrayList<JsonObject>();
		for (JsonObject t : page(mine, page)) {
			JsonObject food = st.find("tuan_foods", "fid", s(t, "fid"));
			String orderId = "";
			for (JsonObject o : st.where("orders", "tuan_id", s(t, "tuan_id"))) {
				orderId = s(o, "uid").equals(uid) ? s(o, "order_id") : orderId;
			}
			tuans.add(obj("tuan_id", s(t, "tuan_id"), "default_image", s(food, "default_image"), "title", s(food, "name"),
					"successnum", s(food, "pingnum"), "price", s(food, "price"),
					"status", tuanStatus(st, t), "order_id", orderId));
		}
		return ok("count", String.valueOf(mine.size()), "number", String.valueOf(PAGE), "tuans", tuans);
	}

	/** When the user joined: the time of the user's order for the group, else the group's start. */
	private String joinTime(JsonObject tuan, String uid) {
		for (JsonObject o : st.where("orders", "tuan_id", s(tuan, "tuan_id"))) {
			if (s(o, "uid").equals(uid)) {
				return s(o, "add_time");
			}
		}
		return s(tuan, "start");
	}

	static List<String> members(JsonObject tuan) {
		List<String> out = new ArrayList<String>();
		for (JsonElement e : tuan.getAsJsonArray("members")) {
			out.add(e.getAsString());
		}
		return out;
	}

	static int left(Store st, JsonObject tuan) {
		return Math.max(0, (int) d(st.find("tuan_foods", "fid", s(tuan, "fid")), "pingnum") - members(tuan).size());
	}

	/** "0" gathering, "1" complete, "2" expired before it was full. */
	static String tuanStatus(Store st, JsonObject tuan) {
		if (left(st, tuan) == 0) {
			return "1";
		}
		return Store.before(Store.now(), endTime(st, tuan)) ? "0" : "2";
	}

	static String endTime(Store st, JsonObject tuan) {
		long hours = (long) d(st.find("tuan_foods", "fid", s(tuan, "fid")), "hours");
		try {
			long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s(tuan, "start")).getTime();
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(start + hours * 3600000L);
		} catch (java.text.ParseException e) {
			return s(tuan, "start");
		}
	}

	/** The end of the gathering, in the "yyyy/MM/dd HH:mm:ss" form the group screens parse. */
	static String expired(Store st, JsonObject tuan) {
		return endTime(st, tuan).replace('-', '/');
	}

	// ---- group-buy and presale orders ----

	/** The food, or why it cannot be ordered by that user (in that group). */
	private Object orderable(String uid, String fid, String tuanid, boolean tuan) {
		if (users.user(uid) == null) {
			return "请先登录";
		}
		JsonObject food = st.find(tuan ? "tuan_foods" : "yushou", "fid", nz(fid));
		if (food == null || !onSale(food)) {
			return "活动已结束";
		}
		if (d(food, "stock") <= 0) {
			return "商品已售罄";
		}
		if (tuan && !empty(tuanid)) {
			JsonObject t = st.find("tuans", "tuan_id", tuanid);
			if (t == null || !"0".equals(tuanStatus(st, t)) || !s(t, "fid").equals(fid)) {
				return "该团已结束，请选择其他团";
			}
			if (members(t).contains(uid)) {
				return "您已参加该团";
			}
		}
		return food;
	}

	private JsonObject orderSure(String uid, String fid, String tuanid, boolean tuan) {
		Object food = orderable(uid, fid, tuanid, tuan);
		if (food instanceof String) {
			return fail((String) food);
		}
		JsonObject fd = (JsonObject) food;
		List<JsonObject> addrs = users.userAddresses(uid);
		JsonObject addr = addrs.isEmpty() ? null : users.address(addrs.get(0));
		JsonObject reply = ok("info", pick(fd, "fid", "name", "price", "market_price"),
				"addr", addr == null ? Store.json("") : pick(addr, "item_id", "uname", "phone", "address"));
		if (tuan) {
			reply.addProperty("ship_fee", s(st.find("shops", "site_id", s(fd, "sid")), "shipfee"));
		}
		return reply;
	}

	private JsonObject saveOrder(Map<String, String> f, boolean tuan) {
		String uid = f.get("uid");
		Object food = orderable(uid, f.get("fid"), f.get("tuanid"), tuan);
		if (food instanceof String) {
			return fail((String) food);
		}
		JsonObject fd = (JsonObject) food;
		JsonObject addr = st.find("addresses", "item_id", nz(f.get("addr_item_id")));
		if (addr == null || !s(addr, "uid").equals(uid)) {
			return fail("请选择收货地址");
		}
		String payType = empty(f.get("pay_type")) ? "0" : f.get("pay_type");
		JsonObject t = null;
		if (tuan) {
			t = st.find("tuans", "tuan_id", nz(f.get("tuanid")));
			if (t == null) {
				t = obj("tuan_id", st.nextId("tuans", "tuan_id"), "fid", s(fd, "fid"), "leader", uid,
						"members", new JsonArray(), "start", Store.now());
				st.table("tuans").add(t);
			}
			t.getAsJsonArray("members").add(uid);
		}
		String orderId = st.nextId("orders", "order_id");
		JsonObject order = obj("order_id", orderId, "main_id", orderId, "uid", uid, "addr_item_id", s(addr, "item_id"),
				"pay_type", payType, "order_mark", "", "status", "0".equals(payType) ? "1" : "0", "add_time", Store.now(),
				"ordertype", tuan ? "2" : "3", "items", Store.json(java.util.Collections.singletonList(
						obj("fid", s(fd, "fid"), "quantity", 1, "price", s(fd, "price")))));
		if (t != null) {
			order.addProperty("tuan_id", s(t, "tuan_id"));
		}
		users.fill(order);
		st.table("orders").add(order);
		fd.addProperty("stock", String.valueOf((int) d(fd, "stock") - 1));
		fd.addProperty("sales", String.valueOf((int) d(fd, "sales") + 1));
		if (tuan) {
			return ok("pay_type", payType, "main_id", orderId, "tuan_id", s(t, "tuan_id"));
		}
		return ok("pay_type", payType, "order_id", orderId);
	}

	// ---- points shop (mobile/Jf/index) ----

	JsonObject jifen(String ince, Map<String, String> f) {
		switch (ince) {
		case "get_jifen_index":
			return jifenIndex(f.get("uid"), f.get("page"));
		case "get_jifenfood_info":
			return jifenItem(f.get("jid"));
		case "duihuan":
			return exchange(f.get("uid"), f.get("jid"));
		case "get_jifen_order_list":
			return jifenOrders(f.get("uid"), f.get("page"));
		case "get_jifen_count_list":
			return creditLog(f.get("uid"), f.get("page"));
		default:
			return null;
		}
	}

	private JsonObject jifenIndex(String uid, String page) {
		JsonObject conf = st.seed.getAsJsonObject("jifen");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject j : page(st.table("jifen"), page)) {
			JsonObject o = pick(j, "jid", "stock", "jifen", "name", "default_image", "tip", "content", "sales");
			o.addProperty("status", "1");
			o.addProperty("close", "0".equals(s(j, "stock")) ? "1" : "0");
			o.addProperty("keywords", s(j, "name"));
			o.addProperty("addtime", st.dayAt(-30));
			o.addProperty("uptime", st.dayAt(-1));
			list.add(o);
		}
		JsonObject u = users.user(uid);
		return ok("count", String.valueOf(st.table("jifen").size()), "img", s(conf, "img"),
				"jifen", u == null ? "0" : s(u, "credit"), "number", String.valueOf(PAGE), "rule", s(conf, "rule"),
				"title", s(conf, "title"), "list", list);
	}

	private JsonObject jifenItem(String jid) {
		JsonObject j = st.find("jifen", "jid", nz(jid));
		if (j == null) {
			return obj("status", "0", "fail", "商品不存在", "info", "");
		}
		JsonObject info = pick(j, "jid", "cate", "stock", "jifen", "market_price", "name", "default_image", "content", "sales");
		info.addProperty("status", "0".equals(s(j, "stock")) ? "0" : "1");
		return ok("info", info);
	}

	private JsonObject exchange(String uid, String jid) {
		JsonObject u = users.user(uid);
		JsonObject j = st.find("jifen", "jid", nz(jid));
		if (u == null) {
			return fail("请先登录");
		}
		if (j == null || d(j, "stock") <= 0) {
			return fail("该商品已兑完");
		}
		if (d(u, "credit") < d(j, "jifen")) {
			return fail("积分不足，还差" + (int) (d(j, "jifen") - d(u, "credit")) + "积分");
		}
		u.addProperty("credit", String.valueOf((int) (d(u, "credit") - d(j, "jifen"))));
		j.addProperty("stock", String.valueOf((int) d(j, "stock") - 1));
		j.addProperty("sales", String.valueOf((int) d(j, "sales") + 1));
		boolean bonus = j.has("bonus_money");
		st.table("jifen_orders").add(obj("id", st.nextId("jifen_orders", "id"), "uid", uid, "jid", s(j, "jid"),
				"jname", s(j, "name"), "default_image", s(j, "default_image"), "add_time", Store.now(),
				"status", bonus ? "2" : "0", "jifen", s(j, "jifen")));
		if (bonus) {
			st.table("bonuses").add(obj("item_id", st.nextId("bonuses", "item_id"), "bonus_id", "j" + s(j, "jid"),
					"uid", uid, "type_name", s(j, "name"), "type_money", s(j, "bonus_money"), "type", "1",
					"limit_money", "0", "use_start_date", UserApi.today(), "use_end_date", st.dayAt(30)));
		}
		return obj("status", "1", "info", bonus ? "兑换成功，红包已放入您的账户" : "兑换成功，我们会尽快为您发货");
	}

	private JsonObject jifenOrders(String uid, String page) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject o : st.where("jifen_orders", "uid", nz(uid))) {
			mine.add(0, o);
		}
		if (mine.isEmpty()) {
			return fail("暂无兑换记录");
		}
		List<JsonObject> info = new ArrayList<JsonObject>();
		for (JsonObject o : page(mine, page)) {
			info.add(pick(o, "id", "default_image", "jname", "add_time", "status"));
		}
		return ok("count", String.valueOf(mine.size()), "number", String.valueOf(PAGE), "info", info);
	}

	/** Points spent on exchanges and earned by finished orders (one point per yuan). */
	private JsonObject creditLog(String uid, String page) {
		List<JsonObject> log = new ArrayList<JsonObject>();
		for (JsonObject o : st.where("jifen_orders", "uid", nz(uid))) {
			log.add(obj("typename", "积分兑换", "mark", s(o, "jname"), "credit", "-" + s(o, "jifen"), "addtime", s(o, "add_time")));
		}
		for (JsonObject o : st.where("orders", "uid", nz(uid))) {
			if ("3".equals(s(o, "status"))) {
				log.add(obj("typename", "购物送积分", "mark", "订单" + s(o, "order_id"),
						"credit", "+" + (int) d(o, "order_amount"), "addtime", s(o, "add_time")));
			}
		}
		if (log.isEmpty()) {
			return fail("暂无积分记录");
		}
		return ok("count", String.valueOf(log.size()), "number", String.valueOf(PAGE), "info", page(log, page));
	}

	private JsonObject jifenRemind(String id) {
		JsonObject o = st.find("jifen_orders", "id", nz(id));
		if (o == null) {
			return fail("兑换记录不存在");
		}
		return "0".equals(s(o, "status")) ? sucess("已提醒商家尽快发货") : fail("该商品已发货");
	}

	// ---- shared ----

	private List<JsonObject> zoneFoods(String table, String zoneId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject fd : st.table(table)) {
			if (s(st.find("shops", "site_id", s(fd, "sid")), "zone_id").equals(zoneId) && onSale(fd)) {
				out.add(fd);
			}
		}
		return out;
	}

	/** A group-buy food between its start_day and end_day, or a presale between start_min and end_min. */
	private boolean onSale(JsonObject fd) {
		String now = Store.now();
		if (fd.has("start_min")) {
			return !Store.before(now, st.timeAt((long) d(fd, "start_min"))) && Store.before(now, st.timeAt((long) d(fd, "end_min")));
		}
		String today = now.substring(0, 10);
		return !Store.before(today, st.dayAt((long) d(fd, "start_day"))) && !Store.before(st.dayAt((long) d(fd, "end_day")), today);
	}

	private static <T> List<T> page(List<T> all, String page) {
		int p = Math.max(1, (int) d(page));
		return new ArrayList<T>(all.subList(Math.min(all.size(), (p - 1) * PAGE), Math.min(all.size(), p * PAGE)));
	}
}
