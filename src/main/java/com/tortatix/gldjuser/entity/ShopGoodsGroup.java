/*
 * Serializable goods group with an id, sid and title; the constructor sets only the title, so id
 * and sid stay null.
 */
package com.tortatix.gldjuser.entity;

import java.io.Serializable;

public class ShopGoodsGroup implements Serializable {
	public ShopGoodsGroup(String title) {

		this.title = title;
	}
	private String id;
	private String sid;
	private String title;
	public String getId() {
		return id;
	}
	public String getSid() {
		return sid;
	}
	public String getTitle() {
		return title;
	}
}
