package com.tortatix.gldjuser.common;

import com.amap.api.services.help.Tip;
import com.tortatix.gldjuser.data.UserAddress;

public class Const {
	// screen size, set in BaseActivity.init()
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	// tab to show when MenuFragmentActivity resumes: 1 cart, 2 home (reload), 3 orders
	public static int INTOSTART = 0;
	// 0 spike, 1 presale (SuiYiShopping), 2 group buying
	public static int SPIKETOSALE = 0;
	public static int SPIKETIME = 0;
	public static int MJFFLAGS = 0;

	// user and selected zone (mirrors of the loginInfo preferences)
	public static String UID = "";
	public static String ZONEID = "";
	public static String ZONENAME = "";
	public static String AREAID = "";
	public static String AREANAME = "";
	public static String CityName = "";
	public static String AMAPCITY = "";
	public static String latitude = "0";
	public static String lontitude = "0";

	// shopping cart totals (mirrors of the cart_num/cart_price preferences)
	public static int CARTNUM = 0;
	public static float CARTPRICE = 0;
	public static float ADDPRICE = 0;

	// filter values of the shop list
	public static String TYPE_CLASSVIEW = "";
	public static String TYPE_PRICEVIEW = "";
	public static String TYPE_KEYWORD = "";

	public static String SYGTITLE = "";
	// address picked for the errand service
	public static Tip gbuytip;
	public static UserAddress selAddr;
}
