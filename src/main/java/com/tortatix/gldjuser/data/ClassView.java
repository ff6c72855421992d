/*
 * Holds a category id, its name and a number, all as Strings. Because number is text, a count such
 * as "12" must be parsed before it is added or compared as a number.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class ClassView implements Serializable {
	private String cate_id;
	private String cate_name;
	private String number;

	public void setCate_id(String cate_id) { this.cate_id = cate_id; }
	public String getCate_id() { return cate_id; }
	public void setCate_name(String cate_name) { this.cate_name = cate_name; }
	public String getCate_name() { return cate_name; }
	public void setNumber(String number) { this.number = number; }
	public String getNumber() { return number; }
}
