/*
 * Holds one address with its road and a coordinate pair. lat and lng are strings, so a missing
 * coordinate is null, and using one as a number needs parsing.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class SygBuyaddr implements Serializable {
	private String address;
	private String lat;
	private String lng;
	private String road;

	public void setAddress(String address) { this.address = address; }
	public String getAddress() { return address; }
	public void setLat(String lat) { this.lat = lat; }
	public String getLat() { return lat; }
	public void setLng(String lng) { this.lng = lng; }
	public String getLng() { return lng; }
	public void setRoad(String road) { this.road = road; }
	public String getRoad() { return road; }
}
