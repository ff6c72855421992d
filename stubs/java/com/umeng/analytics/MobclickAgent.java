// Stand-in for the Umeng analytics SDK's session agent: collects and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
		// No analytics are collected.
	}

	public static void onPause(Context context) {
		// No analytics are collected.
	}
}
