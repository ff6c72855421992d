// Part of the AMap stand-ins (no AMap counterpart): the place list they search, read from the file
// named by system property stubs.places (default stubs/places.json, relative to the working dir).
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Places {

	/** All places in file order; throws when the file is missing or malformed. */
	public static List<PoiItem> all() throws Exception {
		InputStream in = new FileInputStream(System.getProperty("stubs.places", "stubs/places.json"));
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
		} finally {
			in.close();
		}
		JSONArray arr = new JSONArray(buf.toString("UTF-8"));
		List<PoiItem> list = new ArrayList<PoiItem>();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.getJSONObject(i);
			list.add(new PoiItem(o.getString("name"), o.optString("address"), o.optString("province"),
					o.optString("city"), new LatLonPoint(o.getDouble("lat"), o.getDouble("lng")), o.optString("type")));
		}
		return list;
	}

	/** Great-circle distance in metres. */
	public static double distance(LatLonPoint a, LatLonPoint b) {
		double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
		double dla = la2 - la1, dlo = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dla / 2) * Math.sin(dla / 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 6371000 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** The place nearest to p, or null when there are none. */
	public static PoiItem nearest(LatLonPoint p) throws Exception {
		PoiItem best = null;
		for (PoiItem item : all()) {
			if (best == null || distance(p, item.getLatLonPoint()) < distance(p, best.getLatLonPoint())) {
				best = item;
			}
		}
		return best;
	}

	/**
	 * Places matching every given condition: city ("" = any; a trailing 市 is ignored), keyword in
	 * name or address ("" = any), type among the "|"-separated types ("" = any), within radius
	 * metres of center (center null = anywhere). With a center the nearest come first.
	 */
	public static List<PoiItem> find(String city, String keyword, String types, final LatLonPoint center,
			int radius) throws Exception {
		List<PoiItem> list = all();
		String c = cityKey(city);
		List<String> typeList = types == null || types.equals("") ? null : Arrays.asList(types.split("\\|"));
		for (Iterator<PoiItem> it = list.iterator(); it.hasNext();) {
			PoiItem p = it.next();
			if ((!c.equals("") && !c.equals(cityKey(p.getCityName())))
					|| (keyword != null && !keyword.equals("") && !p.getTitle().contains(keyword)
							&& !p.getSnippet().contains(keyword))
					|| (typeList != null && !typeList.contains(p.type))
					|| (center != null && distance(center, p.getLatLonPoint()) > radius)) {
				it.remove();
			}
		}
		if (center != null) {
			java.util.Collections.sort(list, new java.util.Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem x, PoiItem y) {
					return Double.compare(distance(center, x.getLatLonPoint()), distance(center, y.getLatLonPoint()));
				}
			});
		}
		return list;
	}

	private static String cityKey(String city) {
		String c = city == null ? "" : city.trim();
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}
}
