/*
 * Robolectric tests of the errand home screen, which is reached by tapping position 4 of the
 * menu's home grid. Each test starts the backend itself and sets the login with loginInfo before
 * it builds any screen. fromMenu returns the intent that cell starts: the errand home for a
 * logged-in user and the login screen for an empty uid. The home test then taps each of the four
 * tiles through tap and checks the screen and the helpyou extra that each one starts.
 */
package com.tortatix.gldjuser.start.sygou;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.myself.SygHyBuyActivity_;
import com.tortatix.gldjuser.myself.SygHySendqActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.gldjuser.myself.SygHyBuyActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The errand home, opened from the home grid: the services and where each tile leads. */
@RunWith(RobolectricTestRunner.class)
public class SuiYiShoppingActivityTest {

	/** Taps the errand cell (position 4) of the home grid; returns what it starts. */
	private static Intent fromMenu() throws Exception {
		final MenuFragmentActivity menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
		final GridView[] grid = new GridView[1];
		// Waits until the grid exists and its adapter has more than four cells, because position 4
		// is read next. The array lets the lambda keep the view it found.
		AppTestSupport.waitFor(() -> (grid[0] = (GridView) menu.findViewById(R.id.gridview)) != null
				&& grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 4);
		grid[0].getAdapter().getView(4, null, grid[0]).findViewById(R.id.menu_layout).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	private static Intent tap(Activity home, GridView tiles, int i) {
		// Returns null when a tile starts nothing, as the last tile does.
		tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.title_layout).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void homeAndItsServices() throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		final Activity home = Robolectric.buildActivity(SuiYiShoppingActivity.class, fromMenu()).setup().get();
		final GridView tiles = (GridView) home.findViewById(R.id.syg_grid);
		AppTestSupport.waitFor(() -> tiles.getAdapter() != null);
		assertEquals("随意购", text(home, R.id.title_name));
		// riders within 3 km of the stored position (zone 1): two of the three
		assertEquals("附近有2位跑腿员为您服务", text(home, R.id.syg_empnum));
		assertEquals(4, tiles.getAdapter().getCount());

		assertEquals(SygHyBuyActivity_.class.getName(), tap(home, tiles, 0).getComponent().getClassName());
		// Tiles 1 and 2 start the same screen and differ only by helpyou, 2 and 3. The default of
		// 0 makes a missing extra fail.
		Intent send = tap(home, tiles, 1), get = tap(home, tiles, 2);
		assertEquals(SygHySendqActivity_.class.getName(), send.getComponent().getClassName());
		assertEquals(2, send.getIntExtra("helpyou", 0));
		assertEquals(SygHySendqActivity_.class.getName(), get.getComponent().getClassName());
		assertEquals(3, get.getIntExtra("helpyou", 0));
		assertNull(tap(home, tiles, 3));
		assertEquals("更多服务，敬请期待", ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.syg_useevery).performClick();
		assertEquals(SYGUseEveryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.title_right_text).performClick();
		assertEquals(SygOrderListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginFirstAndNoServiceOutsideTheZones() throws Exception {
		AppTestSupport.startBackend();
		// An empty uid counts as logged out, so the grid cell starts the login screen instead.
		AppTestSupport.loginInfo("");
		assertEquals(LoginActivity_.class.getName(), fromMenu().getComponent().getClassName());

		// The stored position is moved to a point where the load fails, which shows the error
		// toast.
		AppTestSupport.loginInfo("1").edit().putString("lat", "30.5000").putString("lng", "120.5000").commit();
		Robolectric.buildActivity(SuiYiShoppingActivity.class).setup();
		AppTestSupport.waitFor(() -> "数据加载有误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
