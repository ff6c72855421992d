package com.tortatix.gldjuser;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortatix.gldjuser.common.Const;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * What the job tests share: the backend replacement, the "loginInfo" state that the app keeps,
 * and waiting for the app's background requests. The seed data's user "test" has uid 1 and
 * zone 1 (文三路, area 1) holds the shops 1-4.
 */
public final class AppTestSupport {
	private AppTestSupport() {
	}

	public static void startBackend() {
		backend.BackendServer.start();
	}

	/** The state that picking zone 1 and logging in as uid leaves ("" for no login). */
	public static SharedPreferences loginInfo(String uid) {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE);
		sp.edit().putString("uid", uid).putString("zoneid", "1").putString("zonename", "文三路")
				.putString("areaid", "1").putString("areaname", "西湖区").putString("seladdr", "文三新村")
				.putString("lat", "30.2782").putString("lng", "120.1305").commit();
		Const.UID = uid;
		Const.ZONEID = "1";
		Const.INTOSTART = 0;
		return sp;
	}

	/**
	 * Lets the requests that a test leaves in flight come back to their screens before Robolectric
	 * tears the test down: runs the main looper until no background thread runs the app's code.
	 * TestApp calls it after each test.
	 */
	public static void settle() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
					if (t.getKey() == Thread.currentThread() || t.getKey().getState() != Thread.State.RUNNABLE) {
						continue;
					}
					for (StackTraceElement frame : t.getValue()) {
						if (frame.getClassName().startsWith("com.tortatix.")) {
							return false;
						}
					}
				}
				return true;
			}
		});
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(30);
		}
	}
}
