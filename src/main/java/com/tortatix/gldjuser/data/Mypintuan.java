/*
 * Holds one Mypintuan record as Strings, with a getter for every field: order_id and tuan_id,
 * foodname, image, price, counts, message and two status texts.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class Mypintuan implements Serializable {
	/**
	 * count, number and successnum are counts kept as text. Comparing successnum with number, for
	 * example "3" of "10", needs parsing, because as strings "3" sorts after "10".
	 */
	private String count;
	private String default_image;
	private String foodname;
	private String message;
	private String number;
	private String order_id;
	private String price;
	/**
	 * ptstatus and status are independent strings, so setting one never changes the other.
	 */
	private String ptstatus;
	private String status;
	private String successnum;
	private String tuan_id;

	public void setCount(String count) { this.count = count; }
	public String getCount() { return count; }
	public void setDefault_image(String default_image) { this.default_image = default_image; }
	public String getDefault_image() { return default_image; }
	public void setFoodname(String foodname) { this.foodname = foodname; }
	public String getFoodname() { return foodname; }
	public void setMessage(String message) { this.message = message; }
	public String getMessage() { return message; }
	public void setNumber(String number) { this.number = number; }
	public String getNumber() { return number; }
	public void setOrder_id(String order_id) { this.order_id = order_id; }
	public String getOrder_id() { return order_id; }
	public void setPrice(String price) { this.price = price; }
	public String getPrice() { return price; }
	public void setPtstatus(String ptstatus) { this.ptstatus = ptstatus; }
	public String getPtstatus() { return ptstatus; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
	public void setSuccessnum(String successnum) { this.successnum = successnum; }
	public String getSuccessnum() { return successnum; }
	public void setTuan_id(String tuan_id) { this.tuan_id = tuan_id; }
	public String getTuan_id() { return tuan_id; }
}
