/*
 * Holds one display entry, childtag, href, image, subtitle and title, each a String set unchanged.
 * SYGCateData keeps lists of this type in both getData and sendData.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class SYGSendToGet implements Serializable {
	private String childtag;
	private String href;
	private String image;
	private String subtitle;
	private String title;

	public void setChildtag(String childtag) { this.childtag = childtag; }
	public void setHref(String href) { this.href = href; }
	public void setImage(String image) { this.image = image; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	public void setTitle(String title) { this.title = title; }
}
