/*
 * Holds one shop's profile as Strings: address, phone and mobile, logo, notice, score, service
 * times, sales, and delivery charges. Every value is text that stays null until its setter runs,
 * so callers parse amounts and times themselves.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class FoodshopToFoodData implements Serializable {
	private String address;
	/**
	 * shipfee, send and freeship_amount are kept as text. Any comparison with another amount must
	 * parse them first, because as strings "9" sorts after "20".
	 */
	private String freeship_amount;
	private String full_discount;
	private String logo;
	private String mobile;
	private String notice;
	private String phone;
	private String score;
	private String send;
	/**
	 * The service times are two independent strings. Nothing here checks their format or that the
	 * start comes before the end.
	 */
	private String service_time_end;
	private String service_time_start;
	private String shipfee;
	private String shop_sale;
	private String siteid;
	private String sitename;

	public void setAddress(String address) { this.address = address; }
	public String getAddress() { return address; }
	public void setFreeship_amount(String freeship_amount) { this.freeship_amount = freeship_amount; }
	public String getFreeship_amount() { return freeship_amount; }
	public void setFull_discount(String full_discount) { this.full_discount = full_discount; }
	public String getFull_discount() { return full_discount; }
	public void setLogo(String logo) { this.logo = logo; }
	public String getLogo() { return logo; }
	/**
	 * mobile and siteid can be set but have no getters. Of the contact and site fields, only phone
	 * and sitename can be read back.
	 */
	public void setMobile(String mobile) { this.mobile = mobile; }
	public void setNotice(String notice) { this.notice = notice; }
	public String getNotice() { return notice; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getPhone() { return phone; }
	public void setScore(String score) { this.score = score; }
	public String getScore() { return score; }
	public void setSend(String send) { this.send = send; }
	public String getSend() { return send; }
	public void setService_time_end(String service_time_end) { this.service_time_end = service_time_end; }
	public String getService_time_end() { return service_time_end; }
	public void setService_time_start(String service_time_start) { this.service_time_start = service_time_start; }
	public String getService_time_start() { return service_time_start; }
	public void setShipfee(String shipfee) { this.shipfee = shipfee; }
	public String getShipfee() { return shipfee; }
	public void setShop_sale(String shop_sale) { this.shop_sale = shop_sale; }
	public String getShop_sale() { return shop_sale; }
	public void setSiteid(String siteid) { this.siteid = siteid; }
	public void setSitename(String sitename) { this.sitename = sitename; }
	public String getSitename() { return sitename; }
}
