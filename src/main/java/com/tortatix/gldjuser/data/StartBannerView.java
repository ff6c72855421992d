/*
 * Describes one banner entry: id, name, title, sort, type, update time and two link strings, url
 * and zt_url, all stored unchanged and null until set.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class StartBannerView implements Serializable {
	private String id;
	private String name;
	/**
	 * sort is text, so ordering banners by it needs parsing. Compared as strings, "10" sorts
	 * before "9".
	 */
	private String sort;
	private String title;
	private String type;
	private String updatetime;
	private String url;
	private String zt_url;

	public void setId(String id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setSort(String sort) { this.sort = sort; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
	public void setType(String type) { this.type = type; }
	public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
	public void setUrl(String url) { this.url = url; }
	public String getUrl() { return url; }
	public void setZt_url(String zt_url) { this.zt_url = zt_url; }
	public String getZt_url() { return zt_url; }
}
