// Stand-in for the AMap location SDK's client: the device position is read from system property
// stubs.location ("lat,lng"; default 30.2782,120.1305 in Hangzhou) and handed to the listener on
// the main looper, once or every interval until stopped; its poi name is the nearest place in
// stubs/places.json.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class AMapLocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onLocationChanged(locate());
			}
			if (started && !option.onceLocation && option.interval > 0) {
				handler.postDelayed(this, option.interval);
			} else {
				started = false;
			}
		}
	};

	public AMapLocationClient(Context context) {
		// The position comes from a setting, not from the device's services.
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		handler.removeCallbacks(tick);
		started = true;
		handler.post(tick);
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(tick);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private AMapLocation locate() {
		String setting = System.getProperty("stubs.location", "30.2782,120.1305");
		double lat, lng;
		try {
			String[] parts = setting.split(",");
			lat = Double.parseDouble(parts[0].trim());
			lng = Double.parseDouble(parts[1].trim());
		} catch (RuntimeException e) {
			return new AMapLocation(0, 0, 1, "定位参数错误: stubs.location=" + setting, "");
		}
		String poiName = "";
		if (option.needAddress) {
			try {
				PoiItem near = Places.nearest(new LatLonPoint(lat, lng));
				if (near != null) {
					poiName = near.getTitle();
				}
			} catch (Exception e) {
				// Without a readable places file the fix carries no place name.
			}
		}
		return new AMapLocation(lat, lng, 0, "success", poiName);
	}
}
