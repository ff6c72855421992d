package com.tortatix.gldjuser.order;

/**
 * Small helpers for the map screens.
 */
public class AMapUtil {

	/** True for null, "" or text of blanks only. */
	public static boolean IsEmptyOrNullString(String s) {
		return (s == null) || (s.trim().length() == 0);
	}
}
