package com.tortatix.gldjuser.common;

public class BaseControl {
	// portrait window size, set in BaseActivity.init()
	public static int windowsWidth = 0;
	public static int windowsHight = 0;
}
