// Stand-in for the AMap search SDK's place of interest (one entry of stubs/places.json).
package com.amap.api.services.core;

import java.io.Serializable;

public class PoiItem implements Serializable {
	private final String title;
	private final String snippet;
	private final String provinceName;
	private final String cityName;
	private final LatLonPoint point;
	final String type;

	/**
	 * Package-private here, unlike AMap's public constructor, so only Places creates items from
	 * the places file.
	 */
	PoiItem(String title, String snippet, String provinceName, String cityName, LatLonPoint point, String type) {
		this.title = title;
		this.snippet = snippet;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.point = point;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	/** The street address. */
	public String getSnippet() {
		return snippet;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
