package com.tortatix.gldjuser;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The application under the tests (robolectric.properties). After each test it lets the requests
 * still in flight come back to their screens, then destroys the screens the test left open, so
 * their timers and location updates stop before the next test.
 */
public class TestApp extends Application implements TestLifecycleApplication {
	private final List<Activity> open = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle state) {
				open.add(a);
			}

			public void onActivityDestroyed(Activity a) {
				open.remove(a);
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}
		});
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		try {
			AppTestSupport.settle();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		for (int i = open.size() - 1; i >= 0; i--) {
			ReflectionHelpers.callInstanceMethod(open.get(i), "performDestroy");
		}
	}
}
