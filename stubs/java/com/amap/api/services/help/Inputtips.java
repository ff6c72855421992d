// Stand-in for the AMap search SDK's input tips: places of stubs/places.json whose name or address
// holds the typed text (inside the query's city when it is city-limited), answered on the main
// looper with code 1000, or 1900 when the places file cannot be read.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	private final InputtipsQuery query;
	private InputtipsListener listener;

	public Inputtips(Context context, InputtipsQuery query) {
		this.query = query;
	}

	public void setInputtipsListener(InputtipsListener listener) {
		this.listener = listener;
	}

	public void requestInputtipsAsyn() {
		List<Tip> tips = new ArrayList<Tip>();
		int code = 1000;
		try {
			for (PoiItem p : Places.find(query.cityLimit ? query.city : "", query.keyword, "", null, 0)) {
				Tip tip = new Tip();
				tip.setName(p.getTitle());
				tip.setAddress(p.getSnippet());
				tip.setPostion(p.getLatLonPoint());
				tips.add(tip);
			}
		} catch (Exception e) {
			code = 1900;
		}
		final List<Tip> t = tips;
		final int c = code;
		final InputtipsListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onGetInputtips(t, c);
				}
			});
		}
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}
}
