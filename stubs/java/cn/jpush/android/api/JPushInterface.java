// Stand-in for the JPush SDK's entry class: a push service with no network. Alias/tag requests
// succeed locally (code 0, delivered on the main looper); lifecycle and resume calls do nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

	public static void setAliasAndTags(Context context, final String alias,
			final Set<String> tags, final TagAliasCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}

	public static void resumePush(Context context) {
		// No push connection exists, so there is nothing to resume.
	}

	public static void onResume(Context context) {
		// Session statistics are not collected.
	}

	public static void onPause(Context context) {
		// Session statistics are not collected.
	}
}
