/*
 * Wraps one ShopGoodsInfo together with an integer status.
 */
package com.tortatix.gldjuser.entity;

public class ShopGoodsInfoBean {
	private int status;
	private ShopGoodsInfo info;
	public int getStatus() {
		return status;
	}
	public ShopGoodsInfo getInfo() {
		return info;
	}

}
