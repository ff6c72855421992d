/*
 * Stores distance, lat, lng, phone, realname, ret and msg as text through seven setters, each
 * assigning its argument unchanged. Default serialization writes all seven fields.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class SygQsEmp implements Serializable {
	private String distance;
	private String lat;
	private String lng;
	private String msg;
	private String phone;
	private String realname;
	private String ret;

	public void setDistance(String distance) { this.distance = distance; }
	public void setLat(String lat) { this.lat = lat; }
	public void setLng(String lng) { this.lng = lng; }
	public void setMsg(String msg) { this.msg = msg; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setRealname(String realname) { this.realname = realname; }
	public void setRet(String ret) { this.ret = ret; }
}
