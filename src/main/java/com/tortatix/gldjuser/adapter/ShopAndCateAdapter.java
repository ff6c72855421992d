/*
 * Shows the same shop rows as FoodShoppingAdapter under another type. Every argument goes straight
 * to its constructor, and the class adds no behaviour of its own.
 */
package com.tortatix.gldjuser.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.gldjuser.data.Shop;

import java.util.List;

/** The market/fruit shop list; rows as in FoodShoppingAdapter. */
public class ShopAndCateAdapter extends FoodShoppingAdapter {
	public ShopAndCateAdapter(Context context, List<Shop> datas, int layoutId,
			DisplayImageOptions options, ImageLoader imageLoader) {
		super(context, datas, layoutId, options, imageLoader);
	}
}
