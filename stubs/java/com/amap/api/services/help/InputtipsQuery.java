// Stand-in for the AMap search SDK's input-tip query.
package com.amap.api.services.help;

public class InputtipsQuery {
	final String keyword;
	final String city;
	boolean cityLimit;

	public InputtipsQuery(String keyword, String city) {
		this.keyword = keyword;
		this.city = city;
	}

	/** true keeps tips inside the query's city. */
	public void setCityLimit(boolean cityLimit) {
		this.cityLimit = cityLimit;
	}
}
