/*
 * Checks where WelcomeActivity sends the user: the district picker when "loginInfo" has no zone,
 * and the main menu when a zone and address are stored. launch builds the launcher, asserts that
 * it finished, and returns the Intent it started.
 */
package com.tortatix.gldjuser;

import android.content.Context;
import android.content.Intent;

import com.tortatix.gldjuser.start.SelDistrictAmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's route: the district picker with no zone stored, the main menu with one. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRouteTest {

	private Intent launch() {
		WelcomeActivity launcher = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The launcher only forwards, so it has to finish itself.
		assertTrue(launcher.isFinishing());
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void noZoneOpensTheDistrictPicker() {
		assertEquals(SelDistrictAmap.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void storedZoneOpensTheMenu() {
		// A stored zone and address are enough to skip the picker.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
				.edit().putString("zoneid", "1").putString("seladdr", "文三新村").commit();
		assertEquals(MenuFragmentActivity.class.getName(), launch().getComponent().getClassName());
	}
}
