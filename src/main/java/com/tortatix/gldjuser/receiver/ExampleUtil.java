package com.tortatix.gldjuser.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/** Helpers for the JPush alias and message code. */
public class ExampleUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** JPush tags and aliases: letters, digits, _, @, !, #, $, &, *, +, =, ., | (Chinese allowed). */
	public static boolean isValidTagAndAlias(String s) {
		return s != null && Pattern.matches("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$", s);
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
