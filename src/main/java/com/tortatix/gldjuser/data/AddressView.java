/*
 * Holds one address entry as Strings: two address lines, phone, user name, and the uid, item_id,
 * area_id and zone_id ids. Every field stays null until its setter runs. Because the class
 * implements Serializable and has only String fields, a whole instance can be written out and read
 * back as one object.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class AddressView implements Serializable {
	private String address;
	private String address2;
	private String area_id;
	/**
	 * is_default is kept as text, so any check on it is a string comparison rather than a boolean
	 * test. It can be set but not read back through this class, and the same holds for area_id and
	 * zone_id.
	 */
	private String is_default;
	private String item_id;
	private String phone;
	private String uid;
	private String uname;
	private String zone_id;

	public void setAddress(String address) { this.address = address; }
	public String getAddress() { return address; }
	public void setAddress2(String address2) { this.address2 = address2; }
	public String getAddress2() { return address2; }
	public void setArea_id(String area_id) { this.area_id = area_id; }
	public void setIs_default(String is_default) { this.is_default = is_default; }
	public void setItem_id(String item_id) { this.item_id = item_id; }
	public String getItem_id() { return item_id; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getPhone() { return phone; }
	public void setUid(String uid) { this.uid = uid; }
	public String getUid() { return uid; }
	public void setUname(String uname) { this.uname = uname; }
	public String getUname() { return uname; }
	public void setZone_id(String zone_id) { this.zone_id = zone_id; }
}
