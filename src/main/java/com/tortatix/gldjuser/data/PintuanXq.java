/*
 * Holds the detail of one item together with two lists, one of PintuserSucc entries and one of
 * Pintusering entries. Scalar fields such as price, stock, sales, lastnum, successnum and expired
 * are Strings stored and returned unchanged. The two lists are the exact ArrayList objects passed
 * in, and the getters hand them back. Changes made through either side are therefore shared with
 * this object.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also writes both lists and every element in them; PintuserSucc and
 * Pintusering both implement Serializable. A null list is written as null and reads back as null.
 */
public class PintuanXq implements Serializable {
	private String content;
	private String default_image;
	private String dpstatus;
	private String expired;
	private String fid;
	/**
	 * help_url and content are plain text; nothing here checks, loads or opens them.
	 */
	private String help_url;
	private String lastnum;
	private String market_price;
	private String message;
	private String name;
	/**
	 * pingnum, lastnum and successnum are stored independently, with no consistency check between
	 * them.
	 */
	private String pingnum;
	private String pinwan;
	private String price;
	private String sales;
	private String status;
	private String stock;
	private String successnum;
	private String tzuid;
	private ArrayList<PintuserSucc> pintSucc;
	private ArrayList<Pintusering> pinting;

	public void setContent(String content) { this.content = content; }
	public String getContent() { return content; }
	public void setDefault_image(String default_image) { this.default_image = default_image; }
	public String getDefault_image() { return default_image; }
	public void setDpstatus(String dpstatus) { this.dpstatus = dpstatus; }
	public void setExpired(String expired) { this.expired = expired; }
	public String getExpired() { return expired; }
	public void setFid(String fid) { this.fid = fid; }
	public String getFid() { return fid; }
	public void setHelp_url(String help_url) { this.help_url = help_url; }
	public String getHelp_url() { return help_url; }
	public void setLastnum(String lastnum) { this.lastnum = lastnum; }
	public String getLastnum() { return lastnum; }
	public void setMarket_price(String market_price) { this.market_price = market_price; }
	public String getMarket_price() { return market_price; }
	public void setMessage(String message) { this.message = message; }
	public String getMessage() { return message; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setPingnum(String pingnum) { this.pingnum = pingnum; }
	public String getPingnum() { return pingnum; }
	public void setPinwan(String pinwan) { this.pinwan = pinwan; }
	public void setPrice(String price) { this.price = price; }
	public String getPrice() { return price; }
	public void setSales(String sales) { this.sales = sales; }
	public String getSales() { return sales; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
	public void setStock(String stock) { this.stock = stock; }
	public String getStock() { return stock; }
	public void setSuccessnum(String successnum) { this.successnum = successnum; }
	public String getSuccessnum() { return successnum; }
	public void setTzuid(String tzuid) { this.tzuid = tzuid; }
	public String getTzuid() { return tzuid; }
	public void setPintSucc(ArrayList<PintuserSucc> pintSucc) { this.pintSucc = pintSucc; }
	public ArrayList<PintuserSucc> getPintSucc() { return pintSucc; }
	public void setPinting(ArrayList<Pintusering> pinting) { this.pinting = pinting; }
	public ArrayList<Pintusering> getPinting() { return pinting; }
}
