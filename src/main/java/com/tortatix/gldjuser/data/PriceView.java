/*
 * No code here assigns priceid or pricename, so the getters return null unless deserialization or
 * reflection fills them.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class PriceView implements Serializable {
	private String priceid;
	private String pricename;

	public String getPriceid() { return priceid; }
	public String getPricename() { return pricename; }
}
