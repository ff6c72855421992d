package com.tortatix.gldjuser.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tortatix.gldjuser.R;

/** Display options for list images loaded with Universal Image Loader (cached, with placeholder). */
public class ImageLoaderPicture {
	private final DisplayImageOptions options;

	public ImageLoaderPicture(Context context) {
		// BaseActivity normally sets the loader up; a screen reached another way still gets one.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.shopname1)
				.showImageForEmptyUri(R.drawable.shopname1)
				.showImageOnFail(R.drawable.shopname1)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public DisplayImageOptions getOptions() {
		return options;
	}
}
