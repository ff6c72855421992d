package com.tortatix.gldjuser.util;

import com.tortatix.gldjuser.common.Distance;

public class DistanceUtils {
	/** Distance text between two points, longitude first: "350m" under 1 km, else "1.25km". */
	public static String GetDistance(double lon1, double lat1, double lon2, double lat2) {
		String km = Distance.getDistance("" + lon1, "" + lat1, "" + lon2, "" + lat2);
		if (km.equals("")) {
			return "";
		}
		double d = Double.parseDouble(km);
		if (d < 1) {
			return Math.round(d * 1000) + "m";
		}
		return km + "km";
	}
}
