/*
 * Adapts an AddFoodToCart1 listener to the parent's AddFoodToCart. SetAddFoodToCart1 wraps it so
 * each add tap forwards the food id and price unchanged. Setting it also makes the add icons
 * appear, since the parent shows them only while a listener is set.
 */
package com.tortatix.gldjuser.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.gldjuser.data.ShopToFoodView;

import java.util.List;

/** The food grid of SpeedShoppingAdapter with the add-to-cart callback named AddFoodToCart1. */
public class ShoppingMarkAdapter extends SpeedShoppingAdapter {
	public ShoppingMarkAdapter(Context context, int isDetails, List<ShopToFoodView> datas,
			int layoutId, DisplayImageOptions options, ImageLoader imageLoader) {
		super(context, isDetails, datas, layoutId, options, imageLoader);
	}

	public void SetAddFoodToCart1(final AddFoodToCart1 mcart) {
		SetAddFoodToCart(new AddFoodToCart() {
			@Override
			public void GetAddFoodToCart(String fid, float price) {
				mcart.GetAddFoodToCart1(fid, price);
			}
		});
	}

	public interface AddFoodToCart1 {
		public void GetAddFoodToCart1(String fid, float price);
	}
}
