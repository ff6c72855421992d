/*
 * Serializable holder for one points entry: add time, credit, mark, type name, status, message,
 * and count and number values, all as strings. The class offers only setters, so its own methods
 * fill these fields but never read them back.
 */
package com.tortatix.gldjuser.integralshop.data;

import java.io.Serializable;

public class JfCountData implements Serializable {
	private String addtime;
	private String count;
	private String credit;
	private String mark;
	private String message;
	private String number;
	private String status;
	private String typename;

	public void setAddtime(String addtime) { this.addtime = addtime; }
	public void setCount(String count) { this.count = count; }
	public void setCredit(String credit) { this.credit = credit; }
	public void setMark(String mark) { this.mark = mark; }
	public void setMessage(String message) { this.message = message; }
	public void setNumber(String number) { this.number = number; }
	public void setStatus(String status) { this.status = status; }
	public void setTypename(String typename) { this.typename = typename; }
}
