/*
 * Serializable holder for one item with an id, a title, a small and a big image, and a start and
 * end date, all plain strings. The dates have setters only, while the image, big image, id and
 * title can also be read back.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class ZhuanTiView implements Serializable {
	private String bigimage;
	private String enddate;
	private String image;
	private String itemid;
	private String startdate;
	private String title;

	public void setBigimage(String bigimage) { this.bigimage = bigimage; }
	public String getBigimage() { return bigimage; }
	public void setEnddate(String enddate) { this.enddate = enddate; }
	public void setImage(String image) { this.image = image; }
	public String getImage() { return image; }
	public void setItemid(String itemid) { this.itemid = itemid; }
	public String getItemid() { return itemid; }
	public void setStartdate(String startdate) { this.startdate = startdate; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
}
