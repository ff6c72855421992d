/*
 * Binds shop entries to list rows. Each row shows the shop's name, its send, sale and time texts,
 * its score, its distance from the user and a rounded cover image. It also embeds a grid of that
 * shop's foods, built by a nested adapter. The user's position is read from the "loginInfo"
 * preferences on each bind. Tapping the shop area or a food tile opens FoodShopToFoodActivity with
 * the shop's title and id.
 */
package com.tortatix.gldjuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.ShopToFoodView;
import com.tortatix.gldjuser.data.SpeedShopView;
import com.tortatix.gldjuser.start.FoodShopToFoodActivity;
import com.tortatix.gldjuser.util.DistanceUtils;
import com.tortatix.gldjuser.view.GlideRoundTransform;
import com.tortatix.gldjuser.view.MyGridView;

import java.util.List;

public class StartInfoAdapter extends CommonAdapter<SpeedShopView>{
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Opened once in the constructor from the private "loginInfo" file; convert reads the stored
	 * "lat" and "lng" strings from it.
	 */
	private SharedPreferences sp;
	private final SharedPreferences.Editor editor;

	public StartInfoAdapter(Context context,List<SpeedShopView> datas,int layoutId,ImageLoader imageLoader,DisplayImageOptions options) {
		super(context, datas,layoutId);
		this.imageLoader=imageLoader;
		this.options=options;
		sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	@Override
	public void convert(ViewHolders holder, final SpeedShopView t) {
		ImageView topimage=(ImageView)holder.getView(R.id.start_shop_img);
		TextView start_shop_titlename=(TextView)holder.getView(R.id.start_shop_titlename);
		TextView start_type=(TextView)holder.getView(R.id.start_type);
		
		TextView start_shop_time=(TextView)holder.getView(R.id.start_shop_time);
		RatingBar ratingbar=(RatingBar) holder.getView(R.id.start_ratingbar);
		TextView start_shoppingnum=(TextView)holder.getView(R.id.start_shoppingnum);
		TextView start_shop_manjian=(TextView)holder.getView(R.id.start_shop_manjian);
		MyGridView listView=(MyGridView)holder.getView(R.id.start_gridview);
		RelativeLayout shop_layout=(RelativeLayout) holder.getView(R.id.shop_layout);
		LinearLayout mj_layout=(LinearLayout) holder.getView(R.id.mj_layout);
		TextView distance_text =(TextView) holder.getView(R.id.distance_text);
		
		start_type.setText(t.getSend());
		start_shop_titlename.setText(t.getSitename());
		start_shoppingnum.setText(t.getShop_sale());
		start_shop_time.setText(t.getTime());
		// The score string must parse as a float, so "4.5" fills four and a half stars; any other
		// text throws NumberFormatException.
		ratingbar.setRating(Float.parseFloat(t.getScore()));
		// Coordinates are stored as strings; when no "lat" or "lng" is stored, the Const values
		// are used, and either one must parse as a double.
		double latitude=Double.parseDouble(sp.getString("lat", Const.latitude));
		double longitude=Double.parseDouble(sp.getString("lng", Const.lontitude));
		double lat=t.getLat();
		double lng=t.getLng();
		// Arguments go longitude first, then latitude, for the user's point and then for the
		// shop's point.
		String distance=DistanceUtils.GetDistance(longitude, latitude, lng, lat);
		distance_text.setText("距离"+distance);
		// An empty discount makes the row INVISIBLE rather than GONE, so the space it takes up is
		// kept.
		if(t.getFull_discount().length()>0){
			start_shop_manjian.setText(t.getFull_discount());
			mj_layout.setVisibility(View.VISIBLE);
		}else{
			mj_layout.setVisibility(View.INVISIBLE);
		}
		// Glide加载网络图片
		Glide.with(mContext)
				.load(t.getImg().toString())
				.asBitmap()
				.transform(new GlideRoundTransform(mContext, 5))
				.into(topimage);
		shop_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,FoodShopToFoodActivity.class);
				intent.putExtra("titlename",t.getSitename());
				intent.putExtra("siteid", t.getSiteid());
				mContext.startActivity(intent);
			}
		});
		// A new nested adapter is built for the shop's food list on every bind, and it receives
		// the shared display options.
		StartItemadapter itemadapter=new StartItemadapter(mContext, t.getFoods(), R.layout.start_shoplist_item,options);
		listView.setAdapter(itemadapter);
		
	}
	
	/**
	 * Binds one food tile: the price with a currency sign, a rounded image with corner radius 5,
	 * and a click that opens the food's shop.
	 */
	class StartItemadapter extends CommonAdapter<ShopToFoodView>{

		DisplayImageOptions options1;
		public StartItemadapter(Context context,List<ShopToFoodView> datas,int layoutId,DisplayImageOptions options) {
			super(context, datas,layoutId);
			this.options1=options;
		}

		@Override
		public void convert(ViewHolders holder, final ShopToFoodView t) {
			TextView price=(TextView)holder.getView(R.id.start_item_price);
			price.setText("￥"+t.getPrice());
			ImageView images=(ImageView)holder.getView(R.id.start_item_img);
			
			Glide.with(mContext)
			.load(t.getDefault_image().toString())
			.asBitmap()
			.transform(new GlideRoundTransform(mContext, 5))
			.into(images);
			LinearLayout item_layout =(LinearLayout) holder.getView(R.id.item_layout);
			item_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,FoodShopToFoodActivity.class);
					intent.putExtra("titlename",t.getShopsname());
					intent.putExtra("siteid", t.getSid());
					// Only food tiles pass "firstfid", the id of the tapped food, along with the
					// shop title and id.
					intent.putExtra("firstfid", t.getFid());
					mContext.startActivity(intent);
				}
			});
		}
		
	}
	
}
