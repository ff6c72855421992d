/*
 * Carries one cart line as plain String fields that setters store and getters return unchanged. No
 * field is parsed, checked or derived from another, so whoever reads price or stock has to convert
 * it and allow for null.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class OrderCartView implements Serializable {
	private String attr;
	private String check_price;
	private String fid;
	private String fname;
	private String market_price;
	/**
	 * price and prices are two independent fields; setting one leaves the other as it was.
	 */
	private String price;
	private String prices;
	private String stock;

	public void setAttr(String attr) { this.attr = attr; }
	public String getAttr() { return attr; }
	public void setCheck_price(String check_price) { this.check_price = check_price; }
	public void setFid(String fid) { this.fid = fid; }
	public void setFname(String fname) { this.fname = fname; }
	public String getFname() { return fname; }
	public void setMarket_price(String market_price) { this.market_price = market_price; }
	public void setPrice(String price) { this.price = price; }
	public String getPrice() { return price; }
	public void setPrices(String prices) { this.prices = prices; }
	public void setStock(String stock) { this.stock = stock; }
	public String getStock() { return stock; }
}
