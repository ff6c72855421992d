package com.tortatix.gldjuser;

import android.os.Bundle;

/**
 * Launcher. BaseActivity.onCreate sets up the screen size and the image loader, then isSelZone
 * opens the district picker or the main menu and finishes this screen.
 */
public class WelcomeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSelZone();
	}
}
