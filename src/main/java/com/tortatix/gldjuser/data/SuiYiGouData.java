/*
 * Carries a set of text fields (title, description, image, href, order count, employee count, fees
 * and limits, ret and msg), a list of SYGType entries and one SYGCateData. Setters store each
 * value unchanged. Getters return the same references, so the type list shares state with its
 * callers.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.ArrayList;

public class SuiYiGouData implements Serializable {
	private String add_distance;
	private String buy_orders;
	private String description;
	private String empnum;
	private String href;
	private String image;
	private String msg;
	/**
	 * ret and msg are separate strings. Nothing here derives one from the other or checks that
	 * they agree.
	 */
	private String ret;
	/**
	 * ship_fee, add_distance and weight_limit look numeric but stay unparsed text. Any fee or
	 * limit calculation must parse them, and a null value throws when parsed.
	 */
	private String ship_fee;
	private String title;
	private String weight_limit;
	private ArrayList<SYGType> sygTypeList;
	private SYGCateData cateData;

	public void setAdd_distance(String add_distance) { this.add_distance = add_distance; }
	public void setBuy_orders(String buy_orders) { this.buy_orders = buy_orders; }
	public String getBuy_orders() { return buy_orders; }
	public void setDescription(String description) { this.description = description; }
	public String getDescription() { return description; }
	public void setEmpnum(String empnum) { this.empnum = empnum; }
	public String getEmpnum() { return empnum; }
	public void setHref(String href) { this.href = href; }
	public String getHref() { return href; }
	public void setImage(String image) { this.image = image; }
	public String getImage() { return image; }
	public void setMsg(String msg) { this.msg = msg; }
	public String getMsg() { return msg; }
	public void setRet(String ret) { this.ret = ret; }
	public String getRet() { return ret; }
	public void setShip_fee(String ship_fee) { this.ship_fee = ship_fee; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
	public void setWeight_limit(String weight_limit) { this.weight_limit = weight_limit; }
	/**
	 * The accessor pair is named with a capital SYG, so bean-style reflection keeps the property
	 * name as SYGTypeList rather than sygTypeList.
	 */
	public void setSYGTypeList(ArrayList<SYGType> sygTypeList) { this.sygTypeList = sygTypeList; }
	public ArrayList<SYGType> getSYGTypeList() { return sygTypeList; }
	public void setCateData(SYGCateData cateData) { this.cateData = cateData; }
}
