/*
 * Holds one list entry for an item: name, image, prices, fid, count, number, pingnum and status,
 * all Strings stored as given. Values enter only through setters and leave through getters, and
 * unset fields read as null.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class Pintuan implements Serializable {
	/**
	 * count, number and pingnum are separate text values, and none is computed from the others.
	 */
	private String count;
	private String default_image;
	private String fid;
	private String market_price;
	private String name;
	private String number;
	private String pingnum;
	/**
	 * price and market_price are neither compared nor validated, so either may be empty, null or
	 * non-numeric.
	 */
	private String price;
	private String status;

	public void setCount(String count) { this.count = count; }
	public void setDefault_image(String default_image) { this.default_image = default_image; }
	public void setFid(String fid) { this.fid = fid; }
	public void setMarket_price(String market_price) { this.market_price = market_price; }
	public void setName(String name) { this.name = name; }
	public void setNumber(String number) { this.number = number; }
	public void setPingnum(String pingnum) { this.pingnum = pingnum; }
	public void setPrice(String price) { this.price = price; }
	public void setStatus(String status) { this.status = status; }
	public String getCount() { return count; }
	public String getDefault_image() { return default_image; }
	public String getFid() { return fid; }
	public String getMarket_price() { return market_price; }
	public String getName() { return name; }
	public String getNumber() { return number; }
	public String getPingnum() { return pingnum; }
	public String getPrice() { return price; }
}
