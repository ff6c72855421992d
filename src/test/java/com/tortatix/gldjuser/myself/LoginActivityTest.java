/*
 * Tests the login screen against the test backend, starting each time with the stored login
 * cleared. Inputs are checked in order on one screen, from an empty field to a wrong and then the
 * right password. A success shows in the shared preferences and in Const.UID. QQ and WeChat taps
 * and the registration result are followed on the same screens, and a last test calls
 * WebHttpHelper directly against a socket that never answers.
 */
package com.tortatix.gldjuser.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, its checks, and QQ/WeChat sign-in (which never succeeds); the profile tab goes on after a login (MyselfFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private SharedPreferences sp;

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
		// Clears the stored login and keeps the preferences that the assertions read.
		sp = AppTestSupport.loginInfo("");
	}

	public static LoginActivity_ login(String uname, String passwd) {
		LoginActivity_ a = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		((EditText) a.findViewById(R.id.log_username)).setText(uname);
		((EditText) a.findViewById(R.id.log_passwd)).setText(passwd);
		a.findViewById(R.id.login_btn).performClick();
		return a;
	}

	static String alertAfter(final AlertDialog before) throws Exception {
		// Waits until a different dialog object is the latest, so an older alert with the same
		// text cannot satisfy the wait.
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void checksThenStoresTheUserAndCloses() throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		final LoginActivity_ a = login("test", "");
		assertEquals("请输入用户名和密码!", alertAfter(before));
		before = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) a.findViewById(R.id.log_passwd)).setText("654321");
		a.findViewById(R.id.login_btn).performClick();
		// Taken right after the click, this is the loading dialog the request shows, and it must
		// be gone once the error alert is up.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("用户名或密码错误", alertAfter(before));
		assertFalse(loading.isShowing() || a.isFinishing());
		assertEquals("", sp.getString("uid", ""));

		((EditText) a.findViewById(R.id.log_passwd)).setText("123456");
		a.findViewById(R.id.login_btn).performClick();
		AppTestSupport.waitFor(a::isFinishing);
		// The backend's user "test" has uid "1".
		assertEquals("1", sp.getString("uid", ""));
		assertEquals("test", sp.getString("uname", ""));
		// The default of true makes this check fail unless the login wrote false.
		assertFalse(sp.getBoolean("jpushid", true));
		assertEquals("1", Const.UID);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qqAndWechatSignInShowTheFailure() throws Exception {
		LoginActivity_ a = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		RegeistActivity_ r = Robolectric.buildActivity(RegeistActivity_.class).setup().get();
		// The WeChat button is checked on both the login and the registration screen.
		Activity[] screens = { a, a, r };
		int[] buttons = { R.id.login_qq, R.id.login_wx, R.id.login_wx };
		for (int i = 0; i < buttons.length; i++) {
			// Reset so each wait sees only the toast of its own tap.
			ShadowToast.reset();
			screens[i].findViewById(buttons[i]).performClick();
			AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertFalse(screens[i].isFinishing());
		}
		assertEquals("", sp.getString("uid", ""));
		// a registration (RESULT_OK) closes the login screen too
		a.findViewById(R.id.regeistid).performClick();
		Intent reg = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(RegeistActivity_.class.getName(), reg.getComponent().getClassName());
		shadowOf(a).receiveResult(reg, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aStalledServerEndsTheRequest() throws Exception {
		// The server takes the connection and never answers.
		try (java.net.ServerSocket stalled = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			java.util.concurrent.FutureTask<String> post = new java.util.concurrent.FutureTask<>(() -> com.tortatix.frame.WebHttpHelper
					.getWebContentPost("http://127.0.0.1:" + stalled.getLocalPort() + "/mobile/Re/index", new java.util.ArrayList<>()));
			new Thread(post).start();
			// The post must give up and return null within 20 s; if it hangs, get throws
			// TimeoutException and the test fails.
			assertNull(post.get(20, java.util.concurrent.TimeUnit.SECONDS));
		}
	}
}
