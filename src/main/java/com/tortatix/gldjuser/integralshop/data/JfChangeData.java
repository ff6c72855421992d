/*
 * Serializable holder for one exchange record: id, fname, default_image, status, shstatus,
 * message, add time, and count and number values, all as strings with a getter and setter each.
 */
package com.tortatix.gldjuser.integralshop.data;

import java.io.Serializable;

public class JfChangeData implements Serializable {
	private String add_time;
	/**
	 * Count and number are plain text, so any numeric use needs a parse first, and a field that
	 * was never set reads back as null.
	 */
	private String count;
	private String default_image;
	private String fname;
	private String id;
	private String message;
	private String number;
	private String shstatus;
	private String status;

	public void setAdd_time(String add_time) { this.add_time = add_time; }
	public String getAdd_time() { return add_time; }
	public void setCount(String count) { this.count = count; }
	public String getCount() { return count; }
	public void setDefault_image(String default_image) { this.default_image = default_image; }
	public String getDefault_image() { return default_image; }
	public void setFname(String fname) { this.fname = fname; }
	public String getFname() { return fname; }
	public void setId(String id) { this.id = id; }
	public String getId() { return id; }
	public void setMessage(String message) { this.message = message; }
	public String getMessage() { return message; }
	public void setNumber(String number) { this.number = number; }
	public String getNumber() { return number; }
	public void setShstatus(String shstatus) { this.shstatus = shstatus; }
	public String getShstatus() { return shstatus; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
}
