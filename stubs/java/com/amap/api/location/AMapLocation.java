// Stand-in for the AMap location SDK's fix: a position plus the name of the nearest place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final int errorCode;
	private final String errorInfo;
	private final String poiName;

	AMapLocation(double latitude, double longitude, int errorCode, String errorInfo, String poiName) {
		super("lbs");
		setLatitude(latitude);
		setLongitude(longitude);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
		this.poiName = poiName;
	}

	/** 0 for a good fix. */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	/** The nearest place's name, "" when addresses are off or no place is known. */
	public String getPoiName() {
		return poiName;
	}
}
