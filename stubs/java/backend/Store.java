// Backend replacement of the app's server: the in-memory data, seeded from stubs/seed.json, and
// the small JSON helpers the API classes share. Writes change these lists, so later reads see them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {
	final JsonObject seed;
	/** Tables by name (shops, foods, users, addresses, orders...), each a list of records. */
	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	/** Server start, the origin of every *_min / *_day offset in the seed. */
	final long startMillis = System.currentTimeMillis();

	Store(File seedFile) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		}
		for (String name : new String[] { "areas", "zones", "categories", "shops", "groups", "foods", "comments",
				"banners", "topics", "notices", "users", "addresses", "bonuses", "miaosha", "tuan_foods", "tuans",
				"yushou" }) {
			List<JsonObject> rows = table(name);
			for (JsonElement e : seed.getAsJsonArray(name)) {
				rows.add(e.getAsJsonObject().deepCopy());
			}
		}
		for (JsonElement e : seed.getAsJsonObject("jifen").getAsJsonArray("items")) {
			table("jifen").add(e.getAsJsonObject().deepCopy());
		}
		for (JsonElement e : seed.getAsJsonObject("errand").getAsJsonArray("orders")) {
			table("errand_orders").add(e.getAsJsonObject().deepCopy());
		}
	}

	List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	JsonObject find(String table, String key, String value) {
		for (JsonObject row : table(table)) {
			if (s(row, key).equals(value) && value.length() > 0) {
				return row;
			}
		}
		return null;
	}

	List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (s(row, key).equals(value)) {
				out.add(row);
			}
		}
		return out;
	}

	/** One more than the largest numeric id in the table. */
	String nextId(String table, String key) {
		long max = 0;
		for (JsonObject row : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(s(row, key).replaceAll("\\D", "")));
			} catch (NumberFormatException e) {
				// ids without digits do not count
			}
		}
		return String.valueOf(max + 1);
	}

	/** The open zone whose centre is nearest to the point, among those within their radius; or null. */
	JsonObject zoneAt(double lat, double lng) {
		JsonObject best = null;
		double bestDist = Double.MAX_VALUE;
		for (JsonObject z : table("zones")) {
			double dist = metres(lat, lng, d(z, "lati"), d(z, "longi"));
			if ("0".equals(s(z, "status")) && dist <= d(z, "radius") && dist < bestDist) {
				best = z;
				bestDist = dist;
			}
		}
		return best;
	}

	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.toRadians(lat1 - lat2) / 2;
		double b = Math.toRadians(lng1 - lng2) / 2;
		double h = Math.sin(a) * Math.sin(a)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(b) * Math.sin(b);
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
	}

	/** "yyyy-MM-dd HH:mm:ss" of the server start plus the offset in minutes. */
	String timeAt(long offsetMinutes) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(startMillis + offsetMinutes * 60000L));
	}

	String dayAt(long offsetDays) {
		return timeAt(offsetDays * 1440).substring(0, 10);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static boolean before(String time, String other) {
		return time.compareTo(other) < 0;
	}

	// ---- JSON helpers ----

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double d(JsonObject o, String key) {
		try {
			return Double.parseDouble(s(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double d(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** An object from key, value pairs; values may be String, Number, Boolean, JsonElement or a list. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], json(kv[i + 1]));
		}
		return o;
	}

	static JsonElement json(Object v) {
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		} else if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		} else if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		} else if (v instanceof List) {
			JsonArray a = new JsonArray();
			for (Object item : (List<?>) v) {
				a.add(json(item));
			}
			return a;
		}
		return new JsonPrimitive(v == null ? "" : v.toString());
	}

	/** A copy of the listed keys; a missing key becomes "". */
	static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.addProperty(k, s(src, k));
		}
		return o;
	}

	static JsonObject ok(Object... kv) {
		JsonObject o = obj(kv);
		JsonObject r = obj("status", "1");
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			r.add(e.getKey(), e.getValue());
		}
		return r;
	}

	/** The success reply of the plain writers: status "1" and the text under the key "sucess". */
	static JsonObject sucess(String text) {
		return obj("status", "1", "sucess", text);
	}

	static JsonObject fail(String text) {
		return obj("status", "0", "fail", text);
	}
}
