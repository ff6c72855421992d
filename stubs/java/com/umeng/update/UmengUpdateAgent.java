// Stand-in for the Umeng update SDK's agent: there is no update service, so no update is ever found.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		// No update check runs on any network.
	}

	public static void update(Context context) {
		// No update service: the check finds nothing and shows nothing.
	}
}
