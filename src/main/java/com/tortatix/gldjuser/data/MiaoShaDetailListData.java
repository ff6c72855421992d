/*
 * Holds one detaildata entry with uname, head, add_time and ids as Strings. order_id and uid can
 * be set but have no getters here.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class MiaoShaDetailListData implements Serializable {
	private String add_time;
	private String head;
	private String order_id;
	private String uid;
	private String uname;

	public void setAdd_time(String add_time) { this.add_time = add_time; }
	public String getAdd_time() { return add_time; }
	public void setHead(String head) { this.head = head; }
	public String getHead() { return head; }
	public void setOrder_id(String order_id) { this.order_id = order_id; }
	public void setUid(String uid) { this.uid = uid; }
	public void setUname(String uname) { this.uname = uname; }
	public String getUname() { return uname; }
}
