/*
 * Binds each Shop to a row with logo, name, status, delivery text, monthly sales and an optional
 * full-discount line. Tapping the whole row opens FoodShopToFoodActivity with the shop's name and
 * site id. ShopAndCateAdapter reuses this binding unchanged.
 */
package com.tortatix.gldjuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.data.Shop;
import com.tortatix.gldjuser.start.FoodShopToFoodActivity;

import java.util.List;

/**
 * Shop rows of a category list; a tapped row opens the shop.
 */
public class FoodShoppingAdapter extends CommonAdapter<Shop> {
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public FoodShoppingAdapter(Context context, List<Shop> datas, int layoutId,
			DisplayImageOptions options, ImageLoader imageLoader) {
		super(context, datas, layoutId);
		this.options = options;
		this.imageLoader = imageLoader;
	}

	@Override
	public void convert(ViewHolders holder, final Shop t) {
		// The caller supplies the options and loader, and all rows share them.
		imageLoader.displayImage(t.getLogo(), (ImageView) holder.getView(R.id.shop_img), options);
		((TextView) holder.getView(R.id.shop_name)).setText(t.getSite_name());
		((TextView) holder.getView(R.id.shop_status)).setText(t.getStatus());
		((TextView) holder.getView(R.id.shop_send)).setText(t.getSend());
		((TextView) holder.getView(R.id.shop_sale)).setText("月售" + t.getShop_sale() + "单");
		TextView manjian = (TextView) holder.getView(R.id.shop_manjian);
		// A null or empty discount hides the line. Setting visibility in both branches keeps a
		// recycled row from showing the last shop's discount.
		if (t.getFull_discount() != null && t.getFull_discount().length() > 0) {
			manjian.setText(t.getFull_discount());
			manjian.setVisibility(View.VISIBLE);
		} else {
			manjian.setVisibility(View.GONE);
		}
		// The listener is rebound on every bind, so a reused row opens the shop it now shows.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FoodShopToFoodActivity.class);
				intent.putExtra("titlename", t.getSite_name());
				intent.putExtra("siteid", t.getSite_id());
				mContext.startActivity(intent);
			}
		});
	}
}
