/*
 * Holds a flat set of String values: status and message, a data string, area, zone, main and tuan
 * ids, a coordinate pair, a distance, a ship fee and a pay type. Each setter stores its argument
 * unchanged and each getter returns it, so unset values read as null.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class PhpJsonBean implements Serializable {
	private String area_id;
	/**
	 * data is a single String, not a structure, so any nested content inside it has to be parsed
	 * by the caller.
	 */
	private String data;
	/**
	 * distance, lat and lng stay text, so comparisons or maths on them need parsing first.
	 */
	private String distance;
	private String lat;
	private String lng;
	private String main_id;
	private String mainq;
	private String message;
	private String pay_type;
	private String shipfee;
	private String status;
	private String tuan_id;
	private String zone_id;

	public void setArea_id(String area_id) { this.area_id = area_id; }
	public String getArea_id() { return area_id; }
	public void setData(String data) { this.data = data; }
	public String getData() { return data; }
	public void setDistance(String distance) { this.distance = distance; }
	public String getDistance() { return distance; }
	public void setLat(String lat) { this.lat = lat; }
	public String getLat() { return lat; }
	public void setLng(String lng) { this.lng = lng; }
	public String getLng() { return lng; }
	public void setMain_id(String main_id) { this.main_id = main_id; }
	public String getMain_id() { return main_id; }
	public void setMainq(String mainq) { this.mainq = mainq; }
	public String getMainq() { return mainq; }
	public void setMessage(String message) { this.message = message; }
	public String getMessage() { return message; }
	public void setPay_type(String pay_type) { this.pay_type = pay_type; }
	public void setShipfee(String shipfee) { this.shipfee = shipfee; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
	public void setTuan_id(String tuan_id) { this.tuan_id = tuan_id; }
	public String getTuan_id() { return tuan_id; }
	public void setZone_id(String zone_id) { this.zone_id = zone_id; }
	public String getZone_id() { return zone_id; }
}
