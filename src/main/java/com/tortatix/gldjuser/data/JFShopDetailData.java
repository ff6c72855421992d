/*
 * Holds the detail of one item keyed by jid: name, content, image, jifen, market_price, sales,
 * stock and two status fields, all as Strings that stay null until set.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class JFShopDetailData implements Serializable {
	private String cate;
	private String content;
	private String default_image;
	private String jid;
	/**
	 * jifen and stock are text. Comparing two jifen values needs both parsed, because as strings
	 * "500" sorts before "80".
	 */
	private String jifen;
	private String market_price;
	private String name;
	private String sales;
	/**
	 * status and status01 are set independently and have no getters. Only content, default_image,
	 * jifen, name and stock can be read back.
	 */
	private String status;
	private String status01;
	private String stock;

	public void setCate(String cate) { this.cate = cate; }
	public void setContent(String content) { this.content = content; }
	public String getContent() { return content; }
	public void setDefault_image(String default_image) { this.default_image = default_image; }
	public String getDefault_image() { return default_image; }
	public void setJid(String jid) { this.jid = jid; }
	public void setJifen(String jifen) { this.jifen = jifen; }
	public String getJifen() { return jifen; }
	public void setMarket_price(String market_price) { this.market_price = market_price; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setSales(String sales) { this.sales = sales; }
	public void setStatus(String status) { this.status = status; }
	public void setStatus01(String status01) { this.status01 = status01; }
	public void setStock(String stock) { this.stock = stock; }
	public String getStock() { return stock; }
}
