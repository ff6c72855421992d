/*
 * Holds ret and msg with two lists: itemtype strings and SygPricekind entries. Both lists are
 * stored and returned by reference, so edits made through a getter's result show up in this
 * object.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.ArrayList;

public class SygSendtag implements Serializable {
	private String msg;
	private String ret;
	private ArrayList<String> itemtype;
	private ArrayList<SygPricekind> pricekind;

	public void setMsg(String msg) { this.msg = msg; }
	public void setRet(String ret) { this.ret = ret; }
	public String getRet() { return ret; }
	public void setItemtype(ArrayList<String> itemtype) { this.itemtype = itemtype; }
	public ArrayList<String> getItemtype() { return itemtype; }
	public void setPricekind(ArrayList<SygPricekind> pricekind) { this.pricekind = pricekind; }
	public ArrayList<SygPricekind> getPricekind() { return pricekind; }
}
