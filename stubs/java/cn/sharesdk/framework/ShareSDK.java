// Stand-in for ShareSDK's entry class: nothing to start or stop without the vendor's services;
// getPlatform hands out third-party sign-in platforms that always fail (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
		// No share services to connect.
	}

	public static void stopSDK(Context context) {
		// No share services to release.
	}

	/** name is the platform name, e.g. "QQ" or "Wechat". */
	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
