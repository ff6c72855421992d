/*
 * Serializable result of a login, registration or third-party login call: uid and uname are read
 * on success, and fail holds the server's text when uid comes back null or empty.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class Userdata implements Serializable {
	private String fail;
	private String outsrc;
	private String passwd;
	private String uid;
	private String uname;

	public void setFail(String fail) { this.fail = fail; }
	public void setOutsrc(String outsrc) { this.outsrc = outsrc; }
	public void setPasswd(String passwd) { this.passwd = passwd; }
	public void setUid(String uid) { this.uid = uid; }
	public void setUname(String uname) { this.uname = uname; }
	public String getFail() { return fail; }
	public String getUid() { return uid; }
	public String getUname() { return uname; }
}
