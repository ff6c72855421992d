/*
 * Groups three lists: SYGBuy entries in buyData, and SYGSendToGet entries in both getData and
 * sendData. Each setter keeps the caller's ArrayList itself, so later changes to that list show up
 * here.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.ArrayList;

public class SYGCateData implements Serializable {
	private ArrayList<SYGBuy> buyData;
	private ArrayList<SYGSendToGet> getData;
	private ArrayList<SYGSendToGet> sendData;

	public void setBuyData(ArrayList<SYGBuy> buyData) { this.buyData = buyData; }
	public void setGetData(ArrayList<SYGSendToGet> getData) { this.getData = getData; }
	public void setSendData(ArrayList<SYGSendToGet> sendData) { this.sendData = sendData; }
}
