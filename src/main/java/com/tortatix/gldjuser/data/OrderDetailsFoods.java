/*
 * Describes one food line of an order by name, price and quantity, all Strings. No line total is
 * computed here; one would need price and quantity both parsed to numbers.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class OrderDetailsFoods implements Serializable {
	private String fname;
	private String price;
	private String quantity;

	public void setFname(String fname) { this.fname = fname; }
	public void setPrice(String price) { this.price = price; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	public String getFname() { return fname; }
	public String getPrice() { return price; }
	public String getQuantity() { return quantity; }
}
