/*
 * Describes one entry of the pintSucc list held by PintuanXq: add_time, head, leader and uname,
 * set and read unchanged and null until assigned. leader is text rather than a boolean, so callers
 * interpret it by comparing the string.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class PintuserSucc implements Serializable {
	private String add_time;
	private String head;
	private String leader;
	private String uname;

	public void setAdd_time(String add_time) { this.add_time = add_time; }
	public String getAdd_time() { return add_time; }
	public void setHead(String head) { this.head = head; }
	public String getHead() { return head; }
	public void setLeader(String leader) { this.leader = leader; }
	public String getLeader() { return leader; }
	public void setUname(String uname) { this.uname = uname; }
	public String getUname() { return uname; }
}
