/*
 * Holds one rating entry as text: who wrote it, when it was added and finished, the comment and a
 * reply, an image link, a ratingbar value and three score strings, plus order and site
 * identifiers. Each setter assigns its argument unchanged, and nothing is checked or derived.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class Speeds implements Serializable {
	/**
	 * addtime and send_done_time are unparsed strings, so any date comparison or formatting must
	 * first parse them in whatever format they arrived.
	 */
	private String addtime;
	private String comment;
	private String img_url;
	private String itemid;
	private String order_id;
	/**
	 * ratingbar is text. Drawing it as a rating needs parsing, for example Float.parseFloat("4.5")
	 * gives 4.5, while null or blank makes the parse throw.
	 */
	private String ratingbar;
	private String replycomment;
	private String righttime;
	/**
	 * score, score1 and score2 are three separate strings with no link to ratingbar. Setting one
	 * changes none of the others.
	 */
	private String score;
	private String score1;
	private String score2;
	private String send_done_time;
	private String sid;
	private String username;

	public void setAddtime(String addtime) { this.addtime = addtime; }
	public String getAddtime() { return addtime; }
	public void setComment(String comment) { this.comment = comment; }
	public String getComment() { return comment; }
	public void setImg_url(String img_url) { this.img_url = img_url; }
	public String getImg_url() { return img_url; }
	public void setItemid(String itemid) { this.itemid = itemid; }
	public void setOrder_id(String order_id) { this.order_id = order_id; }
	public void setRatingbar(String ratingbar) { this.ratingbar = ratingbar; }
	public String getRatingbar() { return ratingbar; }
	public void setReplycomment(String replycomment) { this.replycomment = replycomment; }
	public String getReplycomment() { return replycomment; }
	public void setRighttime(String righttime) { this.righttime = righttime; }
	public void setScore(String score) { this.score = score; }
	public void setScore1(String score1) { this.score1 = score1; }
	public void setScore2(String score2) { this.score2 = score2; }
	public void setSend_done_time(String send_done_time) { this.send_done_time = send_done_time; }
	public String getSend_done_time() { return send_done_time; }
	public void setSid(String sid) { this.sid = sid; }
	public void setUsername(String username) { this.username = username; }
	public String getUsername() { return username; }
}
