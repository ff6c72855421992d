/*
 * Holds one type option as img, key, text and type_status Strings stored without checks. key is
 * text, so any lookup must match it by string equality.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class SYGType implements Serializable {
	private String img;
	private String key;
	private String text;
	private String type_status;

	public void setImg(String img) { this.img = img; }
	public String getImg() { return img; }
	public void setKey(String key) { this.key = key; }
	public String getKey() { return key; }
	public void setText(String text) { this.text = text; }
	public String getText() { return text; }
	public void setType_status(String type_status) { this.type_status = type_status; }
}
