/*
 * Carries one cart line as text fields plus one boolean selection flag, all filled through
 * setters. Every number-like value, such as price, quantity, stock or amount, is a String, so
 * callers must parse it before doing arithmetic, and null means it was never set. The class and
 * all its field types are Serializable, so an instance can be passed on whole.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * removing a field makes copies serialized earlier fail to deserialize.
 */
public class CartView implements Serializable {
	private String add_time;
	private String amount;
	private String bar_code;
	private String cate_id;
	private String check_price;
	private String close;
	private String credit;
	private String default_image;
	private String del;
	private String enddate;
	private String fid;
	private String guarantee_period;
	private String is_best;
	/**
	 * is_miao, shopstatus and status are text flags with getters, so callers branch on them by
	 * comparing strings.
	 */
	private String is_miao;
	private String limit_buy;
	private String market_amount;
	private String market_price;
	private String name;
	/**
	 * price and quantity are separate strings. A line total such as quantity "3" times price
	 * "2.50" gives 7.50 only after both are parsed.
	 */
	private String price;
	private String quantity;
	private String rid;
	private String sales;
	private String shopstatus;
	private String sid;
	private String startdate;
	private String status;
	private String stock;
	private String tip;
	private String type;
	/**
	 * ischeck is a primitive boolean, so a fresh instance starts unchecked (false) rather than
	 * null, unlike every other field.
	 */
	private boolean ischeck;

	public void setAdd_time(String add_time) { this.add_time = add_time; }
	public void setAmount(String amount) { this.amount = amount; }
	public void setBar_code(String bar_code) { this.bar_code = bar_code; }
	public void setCate_id(String cate_id) { this.cate_id = cate_id; }
	public void setCheck_price(String check_price) { this.check_price = check_price; }
	public void setClose(String close) { this.close = close; }
	public void setCredit(String credit) { this.credit = credit; }
	public void setDefault_image(String default_image) { this.default_image = default_image; }
	public String getDefault_image() { return default_image; }
	public void setDel(String del) { this.del = del; }
	public void setEnddate(String enddate) { this.enddate = enddate; }
	public void setFid(String fid) { this.fid = fid; }
	public String getFid() { return fid; }
	public void setGuarantee_period(String guarantee_period) { this.guarantee_period = guarantee_period; }
	public void setIs_best(String is_best) { this.is_best = is_best; }
	public void setIs_miao(String is_miao) { this.is_miao = is_miao; }
	public String getIs_miao() { return is_miao; }
	public void setLimit_buy(String limit_buy) { this.limit_buy = limit_buy; }
	public void setMarket_amount(String market_amount) { this.market_amount = market_amount; }
	public void setMarket_price(String market_price) { this.market_price = market_price; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setPrice(String price) { this.price = price; }
	public String getPrice() { return price; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	public String getQuantity() { return quantity; }
	public void setRid(String rid) { this.rid = rid; }
	public void setSales(String sales) { this.sales = sales; }
	public void setShopstatus(String shopstatus) { this.shopstatus = shopstatus; }
	public String getShopstatus() { return shopstatus; }
	public void setSid(String sid) { this.sid = sid; }
	public void setStartdate(String startdate) { this.startdate = startdate; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
	public void setStock(String stock) { this.stock = stock; }
	public String getStock() { return stock; }
	public void setTip(String tip) { this.tip = tip; }
	public void setType(String type) { this.type = type; }
	public void setIscheck(boolean ischeck) { this.ischeck = ischeck; }
	/**
	 * Returns only what setIscheck stored. Nothing in this class flips the flag, so a caller that
	 * toggles selection must write it back.
	 */
	public boolean getIscheck() { return ischeck; }
}
