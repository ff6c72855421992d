// Stand-in for the AMap search SDK's input tip (a suggested place).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
	private String name;
	private String address;
	private LatLonPoint point;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	public void setPostion(LatLonPoint point) {
		this.point = point;
	}
}
