/*
 * Holds the settings and figures of one shop as Strings: address, logo, owner fields, balances,
 * discounts, shipping amounts, service hours, flags, category, sales, site and zone ids, and
 * status. Setters store each value unchanged, and getters return it, with null for unset fields.
 * Nothing here parses service_time_start and service_time_end or checks whether a time falls
 * between them. freeship_amount is not applied to shipfee.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the runtime computes one from the class
 * shape. Adding or removing a field or method breaks reading instances serialized before the
 * change.
 */
public class Shop implements Serializable {
	private String address;
	/**
	 * balance and freeze_balance are separate figures; the class neither adds nor subtracts them.
	 */
	private String balance;
	private String employee_id;
	/**
	 * first_discount and full_discount are stored independently and never combined here.
	 */
	private String first_discount;
	private String freeship_amount;
	private String freeze_balance;
	private String full_discount;
	/**
	 * is_best and is_self are flags kept as text, so any true or false meaning comes from
	 * comparing the string.
	 */
	private String is_best;
	private String is_self;
	private String logo;
	private String owner_bank;
	private String owner_name;
	private String send;
	private String service_time_end;
	private String service_time_start;
	private String shipfee;
	private String shop_category;
	private String shop_sale;
	private String site_id;
	private String site_name;
	private String status;
	private String uid;
	private String zone_id;

	public void setAddress(String address) { this.address = address; }
	public void setBalance(String balance) { this.balance = balance; }
	public void setEmployee_id(String employee_id) { this.employee_id = employee_id; }
	public void setFirst_discount(String first_discount) { this.first_discount = first_discount; }
	public void setFreeship_amount(String freeship_amount) { this.freeship_amount = freeship_amount; }
	public void setFreeze_balance(String freeze_balance) { this.freeze_balance = freeze_balance; }
	public void setFull_discount(String full_discount) { this.full_discount = full_discount; }
	public void setIs_best(String is_best) { this.is_best = is_best; }
	public void setIs_self(String is_self) { this.is_self = is_self; }
	public void setLogo(String logo) { this.logo = logo; }
	public void setOwner_bank(String owner_bank) { this.owner_bank = owner_bank; }
	public void setOwner_name(String owner_name) { this.owner_name = owner_name; }
	public void setSend(String send) { this.send = send; }
	public void setService_time_end(String service_time_end) { this.service_time_end = service_time_end; }
	public void setService_time_start(String service_time_start) { this.service_time_start = service_time_start; }
	public void setShipfee(String shipfee) { this.shipfee = shipfee; }
	public void setShop_category(String shop_category) { this.shop_category = shop_category; }
	public void setShop_sale(String shop_sale) { this.shop_sale = shop_sale; }
	public void setSite_id(String site_id) { this.site_id = site_id; }
	public void setSite_name(String site_name) { this.site_name = site_name; }
	public void setStatus(String status) { this.status = status; }
	public void setUid(String uid) { this.uid = uid; }
	public void setZone_id(String zone_id) { this.zone_id = zone_id; }
	public String getFull_discount() { return full_discount; }
	public String getLogo() { return logo; }
	public String getSend() { return send; }
	public String getShop_sale() { return shop_sale; }
	public String getSite_id() { return site_id; }
	public String getSite_name() { return site_name; }
	public String getStatus() { return status; }
}
