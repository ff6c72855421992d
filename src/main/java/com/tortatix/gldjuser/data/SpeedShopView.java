/*
 * Describes one listed shop: site id and name, image, score, sales and delivery text, discount and
 * time strings, status values, a list of ShopToFoodView items and a coordinate pair. Setters store
 * references unchanged and getters return them. The foods list therefore shares state with whoever
 * built it or reads it back.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.ArrayList;

public class SpeedShopView implements Serializable {
	private String fail;
	private String full_discount;
	private String img;
	private String isbest;
	/**
	 * mStatus and status are separate fields with separate setters. Setting one leaves the other
	 * unchanged.
	 */
	private String mStatus;
	private String score;
	private String send;
	private String shop_sale;
	private String siteid;
	private String sitename;
	private String status;
	private String time;
	private ArrayList<ShopToFoodView> foods;
	/**
	 * lat and lng are primitive doubles, so a shop whose coordinates were never set reports 0.0,
	 * 0.0 rather than null. A caller cannot tell that apart from a real point at zero.
	 */
	private double lat;
	private double lng;

	public void setFail(String fail) { this.fail = fail; }
	public void setFull_discount(String full_discount) { this.full_discount = full_discount; }
	public String getFull_discount() { return full_discount; }
	public void setImg(String img) { this.img = img; }
	public String getImg() { return img; }
	public void setIsbest(String isbest) { this.isbest = isbest; }
	public void setmStatus(String mStatus) { this.mStatus = mStatus; }
	public String getmStatus() { return mStatus; }
	public void setScore(String score) { this.score = score; }
	public String getScore() { return score; }
	public void setSend(String send) { this.send = send; }
	public String getSend() { return send; }
	public void setShop_sale(String shop_sale) { this.shop_sale = shop_sale; }
	public String getShop_sale() { return shop_sale; }
	public void setSiteid(String siteid) { this.siteid = siteid; }
	public String getSiteid() { return siteid; }
	public void setSitename(String sitename) { this.sitename = sitename; }
	public String getSitename() { return sitename; }
	public void setStatus(String status) { this.status = status; }
	public void setTime(String time) { this.time = time; }
	public String getTime() { return time; }
	/**
	 * getFoods returns null until setFoods has run, so code that iterates it needs a null check
	 * first.
	 */
	public void setFoods(ArrayList<ShopToFoodView> foods) { this.foods = foods; }
	public ArrayList<ShopToFoodView> getFoods() { return foods; }
	public void setLat(double lat) { this.lat = lat; }
	public double getLat() { return lat; }
	public void setLng(double lng) { this.lng = lng; }
	public double getLng() { return lng; }
	public String getFail() { return fail; }
}
