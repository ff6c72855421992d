/*
 * Carries the fields of one order form: name and uname, phone, address and addritemid, fid,
 * prices, ship fee, status and message. All are Strings stored as given and null until set.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class PintOrder implements Serializable {
	/**
	 * address and addritemid are separate; setting one neither looks up nor changes the other.
	 */
	private String address;
	private String addritemid;
	private String fid;
	private String market_price;
	private String message;
	/**
	 * name and uname are independent fields; the class never fills one from the other.
	 */
	private String name;
	private String phone;
	/**
	 * price, market_price and ship_fee are not combined here, so any payable total must be
	 * computed by the caller after parsing.
	 */
	private String price;
	private String ship_fee;
	private String status;
	private String uname;

	public void setAddress(String address) { this.address = address; }
	public String getAddress() { return address; }
	public void setAddritemid(String addritemid) { this.addritemid = addritemid; }
	public String getAddritemid() { return addritemid; }
	public void setFid(String fid) { this.fid = fid; }
	public void setMarket_price(String market_price) { this.market_price = market_price; }
	public String getMarket_price() { return market_price; }
	public void setMessage(String message) { this.message = message; }
	public String getMessage() { return message; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getPhone() { return phone; }
	public void setPrice(String price) { this.price = price; }
	public String getPrice() { return price; }
	public void setShip_fee(String ship_fee) { this.ship_fee = ship_fee; }
	public String getShip_fee() { return ship_fee; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
	public void setUname(String uname) { this.uname = uname; }
	public String getUname() { return uname; }
}
