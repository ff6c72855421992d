/*
 * Describes one entry of the pinting list held by PintuanXq: expired, head, isjin, lastnum,
 * shuyutime, successnum, tuan_id and uname, all kept as Strings exactly as set.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class Pintusering implements Serializable {
	private String expired;
	private String head;
	/**
	 * isjin is stored as text rather than a boolean, so any yes or no reading depends on how the
	 * caller interprets the string.
	 */
	private String isjin;
	private String lastnum;
	/**
	 * shuyutime and expired are separate fields; neither is recomputed from the other or from the
	 * clock.
	 */
	private String shuyutime;
	private String successnum;
	private String tuan_id;
	private String uname;

	public void setExpired(String expired) { this.expired = expired; }
	public String getExpired() { return expired; }
	public void setHead(String head) { this.head = head; }
	public String getHead() { return head; }
	public void setIsjin(String isjin) { this.isjin = isjin; }
	public String getIsjin() { return isjin; }
	public void setLastnum(String lastnum) { this.lastnum = lastnum; }
	public String getLastnum() { return lastnum; }
	public void setShuyutime(String shuyutime) { this.shuyutime = shuyutime; }
	public String getShuyutime() { return shuyutime; }
	public void setSuccessnum(String successnum) { this.successnum = successnum; }
	public void setTuan_id(String tuan_id) { this.tuan_id = tuan_id; }
	public String getTuan_id() { return tuan_id; }
	public void setUname(String uname) { this.uname = uname; }
	public String getUname() { return uname; }
}
