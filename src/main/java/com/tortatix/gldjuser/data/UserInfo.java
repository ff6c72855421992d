/*
 * Holds a user's credit and level as text. Each is null until set and is read back unchanged.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private String credit;
	private String level;

	public void setCredit(String credit) { this.credit = credit; }
	public void setLevel(String level) { this.level = level; }
	public String getCredit() { return credit; }
	public String getLevel() { return level; }
}
