/*
 * Holds title, sub_title, thumb and href text with status and fail strings. Every field has a
 * getter and setter, and none is checked, so an entry with a status but no title is stored as is.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class TTManJianData implements Serializable {
	private String fail;
	private String href;
	private String status;
	private String sub_title;
	private String thumb;
	private String title;

	public void setFail(String fail) { this.fail = fail; }
	public String getFail() { return fail; }
	public void setHref(String href) { this.href = href; }
	public String getHref() { return href; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
	public void setSub_title(String sub_title) { this.sub_title = sub_title; }
	public String getSub_title() { return sub_title; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getThumb() { return thumb; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
}
