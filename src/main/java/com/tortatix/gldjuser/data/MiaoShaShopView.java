/*
 * Holds site_id and site_name for the shop attached to a MiaoShaDetailData. uid can be set but
 * cannot be read here.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class MiaoShaShopView implements Serializable {
	private String site_id;
	private String site_name;
	private String uid;

	public void setSite_id(String site_id) { this.site_id = site_id; }
	public void setSite_name(String site_name) { this.site_name = site_name; }
	public void setUid(String uid) { this.uid = uid; }
	public String getSite_id() { return site_id; }
	public String getSite_name() { return site_name; }
}
