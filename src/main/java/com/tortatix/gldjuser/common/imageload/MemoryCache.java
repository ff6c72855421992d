package com.tortatix.gldjuser.common.imageload;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Bitmaps by URL, kept for one screen; the screen recycles them and clears the cache. */
public class MemoryCache {
	// Filled by image-loading tasks while the screen iterates it on close, hence concurrent.
	public Map<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();

	public Bitmap get(String id) {
		return id == null ? null : cache.get(id);
	}

	public void put(String id, Bitmap bitmap) {
		if (id != null && bitmap != null) {
			cache.put(id, bitmap);
		}
	}

	public void clear() {
		cache.clear();
	}
}
