// Stand-in for the AMap search SDK's place search: searches stubs/places.json by keyword, type,
// city and bound, pages the matches (page numbers from 0) and answers on the main looper with
// code 1000, or 1900 when the places file cannot be read.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the places file on the calling thread and posts only the listener call to the main
 * looper, whereas AMap's searchPOIAsyn runs the whole search in the background.
 */
public class PoiSearch {
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		PoiResult result = null;
		int code = 1000;
		try {
			List<PoiItem> all = Places.find(query.city, query.keyword, query.category,
					bound == null ? null : bound.center, bound == null ? 0 : bound.radius);
			int from = Math.min(all.size(), query.pageNum * query.pageSize);
			int to = Math.min(all.size(), from + query.pageSize);
			result = new PoiResult(query, new ArrayList<PoiItem>(all.subList(from, to)),
					(all.size() + query.pageSize - 1) / query.pageSize);
		} catch (Exception e) {
			code = 1900;
		}
		final PoiResult r = result;
		final int c = code;
		final OnPoiSearchListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onPoiSearched(r, c);
				}
			});
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	public static class Query {
		private final String keyword;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum = 0;

		/** category: "|"-separated place types; city: "" for anywhere. */
		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = Math.max(1, pageSize);
		}

		public void setPageNum(int pageNum) {
			this.pageNum = Math.max(0, pageNum);
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;

		/** radius in metres */
		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}
}
