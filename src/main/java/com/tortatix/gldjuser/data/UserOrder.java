/*
 * Serializable holder for one user order, kept as 20 flat String fields: add time, count and food
 * amounts, payment type and its name, shop name, status and status name, message, number, order id
 * and image, and the tuan_id, tuaninfo and tuanstatus values. Values go in through the setters and
 * come out through the getters. No constructor logic or validation runs, so a field that was never
 * set stays null. Numeric-looking fields such as food_amount and count are text and must be parsed
 * before any arithmetic.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can travel as a whole, for example as an Intent or Bundle
 * extra; every field is a String, which is itself serializable.
 */
public class UserOrder implements Serializable {
	private String add_time;
	private String count;
	private String food_amount;
	private String food_num;
	private String iscanPay;
	private String message;
	private String number;
	private String order_id;
	private String order_image;
	private String ordertype;
	private String paytype;
	private String paytype_name;
	private String score_set;
	private String shopname;
	private String show_del;
	private String status;
	private String status_name;
	private String tuan_id;
	private String tuaninfo;
	private String tuanstatus;

	/**
	 * Each setter only assigns: null clears the field, and an empty string is stored as given
	 * rather than turned into null.
	 */
	public void setAdd_time(String add_time) { this.add_time = add_time; }
	public void setCount(String count) { this.count = count; }
	public void setFood_amount(String food_amount) { this.food_amount = food_amount; }
	public void setFood_num(String food_num) { this.food_num = food_num; }
	public void setIscanPay(String iscanPay) { this.iscanPay = iscanPay; }
	public void setMessage(String message) { this.message = message; }
	public void setNumber(String number) { this.number = number; }
	public void setOrder_id(String order_id) { this.order_id = order_id; }
	public void setOrder_image(String order_image) { this.order_image = order_image; }
	public void setOrdertype(String ordertype) { this.ordertype = ordertype; }
	public void setPaytype(String paytype) { this.paytype = paytype; }
	public void setPaytype_name(String paytype_name) { this.paytype_name = paytype_name; }
	public void setScore_set(String score_set) { this.score_set = score_set; }
	public void setShopname(String shopname) { this.shopname = shopname; }
	public void setShow_del(String show_del) { this.show_del = show_del; }
	public void setStatus(String status) { this.status = status; }
	public void setStatus_name(String status_name) { this.status_name = status_name; }
	public void setTuan_id(String tuan_id) { this.tuan_id = tuan_id; }
	public void setTuaninfo(String tuaninfo) { this.tuaninfo = tuaninfo; }
	public void setTuanstatus(String tuanstatus) { this.tuanstatus = tuanstatus; }
	/**
	 * Getters return the stored reference as is, so a field that was never set reads back as null.
	 */
	public String getAdd_time() { return add_time; }
	public String getCount() { return count; }
	public String getFood_amount() { return food_amount; }
	public String getFood_num() { return food_num; }
	public String getIscanPay() { return iscanPay; }
	public String getMessage() { return message; }
	public String getNumber() { return number; }
	public String getOrder_id() { return order_id; }
	public String getOrder_image() { return order_image; }
	public String getPaytype() { return paytype; }
	public String getPaytype_name() { return paytype_name; }
	public String getScore_set() { return score_set; }
	public String getShopname() { return shopname; }
	public String getShow_del() { return show_del; }
	public String getStatus() { return status; }
	public String getStatus_name() { return status_name; }
	public String getTuaninfo() { return tuaninfo; }
}
