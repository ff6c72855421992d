// Stand-in for ShareSDK's third-party platform (QQ, WeChat sign-in). Sign-in cannot succeed
// without the vendor's services: every request reports an error to the listener on the main looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private PlatformActionListener listener;
	private final PlatformDb db = new PlatformDb();

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The stored account: always empty, as sign-in never succeeds. */
	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Signs in (account null) and fetches the user; always ends in onError. */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, ACTION_USER_INFOR, new Throwable(name + " sign-in is not available"));
			}
		});
	}
}
