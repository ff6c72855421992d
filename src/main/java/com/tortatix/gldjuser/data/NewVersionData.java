/*
 * Holds a version, a note and a download URL as text. As strings, "1.10" ranks below "1.9", so
 * versions must be parsed part by part before they are ordered.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class NewVersionData implements Serializable {
	private String down_url;
	private String note;
	private String version;

	public void setDown_url(String down_url) { this.down_url = down_url; }
	public String getDown_url() { return down_url; }
	public void setNote(String note) { this.note = note; }
	public String getNote() { return note; }
	public void setVersion(String version) { this.version = version; }
	public String getVersion() { return version; }
}
