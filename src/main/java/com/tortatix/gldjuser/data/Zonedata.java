/*
 * Serializable holder for one zone record: zone and area ids and names, a status, a distance, and
 * a position split into lati and longi. Each field is a String with a plain getter and setter
 * pair.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class Zonedata implements Serializable {
	private String area_id;
	private String area_name;
	private String distance;
	/**
	 * lati and longi are text, so any numeric use needs a parse first, and an unset value reads as
	 * null rather than zero.
	 */
	private String lati;
	private String longi;
	private String name;
	private String status;
	private String zone_id;

	public void setArea_id(String area_id) { this.area_id = area_id; }
	public String getArea_id() { return area_id; }
	public void setArea_name(String area_name) { this.area_name = area_name; }
	public String getArea_name() { return area_name; }
	public void setDistance(String distance) { this.distance = distance; }
	public String getDistance() { return distance; }
	public void setLati(String lati) { this.lati = lati; }
	public String getLati() { return lati; }
	public void setLongi(String longi) { this.longi = longi; }
	public String getLongi() { return longi; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
	public void setZone_id(String zone_id) { this.zone_id = zone_id; }
	public String getZone_id() { return zone_id; }
}
