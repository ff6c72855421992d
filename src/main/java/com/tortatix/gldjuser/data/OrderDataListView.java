/*
 * Groups one order summary: money figures, an expected time, status and fail text, and two lists,
 * one of HongBao and one of OrderCartView items. Every figure is a String stored as given.
 * total_price is not computed from food_total_price, ship_fee, packing_fee or full_discount here.
 * A caller that needs arithmetic must parse each value and handle null, since unset fields stay
 * null.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDataListView implements Serializable {
	private String expect_time;
	private String fail;
	private String food_total_market_price;
	private String food_total_price;
	private String full_discount;
	private String market_price;
	private String packing_fee;
	private String ship_fee;
	/**
	 * status and fail are separate text fields, and nothing here decides which one signals an
	 * outcome.
	 */
	private String status;
	private String total_price;
	/**
	 * Both lists are stored and returned by reference, so later changes to the list passed to
	 * setmHongBao, or made through getmHongBao, show up in this object. Serializing the object
	 * also serializes every element.
	 */
	private ArrayList<HongBao> mHongBao;
	private ArrayList<OrderCartView> mOrderCart;

	public void setExpect_time(String expect_time) { this.expect_time = expect_time; }
	public String getExpect_time() { return expect_time; }
	public void setFail(String fail) { this.fail = fail; }
	public void setFood_total_market_price(String food_total_market_price) { this.food_total_market_price = food_total_market_price; }
	public String getFood_total_market_price() { return food_total_market_price; }
	public void setFood_total_price(String food_total_price) { this.food_total_price = food_total_price; }
	public String getFood_total_price() { return food_total_price; }
	public void setFull_discount(String full_discount) { this.full_discount = full_discount; }
	public String getFull_discount() { return full_discount; }
	public void setMarket_price(String market_price) { this.market_price = market_price; }
	public String getMarket_price() { return market_price; }
	public void setPacking_fee(String packing_fee) { this.packing_fee = packing_fee; }
	public String getPacking_fee() { return packing_fee; }
	public void setShip_fee(String ship_fee) { this.ship_fee = ship_fee; }
	public String getShip_fee() { return ship_fee; }
	public void setStatus(String status) { this.status = status; }
	public void setTotal_price(String total_price) { this.total_price = total_price; }
	public String getTotal_price() { return total_price; }
	public void setmHongBao(ArrayList<HongBao> mHongBao) { this.mHongBao = mHongBao; }
	public ArrayList<HongBao> getmHongBao() { return mHongBao; }
	public void setmOrderCart(ArrayList<OrderCartView> mOrderCart) { this.mOrderCart = mOrderCart; }
	public ArrayList<OrderCartView> getmOrderCart() { return mOrderCart; }
	public String getFail() { return fail; }
}
