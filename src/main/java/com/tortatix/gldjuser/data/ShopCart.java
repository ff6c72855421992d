/*
 * Holds one shop's cart summary as plain serializable state: totals and item count as text, the
 * site id and name, a service start and end time, a delivery address, the cart lines and a result
 * object. Nothing is computed here. Each setter stores its argument unchanged and each getter
 * returns the stored reference, so every field stays null until its setter runs.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCart implements Serializable {
	private String allmarketmoney;
	/**
	 * allmoney and allnum are strings, so any arithmetic needs parsing first, and parsing a null
	 * or non-numeric value throws instead of giving zero.
	 */
	private String allmoney;
	private String allnum;
	/**
	 * The service window is two unparsed strings with no ordering check, so an end earlier than
	 * the start is stored as given.
	 */
	private String service_time_end;
	private String service_time_start;
	private String shopstatus;
	private String siteid;
	private String sitename;
	private AddressView mAddress;
	private ArrayList<CartView> mCartView;
	private ResultView mResultView;

	public void setAllmarketmoney(String allmarketmoney) { this.allmarketmoney = allmarketmoney; }
	public void setAllmoney(String allmoney) { this.allmoney = allmoney; }
	public String getAllmoney() { return allmoney; }
	public void setAllnum(String allnum) { this.allnum = allnum; }
	public String getAllnum() { return allnum; }
	public void setService_time_end(String service_time_end) { this.service_time_end = service_time_end; }
	public String getService_time_end() { return service_time_end; }
	public void setService_time_start(String service_time_start) { this.service_time_start = service_time_start; }
	public String getService_time_start() { return service_time_start; }
	public void setShopstatus(String shopstatus) { this.shopstatus = shopstatus; }
	public void setSiteid(String siteid) { this.siteid = siteid; }
	public String getSiteid() { return siteid; }
	public void setSitename(String sitename) { this.sitename = sitename; }
	public String getSitename() { return sitename; }
	public void setmAddress(AddressView mAddress) { this.mAddress = mAddress; }
	public AddressView getmAddress() { return mAddress; }
	/**
	 * The list is kept by reference, not copied, so later changes to the caller's list, or to the
	 * one returned by getmCartView, change this cart too.
	 */
	public void setmCartView(ArrayList<CartView> mCartView) { this.mCartView = mCartView; }
	public ArrayList<CartView> getmCartView() { return mCartView; }
	public void setmResultView(ResultView mResultView) { this.mResultView = mResultView; }
	public ResultView getmResultView() { return mResultView; }
}
