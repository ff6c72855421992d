/*
 * Holds one saved address: contact name and phone, area and zone ids with their names, a free-text
 * address, map address, location and number strings, lat and lng as text, and an is_default flag.
 * Every value passes through its setter unchanged.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class UserAddress implements Serializable {
	private String address;
	private String area_id;
	private String area_name;
	/**
	 * is_default is a string rather than a boolean, so callers compare text and must handle null
	 * when it was never set.
	 */
	private String is_default;
	private String item_id;
	/**
	 * lat and lng are strings. For example, Double.parseDouble("23.1") gives 23.1, while null or
	 * blank text throws.
	 */
	private String lat;
	private String lng;
	/**
	 * address, map_addr, map_location and map_number are four independent strings. Setting one
	 * never updates another.
	 */
	private String map_addr;
	private String map_location;
	private String map_number;
	private String phone;
	private String uname;
	/**
	 * zone_id and area_id are stored apart from their names, so an id and a name can disagree if
	 * only one is set.
	 */
	private String zone_id;
	private String zone_name;

	public void setAddress(String address) { this.address = address; }
	public String getAddress() { return address; }
	public void setArea_id(String area_id) { this.area_id = area_id; }
	public void setArea_name(String area_name) { this.area_name = area_name; }
	public String getArea_name() { return area_name; }
	public void setIs_default(String is_default) { this.is_default = is_default; }
	public String getIs_default() { return is_default; }
	public void setItem_id(String item_id) { this.item_id = item_id; }
	public String getItem_id() { return item_id; }
	public void setLat(String lat) { this.lat = lat; }
	public String getLat() { return lat; }
	public void setLng(String lng) { this.lng = lng; }
	public String getLng() { return lng; }
	public void setMap_addr(String map_addr) { this.map_addr = map_addr; }
	public String getMap_addr() { return map_addr; }
	public void setMap_location(String map_location) { this.map_location = map_location; }
	public void setMap_number(String map_number) { this.map_number = map_number; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getPhone() { return phone; }
	public void setUname(String uname) { this.uname = uname; }
	public String getUname() { return uname; }
	public void setZone_id(String zone_id) { this.zone_id = zone_id; }
	public void setZone_name(String zone_name) { this.zone_name = zone_name; }
	public String getZone_name() { return zone_name; }
	public String getMap_location() { return map_location; }
	public String getMap_number() { return map_number; }
}
