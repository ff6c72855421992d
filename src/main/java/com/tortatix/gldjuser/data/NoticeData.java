/*
 * Holds content, message and status strings. message can be set but not read back, so only content
 * and status reach callers.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class NoticeData implements Serializable {
	private String content;
	private String message;
	private String status;

	public void setContent(String content) { this.content = content; }
	public String getContent() { return content; }
	public void setMessage(String message) { this.message = message; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
}
