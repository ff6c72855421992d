/*
 * Holds one list entry keyed by jid, with its name, image, jifen, content and timestamps as
 * Strings. A list of these entries fills JFShopstartData.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class JFShopListData implements Serializable {
	/**
	 * addtime and uptime keep whatever text they were given. Nothing here parses or orders them.
	 */
	private String addtime;
	private String close;
	private String content;
	private String default_image;
	/**
	 * jid is the only identifier with a getter, so it is the field callers can use to tell entries
	 * apart.
	 */
	private String jid;
	private String jifen;
	private String keywords;
	private String name;
	private String sales;
	private String status;
	private String stock;
	private String tip;
	private String uptime;

	public void setAddtime(String addtime) { this.addtime = addtime; }
	public void setClose(String close) { this.close = close; }
	public void setContent(String content) { this.content = content; }
	public void setDefault_image(String default_image) { this.default_image = default_image; }
	public String getDefault_image() { return default_image; }
	public void setJid(String jid) { this.jid = jid; }
	public String getJid() { return jid; }
	public void setJifen(String jifen) { this.jifen = jifen; }
	public String getJifen() { return jifen; }
	public void setKeywords(String keywords) { this.keywords = keywords; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setSales(String sales) { this.sales = sales; }
	public void setStatus(String status) { this.status = status; }
	public void setStock(String stock) { this.stock = stock; }
	public void setTip(String tip) { this.tip = tip; }
	public void setUptime(String uptime) { this.uptime = uptime; }
}
