/*
 * Describes one entry in the status_list of SYGDetailData: add_time, mark, note, order_id and
 * order_status, kept as Strings. Nothing here parses or compares add_time, so entries carry no
 * ordering of their own.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class SYGDetailList implements Serializable {
	private String add_time;
	private String mark;
	private String note;
	private String order_id;
	private String order_status;

	public void setAdd_time(String add_time) { this.add_time = add_time; }
	public String getAdd_time() { return add_time; }
	public void setMark(String mark) { this.mark = mark; }
	public void setNote(String note) { this.note = note; }
	public String getNote() { return note; }
	public void setOrder_id(String order_id) { this.order_id = order_id; }
	public void setOrder_status(String order_status) { this.order_status = order_status; }
}
