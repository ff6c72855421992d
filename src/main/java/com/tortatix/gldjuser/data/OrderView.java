/*
 * Pairs a fid with a stock value, both Strings stored and returned exactly as set, and null until
 * assigned.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class OrderView implements Serializable {
	private String fid;
	private String stock;

	public void setFid(String fid) { this.fid = fid; }
	public String getFid() { return fid; }
	public void setStock(String stock) { this.stock = stock; }
	public String getStock() { return stock; }
}
