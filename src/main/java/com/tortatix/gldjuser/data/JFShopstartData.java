/*
 * Bundles header values (count, jifen, number, rule, title) with a list of JFShopListData entries.
 * The setter stores the caller's ArrayList itself, so later changes to that list show through
 * getJfshoplist. The list stays null until it is set.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.ArrayList;

public class JFShopstartData implements Serializable {
	private String count;
	private String img;
	private String jifen;
	private String number;
	private String rule;
	private String status;
	private String title;
	/**
	 * ArrayList and JFShopListData are both Serializable, so the bundle serializes together with
	 * all its entries.
	 */
	private ArrayList<JFShopListData> jfshoplist;

	public void setCount(String count) { this.count = count; }
	public String getCount() { return count; }
	public void setImg(String img) { this.img = img; }
	public void setJifen(String jifen) { this.jifen = jifen; }
	public String getJifen() { return jifen; }
	public void setNumber(String number) { this.number = number; }
	public String getNumber() { return number; }
	public void setRule(String rule) { this.rule = rule; }
	public String getRule() { return rule; }
	public void setStatus(String status) { this.status = status; }
	public void setTitle(String title) { this.title = title; }
	public void setJfshoplist(ArrayList<JFShopListData> jfshoplist) { this.jfshoplist = jfshoplist; }
	public ArrayList<JFShopListData> getJfshoplist() { return jfshoplist; }
}
