// Stand-in for the AMap location SDK's request options; only the ones that shape the stand-in's
// fixes (once or repeated, interval, address) have an effect.
package com.amap.api.location;

public class AMapLocationClientOption {
	boolean onceLocation = false;
	long interval = 2000;
	boolean needAddress = true;

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(AMapLocationMode mode) {
		// The position comes from a setting, so every mode gives the same fix.
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	public void setWifiActiveScan(boolean scan) {
		// No Wi-Fi scan takes part in a position read from a setting.
	}

	public void setMockEnable(boolean enable) {
		// The setting is the only position source; there is no other mock to allow or refuse.
	}

	/** Milliseconds between fixes. */
	public void setInterval(long interval) {
		this.interval = interval;
	}
}
