/*
 * Holds an operation result as three independent Strings: fail, status and sucess. Setting one
 * never clears or changes another, so the caller must decide which field to check.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class ResultView implements Serializable {
	private String fail;
	private String status;
	private String sucess;

	public void setFail(String fail) { this.fail = fail; }
	public String getFail() { return fail; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
	public void setSucess(String sucess) { this.sucess = sucess; }
	public String getSucess() { return sucess; }
}
