/*
 * Pairs a setting_id with a value, both text and null until set. SygSendtag keeps a list of these.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class SygPricekind implements Serializable {
	private String setting_id;
	private String value;

	public void setSetting_id(String setting_id) { this.setting_id = setting_id; }
	public String getSetting_id() { return setting_id; }
	public void setValue(String value) { this.value = value; }
	public String getValue() { return value; }
}
