package com.tortatix.gldjuser;

import android.os.Bundle;

import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.util.SPUtils;

/**
 * Launcher. BaseActivity.onCreate sets up the screen size and the image loader, then isSelZone
 * opens the district picker or the main menu and finishes this screen. The city picked earlier in
 * SelDistrictAmap ("city") is restored into Const, as SelDistrictAmap sets it after a pick.
 */
public class WelcomeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String city = (String) SPUtils.get(this, "city", "");
		if (!city.equals("")) {
			Const.AMAPCITY = city;
			Const.CityName = city + "市";
		}
		isSelZone();
	}
}
