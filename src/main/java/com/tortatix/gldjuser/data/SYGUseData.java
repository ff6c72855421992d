/*
 * Holds one record with a ret and msg pair plus fields such as add_time, count, map_location,
 * outsrc, spendtime, title, type and uname. Each is a String set and returned unchanged.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class SYGUseData implements Serializable {
	private String add_time;
	/**
	 * count and spendtime are text, so sums, sorting or durations need parsing and must handle
	 * null or non-numeric values.
	 */
	private String count;
	/**
	 * map_location is a single String; nothing here splits it into coordinates.
	 */
	private String map_location;
	private String msg;
	private String order_id;
	private String outsrc;
	private String ret;
	private String spendtime;
	private String title;
	private String type;
	private String uname;

	public void setAdd_time(String add_time) { this.add_time = add_time; }
	public String getAdd_time() { return add_time; }
	public void setCount(String count) { this.count = count; }
	public String getCount() { return count; }
	public void setMap_location(String map_location) { this.map_location = map_location; }
	public String getMap_location() { return map_location; }
	public void setMsg(String msg) { this.msg = msg; }
	public String getMsg() { return msg; }
	public void setOrder_id(String order_id) { this.order_id = order_id; }
	public void setOutsrc(String outsrc) { this.outsrc = outsrc; }
	public String getOutsrc() { return outsrc; }
	public void setRet(String ret) { this.ret = ret; }
	public String getRet() { return ret; }
	public void setSpendtime(String spendtime) { this.spendtime = spendtime; }
	public String getSpendtime() { return spendtime; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
	public void setType(String type) { this.type = type; }
	public void setUname(String uname) { this.uname = uname; }
	public String getUname() { return uname; }
}
