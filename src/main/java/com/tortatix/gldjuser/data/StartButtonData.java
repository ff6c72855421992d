/*
 * Holds one button's id, image and title as text. Each can be written and read back unchanged, and
 * each is null until set.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class StartButtonData implements Serializable {
	private String id;
	private String image;
	private String title;

	public void setId(String id) { this.id = id; }
	public String getId() { return id; }
	public void setImage(String image) { this.image = image; }
	public String getImage() { return image; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
}
