package com.tortatix.gldjuser;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.*;

import com.tortatix.fragment.MyselfFragment;
import com.tortatix.fragment.OrderFragment;
import com.tortatix.fragment.ShoppingCartFragment;
import com.tortatix.fragment.StartFragments;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.view.ShowUpMsgDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: bottom tabs, the tab Const.INTOSTART asks for, back twice, the version check. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentActivityTest {
	private static final int[] TABS = { R.id.rb_start, R.id.rb_shopping, R.id.rb_order, R.id.rb_myself };
	private static final Class<?>[] SCREENS = { StartFragments.class, ShoppingCartFragment.class,
			OrderFragment.class, MyselfFragment.class };

	private final java.util.List<ActivityController<MenuFragmentActivity>> opened = new java.util.ArrayList<>();

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("");
	}

	/** Closes the screens, which stops the home tab's countdown and topic threads. */
	@After
	public void tearDown() throws Exception {
		com.tortatix.gldjuser.AppTestSupport.settle();
		for (ActivityController<MenuFragmentActivity> c : opened) {
			c.pause().stop().destroy();
		}
	}

	private ActivityController<MenuFragmentActivity> open() {
		opened.add(Robolectric.buildActivity(MenuFragmentActivity.class).setup());
		return opened.get(opened.size() - 1);
	}

	/** Asserts that only tab i's fragment shows (the others are hidden or not yet added) and only tab i is selected. */
	static void shows(MenuFragmentActivity m, int i) {
		ShadowLooper.idleMainLooper();
		for (Fragment f : m.getSupportFragmentManager().getFragments()) {
			if (java.util.Arrays.asList(SCREENS).contains(f.getClass())) {
				assertEquals(f.getClass().getSimpleName(), f.getClass() == SCREENS[i], !f.isHidden());
			}
		}
		for (int t = 0; t < TABS.length; t++) {
			assertEquals(t == i, m.findViewById(TABS[t]).isSelected());
		}
	}

	@Test
	public void theTabsSwitchBetweenTheFourScreens() {
		MenuFragmentActivity m = open().get();
		shows(m, 0);
		for (int i : new int[] { 1, 2, 3, 0 }) {
			m.findViewById(TABS[i]).performClick();
			shows(m, i);
		}
	}

	@Test
	public void intoStartPicksTheTabOnResume() {
		ActivityController<MenuFragmentActivity> c = open();
		MenuFragmentActivity m = c.get();
		m.findViewById(R.id.rb_myself).performClick();
		// 0 keeps the current tab; 1 cart, 3 orders, 2 home.
		int[][] cases = { { 0, 3 }, { 1, 1 }, { 3, 2 }, { 2, 0 } };
		for (int[] intoAndTab : cases) {
			Const.INTOSTART = intoAndTab[0];
			c.pause().resume();
			shows(m, intoAndTab[1]);
		}
		assertEquals(0, Const.INTOSTART);
	}

	@Test
	public void backTwiceWithinThreeSecondsExits() {
		MenuFragmentActivity m = open().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Other keys keep their default handling: a volume key is not taken here.
		assertFalse(m.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(m.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
		// The window has closed: this press only warns again.
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(m.isFinishing());
		m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(m.isFinishing());
	}

	static ShowUpMsgDialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ShowUpMsgDialog) {
				return (ShowUpMsgDialog) d;
			}
		}
		return null;
	}

	@Test
	public void theVersionCheckOffersANewerVersion() throws Exception {
		// The backend's version is "1", the app's own versionCode: no offer. AsyncTasks run one
		// after another, so the version reply is handled before the home page's.
		MenuFragmentActivity same = open().get();
		final android.widget.GridView shops = (android.widget.GridView) same.findViewById(R.id.start_listview);
		AppTestSupport.waitFor(() -> shops.getAdapter() != null);
		assertEquals(null, updateDialog());

		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
		MenuFragmentActivity m = open().get();
		AppTestSupport.waitFor(() -> updateDialog() != null);
		ShowUpMsgDialog up = updateDialog();
		assertEquals("发现新版本", ((TextView) up.findViewById(R.id.msg_dialog_title)).getText().toString());
		assertEquals("修复了一些已知问题", ((TextView) up.findViewById(R.id.msg_dialog_msg)).getText().toString());
		shadowOf(m).clearNextStartedActivities();
		up.findViewById(R.id.msg_dialog_confirm).performClick();
		Intent download = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.shop.example/download/gldjuser.apk", download.getDataString());
		assertFalse(up.isShowing());
	}
}
