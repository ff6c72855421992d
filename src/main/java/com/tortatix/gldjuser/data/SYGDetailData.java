/*
 * Holds the detail of one order: the buy_addr, buy_lat, buy_lng and buy_road place fields, fees,
 * contact fields, a ret and msg pair, and a status_list of SYGDetailList entries. Everything
 * except status_list is a String stored as given, so no fee total is computed and no coordinate is
 * parsed. status_list is kept and returned as the same ArrayList the caller supplied.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.ArrayList;

public class SYGDetailData implements Serializable {
	private String add_time;
	private String address;
	private String buy_addr;
	/**
	 * buy_lat and buy_lng are separate strings. A caller building a coordinate must parse both and
	 * handle null or empty text in either.
	 */
	private String buy_lat;
	private String buy_lng;
	private String buy_road;
	/**
	 * fee, shipping_fee, voucher_fee, total_fee and price are independent, and total_fee is not
	 * recomputed from the others. Whoever sets them is responsible for making total_fee agree with
	 * the rest.
	 */
	private String fee;
	private String map_location;
	private String msg;
	private String order_id;
	private String phone;
	private String price;
	private String price_kind;
	private String realname;
	/**
	 * ret and msg are plain Strings, so any check on ret compares text rather than numbers.
	 */
	private String ret;
	private String shipping_fee;
	private String status;
	private String time;
	private String title;
	private String total_fee;
	private String type;
	private String uid;
	private String uname;
	private String voucher_fee;
	private String weight;
	/**
	 * Serializing also writes each SYGDetailList entry, which implements Serializable.
	 */
	private ArrayList<SYGDetailList> status_list;

	public void setAdd_time(String add_time) { this.add_time = add_time; }
	public void setAddress(String address) { this.address = address; }
	public String getAddress() { return address; }
	public void setBuy_addr(String buy_addr) { this.buy_addr = buy_addr; }
	public String getBuy_addr() { return buy_addr; }
	public void setBuy_lat(String buy_lat) { this.buy_lat = buy_lat; }
	public void setBuy_lng(String buy_lng) { this.buy_lng = buy_lng; }
	public void setBuy_road(String buy_road) { this.buy_road = buy_road; }
	public void setFee(String fee) { this.fee = fee; }
	public void setMap_location(String map_location) { this.map_location = map_location; }
	public void setMsg(String msg) { this.msg = msg; }
	public String getMsg() { return msg; }
	public void setOrder_id(String order_id) { this.order_id = order_id; }
	public String getOrder_id() { return order_id; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setPrice(String price) { this.price = price; }
	public void setPrice_kind(String price_kind) { this.price_kind = price_kind; }
	public void setRealname(String realname) { this.realname = realname; }
	public String getRealname() { return realname; }
	public void setRet(String ret) { this.ret = ret; }
	public String getRet() { return ret; }
	public void setShipping_fee(String shipping_fee) { this.shipping_fee = shipping_fee; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
	public void setTime(String time) { this.time = time; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
	public void setTotal_fee(String total_fee) { this.total_fee = total_fee; }
	public String getTotal_fee() { return total_fee; }
	public void setType(String type) { this.type = type; }
	public void setUid(String uid) { this.uid = uid; }
	public void setUname(String uname) { this.uname = uname; }
	public void setVoucher_fee(String voucher_fee) { this.voucher_fee = voucher_fee; }
	public void setWeight(String weight) { this.weight = weight; }
	public void setStatus_list(ArrayList<SYGDetailList> status_list) { this.status_list = status_list; }
	public ArrayList<SYGDetailList> getStatus_list() { return status_list; }
}
