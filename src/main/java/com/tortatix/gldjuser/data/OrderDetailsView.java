/*
 * Holds the full detail of one order as flat String fields plus a list of OrderDetailsFoods lines.
 * Values go in only through setters and come out unchanged through getters. Nothing is parsed,
 * checked or derived, so amounts, times, ids and flags keep whatever text was set, and unset ones
 * stay null. The class enforces no relation between fields, for example between order_amount and
 * the fees and discounts, or between status and statusname.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no explicit serialVersionUID, so the runtime derives one from the class shape.
 * Adding or removing a field or method changes that value, and instances serialized under the old
 * shape then fail to deserialize.
 */
public class OrderDetailsView implements Serializable {
	private String add_time;
	/**
	 * address1 and address2 are independent parts, and nothing joins them. A caller wanting one
	 * address line must concatenate them and handle either being null.
	 */
	private String address1;
	private String address2;
	private String buy_times;
	private String confirm_time;
	private String coupon_code;
	/**
	 * discount, coupon_discount and promotion_discount are stored independently. The class neither
	 * sums them nor checks them against order_amount.
	 */
	private String coupon_discount;
	private String credit;
	private String delivery_id;
	private String delivery_name;
	private String delivery_type;
	private String discount;
	private String empname;
	private String evaluation;
	private String expect_time;
	private String feature;
	private String food_amount;
	private String food_check_amount;
	private String food_num;
	private String message;
	/**
	 * order_amount is kept exactly as set and is not recomputed from food_amount, ship_fee,
	 * packing_fee or any discount.
	 */
	private String order_amount;
	private String order_id;
	private String order_mark;
	private String packing_fee;
	private String pay_trade_no;
	private String paymodel;
	private String payname;
	private String paytype;
	/**
	 * phone, phone_addr and tel are three unrelated String slots; setting one never fills the
	 * others.
	 */
	private String phone;
	private String phone_addr;
	private String portrait;
	private String print_status;
	private String promotion_discount;
	private String remark;
	private String send_time;
	private String sending;
	private String ship_fee;
	private String site_id;
	private String site_name;
	private String source;
	/**
	 * status and statusname are set separately and never kept in step. If the two should agree,
	 * the caller has to update both.
	 */
	private String status;
	private String statusname;
	private String tel;
	private String time_deliver;
	private String type;
	private String uid;
	private String uname;
	private String zone_id;
	/**
	 * Declared as List rather than ArrayList, so the object serializes only if the list passed to
	 * setmOrderFoods is itself serializable. Its OrderDetailsFoods elements are. The list is
	 * stored and returned by reference, not copied.
	 */
	private List<OrderDetailsFoods> mOrderFoods;

	/**
	 * Each setter assigns its argument directly and accepts null or empty text without any check.
	 */
	public void setAdd_time(String add_time) { this.add_time = add_time; }
	public void setAddress1(String address1) { this.address1 = address1; }
	public void setAddress2(String address2) { this.address2 = address2; }
	public void setBuy_times(String buy_times) { this.buy_times = buy_times; }
	public void setConfirm_time(String confirm_time) { this.confirm_time = confirm_time; }
	public void setCoupon_code(String coupon_code) { this.coupon_code = coupon_code; }
	public void setCoupon_discount(String coupon_discount) { this.coupon_discount = coupon_discount; }
	public void setCredit(String credit) { this.credit = credit; }
	public void setDelivery_id(String delivery_id) { this.delivery_id = delivery_id; }
	public void setDelivery_name(String delivery_name) { this.delivery_name = delivery_name; }
	public void setDelivery_type(String delivery_type) { this.delivery_type = delivery_type; }
	public void setDiscount(String discount) { this.discount = discount; }
	public void setEmpname(String empname) { this.empname = empname; }
	public void setEvaluation(String evaluation) { this.evaluation = evaluation; }
	public void setExpect_time(String expect_time) { this.expect_time = expect_time; }
	public void setFeature(String feature) { this.feature = feature; }
	public void setFood_amount(String food_amount) { this.food_amount = food_amount; }
	public void setFood_check_amount(String food_check_amount) { this.food_check_amount = food_check_amount; }
	public void setFood_num(String food_num) { this.food_num = food_num; }
	public void setMessage(String message) { this.message = message; }
	public void setOrder_amount(String order_amount) { this.order_amount = order_amount; }
	public void setOrder_id(String order_id) { this.order_id = order_id; }
	public void setOrder_mark(String order_mark) { this.order_mark = order_mark; }
	public void setPacking_fee(String packing_fee) { this.packing_fee = packing_fee; }
	public void setPay_trade_no(String pay_trade_no) { this.pay_trade_no = pay_trade_no; }
	public void setPaymodel(String paymodel) { this.paymodel = paymodel; }
	public void setPayname(String payname) { this.payname = payname; }
	public void setPaytype(String paytype) { this.paytype = paytype; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setPhone_addr(String phone_addr) { this.phone_addr = phone_addr; }
	public void setPortrait(String portrait) { this.portrait = portrait; }
	public void setPrint_status(String print_status) { this.print_status = print_status; }
	public void setPromotion_discount(String promotion_discount) { this.promotion_discount = promotion_discount; }
	public void setRemark(String remark) { this.remark = remark; }
	public void setSend_time(String send_time) { this.send_time = send_time; }
	public void setSending(String sending) { this.sending = sending; }
	public void setShip_fee(String ship_fee) { this.ship_fee = ship_fee; }
	public void setSite_id(String site_id) { this.site_id = site_id; }
	public void setSite_name(String site_name) { this.site_name = site_name; }
	public void setSource(String source) { this.source = source; }
	public void setStatus(String status) { this.status = status; }
	public void setStatusname(String statusname) { this.statusname = statusname; }
	public void setTel(String tel) { this.tel = tel; }
	public void setTime_deliver(String time_deliver) { this.time_deliver = time_deliver; }
	public void setType(String type) { this.type = type; }
	public void setUid(String uid) { this.uid = uid; }
	public void setUname(String uname) { this.uname = uname; }
	public void setZone_id(String zone_id) { this.zone_id = zone_id; }
	public void setmOrderFoods(List<OrderDetailsFoods> mOrderFoods) { this.mOrderFoods = mOrderFoods; }
	/**
	 * Getters return the stored value as is, so an unset field yields null.
	 */
	public String getAdd_time() { return add_time; }
	public String getAddress1() { return address1; }
	public String getAddress2() { return address2; }
	public String getDiscount() { return discount; }
	public String getEmpname() { return empname; }
	public String getExpect_time() { return expect_time; }
	public String getFood_amount() { return food_amount; }
	public String getMessage() { return message; }
	public String getOrder_amount() { return order_amount; }
	public String getOrder_id() { return order_id; }
	public String getOrder_mark() { return order_mark; }
	public String getPacking_fee() { return packing_fee; }
	public String getPayname() { return payname; }
	public String getPhone() { return phone; }
	public String getShip_fee() { return ship_fee; }
	public String getSite_name() { return site_name; }
	public String getStatus() { return status; }
	public String getStatusname() { return statusname; }
	public String getTel() { return tel; }
	public String getUname() { return uname; }
	public List<OrderDetailsFoods> getmOrderFoods() { return mOrderFoods; }
}
