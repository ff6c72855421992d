/*
 * Serializable page of a shop's goods: the record count, the page total, the shop's name and
 * status, and the ShopGoodsGroup and ShopGoods lists, which are the types GoodsAdapter takes.
 */
package com.tortatix.gldjuser.entity;

import java.io.Serializable;
import java.util.List;

public class ShopGoodsInfo implements Serializable {
	private int count;
	private int total_page;
	private String shopstatus;
	private String shopname;
	private List<ShopGoodsGroup> group;
	private List<ShopGoods> foods;
	public int getCount() {
		return count;
	}
	public int getTotal_page() {
		return total_page;
	}
	public String getShopstatus() {
		return shopstatus;
	}
	public String getShopname() {
		return shopname;
	}
	public List<ShopGoodsGroup> getGroup() {
		return group;
	}
	public List<ShopGoods> getFoods() {
		return foods;
	}
}
