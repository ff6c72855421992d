/*
 * Drives the profile tab of MenuFragmentActivity under Robolectric against the backend
 * replacement. openTab seeds the login state, opens the tab and waits for its views; opened clicks
 * one entry and reports which screen that click started. With no uid every entry leads to the
 * login screen, and logging in while the menu is paused makes the resumed tab show the user's
 * name, level and credit. With uid "1" each entry starts its own screen, and feedback is refused
 * when blank and sent otherwise.
 */
package com.tortatix.fragment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.integralshop.ChangeRecordActivity;
import com.tortatix.gldjuser.integralshop.ShopStartActivity;
import com.tortatix.gldjuser.myself.LoginActivityTest;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.myself.UserAddrActivity_;
import com.tortatix.gldjuser.myself.UserBonusActivity_;
import com.tortatix.gldjuser.start.activity.MyTuanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab: user info or the way to log in, its entries, and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MyselfFragmentTest {
	private ActivityController<MenuFragmentActivity> controller;
	private MenuFragmentActivity menu;

	private void openTab(String uid) throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo(uid);
		controller = Robolectric.buildActivity(MenuFragmentActivity.class).setup();
		menu = controller.get();
		menu.findViewById(R.id.rb_myself).performClick();
		// The tab's views only exist after the click has been handled, so the wait runs the looper
		// until user_name is found.
		AppTestSupport.waitFor(() -> menu.findViewById(R.id.user_name) != null);
		// Drops the activities started during setup, so opened sees only what its own click
		// starts.
		shadowOf(menu).clearNextStartedActivities();
	}

	private String text(int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	private String opened(int id) {
		menu.findViewById(id).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		// Null when the click started nothing, so the assertion fails on a null name instead of
		// throwing.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void loggedOutEveryEntryAsksForLoginThenTheInfoShows() throws Exception {
		openTab("");
		assertEquals("登录/注册", text(R.id.user_name));
		for (int id : new int[] { R.id.user_name, R.id.my_address, R.id.my_bonus, R.id.my_tuan, R.id.my_jifen,
				R.id.my_jfrecord, R.id.feedback_btn }) {
			assertEquals(LoginActivity_.class.getName(), opened(id));
		}
		// Pausing before the login lets the later resume take the tab through its resume path,
		// after which the name, level and credit show.
		controller.pause();
		final LoginActivity_ a = LoginActivityTest.login("lisi", "lisi123");
		AppTestSupport.waitFor(a::isFinishing);
		controller.resume();
		// The level is filled in only once the reply arrives, so the test waits for non-empty
		// text.
		AppTestSupport.waitFor(() -> text(R.id.user_level).length() > 0);
		assertEquals("lisi", text(R.id.user_name));
		assertEquals("等级：2", text(R.id.user_level));
		// Removing the digits checks only the label, whatever the credit amount is.
		assertEquals("积分：", text(R.id.user_credit).replaceAll("\\d", ""));
	}

	@Test
	public void entriesOpenTheirScreensAndFeedbackIsSent() throws Exception {
		openTab("1");
		assertEquals(UserAddrActivity_.class.getName(), opened(R.id.my_address));
		assertEquals(UserBonusActivity_.class.getName(), opened(R.id.my_bonus));
		assertEquals(MyTuanActivity.class.getName(), opened(R.id.my_tuan));
		assertEquals(ShopStartActivity.class.getName(), opened(R.id.my_jifen));
		assertEquals(ChangeRecordActivity.class.getName(), opened(R.id.my_jfrecord));
		EditText edit = (EditText) menu.findViewById(R.id.feedback_edit);
		// Whitespace alone still counts as empty and gets the prompt toast.
		edit.setText("   ");
		menu.findViewById(R.id.feedback_btn).performClick();
		assertEquals("请输入反馈内容!", ShadowToast.getTextOfLatestToast());
		// Cleared so that the wait below sees only the toast from the second click.
		ShadowToast.reset();
		edit.setText("送餐很快");
		menu.findViewById(R.id.feedback_btn).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// A sent feedback also clears the field.
		assertEquals("", edit.getText().toString());
	}
}
