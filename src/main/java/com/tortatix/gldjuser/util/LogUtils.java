/*
 * Writes info logs under one fixed tag, only while isDebug is true.
 */
package com.tortatix.gldjuser.util;

import android.util.Log;

public class LogUtils {
	public static boolean isDebug = true;
	private static final String TAG = "gldjuser";

	public static void i(String msg) {
		if (isDebug) {
			Log.i(TAG, msg);
		}
	}
}
