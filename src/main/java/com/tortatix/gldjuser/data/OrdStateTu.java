/*
 * Holds one order-state entry as six Strings: a date, lat and lng as text, a mark, a name and a
 * status. Each stays null until its setter runs, and nothing is parsed or checked.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class OrdStateTu implements Serializable {
	private String date;
	private String lat;
	private String lng;
	private String mark;
	private String name;
	private String status;

	public void setDate(String date) { this.date = date; }
	public void setLat(String lat) { this.lat = lat; }
	public void setLng(String lng) { this.lng = lng; }
	public void setMark(String mark) { this.mark = mark; }
	public void setName(String name) { this.name = name; }
	public void setStatus(String status) { this.status = status; }
	public String getDate() { return date; }
	public String getLat() { return lat; }
	public String getLng() { return lng; }
	public String getMark() { return mark; }
	public String getName() { return name; }
}
