/*
 * Pairs an area_id with a name, both Strings that stay null until set, in a Serializable object.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class Areadata implements Serializable {
	private String area_id;
	private String name;

	public void setArea_id(String area_id) { this.area_id = area_id; }
	public String getArea_id() { return area_id; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
}
