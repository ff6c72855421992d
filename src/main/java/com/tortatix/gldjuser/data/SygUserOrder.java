/*
 * Holds one order summary as text: order id, title, count, number, total fee, add time, status
 * with its display text, type, ret and msg. Setters store values unchanged, and getters return
 * them without formatting.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class SygUserOrder implements Serializable {
	private String add_time;
	private String count;
	private String msg;
	private String number;
	private String order_id;
	private String ret;
	/**
	 * status and statustext are set separately. Nothing keeps the text in step with the status
	 * value.
	 */
	private String status;
	private String statustext;
	private String title;
	/**
	 * total_fee is text. Adding two fees needs parsing, for example new BigDecimal("12.50") keeps
	 * both decimals, whereas concatenating "12.50" and "5.00" gives "12.505.00".
	 */
	private String total_fee;
	private String type;

	public void setAdd_time(String add_time) { this.add_time = add_time; }
	public String getAdd_time() { return add_time; }
	public void setCount(String count) { this.count = count; }
	public String getCount() { return count; }
	public void setMsg(String msg) { this.msg = msg; }
	public String getMsg() { return msg; }
	public void setNumber(String number) { this.number = number; }
	public String getNumber() { return number; }
	public void setOrder_id(String order_id) { this.order_id = order_id; }
	public String getOrder_id() { return order_id; }
	public void setRet(String ret) { this.ret = ret; }
	public String getRet() { return ret; }
	public void setStatus(String status) { this.status = status; }
	public void setStatustext(String statustext) { this.statustext = statustext; }
	public String getStatustext() { return statustext; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
	public void setTotal_fee(String total_fee) { this.total_fee = total_fee; }
	public String getTotal_fee() { return total_fee; }
	public void setType(String type) { this.type = type; }
}
