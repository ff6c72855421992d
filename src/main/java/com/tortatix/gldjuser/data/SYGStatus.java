/*
 * Pairs a ret value with a msg, both Strings returned exactly as set and null until assigned.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class SYGStatus implements Serializable {
	private String msg;
	private String ret;

	public void setMsg(String msg) { this.msg = msg; }
	public String getMsg() { return msg; }
	public void setRet(String ret) { this.ret = ret; }
	public String getRet() { return ret; }
}
