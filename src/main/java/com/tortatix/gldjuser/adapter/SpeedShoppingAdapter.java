/*
 * Binds food tiles from a list of ShopToFoodView and routes two taps. The tile opens
 * ShoppingDetailsActivity with the name, fid and current Const.ZONEID. The add icon passes the fid
 * and parsed price to the AddFoodToCart set through SetAddFoodToCart. The icon's visibility is
 * decided on each bind, so a listener set later applies to rows bound after it.
 */
package com.tortatix.gldjuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.ShopToFoodView;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.start.ShoppingDetailsActivity;

import java.util.List;

/**
 * Food tiles (image, name, price). A tile opens the food detail; the add icon shows only when an
 * AddFoodToCart is set and adds one to the cart, or opens login when nobody is logged in.
 */
public class SpeedShoppingAdapter extends CommonAdapter<ShopToFoodView> {
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private AddFoodToCart mAddFoodToCart;

	public SpeedShoppingAdapter(Context context, int isDetails, List<ShopToFoodView> datas, int layoutId,
			DisplayImageOptions options, ImageLoader imageLoader) {
		super(context, datas, layoutId);
		this.options = options;
		this.imageLoader = imageLoader;
	}

	@Override
	public void convert(ViewHolders holder, final ShopToFoodView t) {
		ImageView img = holder.getView(R.id.start_food_img);
		imageLoader.displayImage(t.getDefault_image(), img, options);
		TextView name = holder.getView(R.id.start_food_name);
		name.setText(t.getName());
		TextView price = holder.getView(R.id.start_food_price);
		price.setText("￥" + t.getPrice());
		ImageView add = holder.getView(R.id.start_food_addcart);
		// The icon hides when no listener is set or when stock is exactly "0"; a null stock still
		// shows it.
		add.setVisibility(mAddFoodToCart != null && !"0".equals(t.getStock()) ? View.VISIBLE : View.GONE);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Const.UID is read at tap time, so a login made elsewhere enables adding without
				// a rebind. An empty uid opens login instead.
				if (Const.UID.length() > 0) {
					// The price text is parsed when tapped, e.g. "12.5" becomes 12.5f.
					mAddFoodToCart.GetAddFoodToCart(t.getFid(), Float.parseFloat(t.getPrice()));
				} else {
					mContext.startActivity(new Intent(mContext, LoginActivity_.class));
				}
			}
		});
		LinearLayout item_layout = holder.getView(R.id.start_food_layout);
		item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShoppingDetailsActivity.class);
				intent.putExtra("titlename", t.getName());
				intent.putExtra("fid", t.getFid());
				// ZONEID is read when the tile is tapped, not when the tile was bound.
				intent.putExtra("zoneid", Const.ZONEID);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Rows already on screen keep the icon visibility from their last bind until they are bound
	 * again.
	 */
	public void SetAddFoodToCart(AddFoodToCart mcart) {
		mAddFoodToCart = mcart;
	}

	public interface AddFoodToCart {
		public void GetAddFoodToCart(String fid, float price);
	}
}
