package com.tortatix.gldjuser.common;

import java.util.Locale;

public class Distance {
	private static final double EARTH_RADIUS = 6378.137; // km

	/**
	 * Great-circle distance between two points given as text, longitude first.
	 * Returns kilometres with two decimals ("1.25"), or "" when a coordinate is not a number.
	 */
	public static String getDistance(String lon1, String lat1, String lon2, String lat2) {
		try {
			double lng1 = Double.parseDouble(lon1);
			double la1 = Double.parseDouble(lat1);
			double lng2 = Double.parseDouble(lon2);
			double la2 = Double.parseDouble(lat2);
			double radLat1 = Math.toRadians(la1);
			double radLat2 = Math.toRadians(la2);
			double a = radLat1 - radLat2;
			double b = Math.toRadians(lng1) - Math.toRadians(lng2);
			double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
					+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
			return String.format(Locale.US, "%.2f", s * EARTH_RADIUS);
		} catch (Exception e) {
			return "";
		}
	}
}
