/*
 * Registers new users through the registration screen against the test backend and checks the
 * login it saves, a fresh login with the new name, and the refusal alerts. setUp starts the
 * backend and clears the login before each test, keeping the preferences that the checks read.
 * register fills the name, password and contact fields and clicks submit, and leaves any waiting
 * to the caller.
 */
package com.tortatix.gldjuser.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Registration by phone number or e-mail through the backend, its checks, and logging in afterwards. */
@RunWith(RobolectricTestRunner.class)
public class RegeistActivityTest {
	/**
	 * The preferences returned by loginInfo; registration and login are judged by the uid and
	 * uname they write here.
	 */
	private SharedPreferences sp;

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
		sp = AppTestSupport.loginInfo("");
	}

	private static RegeistActivity_ register(String uname, String passwd, String contact) {
		RegeistActivity_ r = Robolectric.buildActivity(RegeistActivity_.class).setup().get();
		((EditText) r.findViewById(R.id.log_username)).setText(uname);
		((EditText) r.findViewById(R.id.log_passwd)).setText(passwd);
		((EditText) r.findViewById(R.id.log_phone)).setText(contact);
		r.findViewById(R.id.login_btn).performClick();
		return r;
	}

	@Test
	public void registersByPhoneOrEmailThenLogsIn() throws Exception {
		// n has at most eight digits, so 139%08d gives an eleven-digit number (n = 1234567 gives
		// 13901234567); both contacts change from run to run, so the backend sees them as new.
		long n = System.nanoTime() % 100000000L;
		String[] contacts = { String.format("139%08d", n), "r" + n + "@mail.example.com" };
		for (String contact : contacts) {
			AppTestSupport.loginInfo("");
			// The name is derived from the contact, so the phone round and the e-mail round
			// register two different users.
			String uname = "reg" + contact.hashCode();
			final RegeistActivity_ r = register(uname, "secret1", contact);
			AppTestSupport.waitFor(r::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
			String uid = sp.getString("uid", "");
			assertNotEquals("", uid);
			assertEquals(uname, sp.getString("uname", ""));

			// Clearing the login and logging in with the new name must give back the same uid.
			AppTestSupport.loginInfo("");
			final LoginActivity_ a = LoginActivityTest.login(uname, "secret1");
			AppTestSupport.waitFor(a::isFinishing);
			assertEquals(uid, sp.getString("uid", ""));
		}
	}

	@Test
	public void checksTheBackendsRefusalAndTheLoginLink() throws Exception {
		// Each case holds name, password, contact and the expected alert; the last uses a taken
		// name with a new e-mail, so only the backend can refuse it.
		String[][] cases = { { "", "secret1", "13912345678", "请输入用户名和密码!" },
				{ "someone", "secret1", "", "请输入手机号/邮箱!" },
				{ "someone", "secret1", "1391234", "请输入正确的手机号/邮箱!" },
				{ "test", "secret1", "t" + System.nanoTime() + "@mail.example.com", "该用户名或手机号已被注册" } };
		for (String[] c : cases) {
			// The alert shown before the click, so that alertAfter can tell the new alert from it.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			RegeistActivity_ r = register(c[0], c[1], c[2]);
			assertEquals(c[3], LoginActivityTest.alertAfter(before));
			assertFalse(r.isFinishing());
		}
		// None of the refusals stored a uid.
		assertEquals("", sp.getString("uid", ""));
		// the login link leaves one login screen: the one under this screen is closed with it
		RegeistActivity_ r = register("", "", "");
		// The screen came from a submit with empty fields, which only raised an alert and left it
		// open for the link click.
		r.findViewById(R.id.regeistid).performClick();
		Intent next = shadowOf(r).getNextStartedActivity();
		assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
