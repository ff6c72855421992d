/*
 * Holds three result strings, fail, info and status, each readable and null until set. Any check
 * on status is therefore a string comparison.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class JFduihuanData implements Serializable {
	private String fail;
	private String info;
	private String status;

	public void setFail(String fail) { this.fail = fail; }
	public String getFail() { return fail; }
	public void setInfo(String info) { this.info = info; }
	public String getInfo() { return info; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
}
