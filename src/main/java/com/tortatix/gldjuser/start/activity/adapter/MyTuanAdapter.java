/*
 * Shows the user's group-buy entries in a list. The caller fills the public mylists with Mypintuan
 * objects. Each row shows the food image through the supplied image loader, the food name, team
 * size, price and a status icon. Tapping a row opens MyTuanXqActivity_ with the tuan id, status
 * and order id, and a null mylists gives an empty list.
 */
package com.tortatix.gldjuser.start.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.BaseViewHolder;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.Mypintuan;
import com.tortatix.gldjuser.start.activity.MyTuanXqActivity_;

import java.util.ArrayList;

public class MyTuanAdapter extends BaseAdapter {

	private Context mContext;

	private Resources res;
	/**
	 * A raw list; getView casts each element to Mypintuan, so any other type throws
	 * ClassCastException.
	 */
	public ArrayList mylists;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;

	public MyTuanAdapter(Context context, ImageLoader loader) {
		mContext = context;
		mImageLoader = loader;
		res = mContext.getResources();
		// The same pintsp drawable stands in while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pintsp)
				// Display Stub Image
				.showImageForEmptyUri(R.drawable.pintsp)
				// If Empty image
				// URI
				.showImageOnFail(R.drawable.pintsp).cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		animateFirstListener = new AnimateFirstDisplayListener();
	}

	@Override
	public int getCount() {
		return mylists != null ? mylists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Mypintuan at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mytuan_item, parent, false);
		}
		ImageView food_img = BaseViewHolder.get(convertView, R.id.food_img);
		TextView food_name = BaseViewHolder.get(convertView, R.id.food_name);
		TextView tuancount = BaseViewHolder.get(convertView, R.id.tuancount);
		TextView tuanmoney = BaseViewHolder.get(convertView, R.id.tuanmoney);
		TextView view = BaseViewHolder.get(convertView, R.id.pintbut);
		ImageView pintstat = BaseViewHolder.get(convertView, R.id.pintstat);
		//设置高度
		ViewGroup.LayoutParams ps =  food_img.getLayoutParams();
		// Keeps a 750:350 width-to-height ratio against the screen width. On a 1080-pixel screen
		// the image is 1080*350/750 = 504 pixels high.
		ps.height = Const.screenWidth*350/750;
		food_img.setLayoutParams(ps);
		final Mypintuan dataobj = (Mypintuan) mylists.get(position);
		food_name.setText(dataobj.getFoodname());
		tuancount.setText(dataobj.getSuccessnum() + "人团");
		tuanmoney.setText("￥" + dataobj.getPrice());
		String url = dataobj.getDefault_image();
		// With no loader the image is left as it was, which in a recycled row is the previous
		// item's picture.
		if (mImageLoader != null) {
			mImageLoader.displayImage(url, food_img, options,
					animateFirstListener);
		}
		String ptstatus = dataobj.getPtstatus();
		// Status "0" shows the waiting icon, "1" the success icon and any other value the failure
		// icon. A null or empty status leaves the recycled row's previous icon.
		if (ptstatus != null && !ptstatus.equals("")) {
			if (ptstatus.equals("0")) {
				pintstat.setBackgroundDrawable(res
						.getDrawable(R.drawable.pint_wait));
			} else if (ptstatus.equals("1")) {
				pintstat.setBackgroundDrawable(res
						.getDrawable(R.drawable.pint_suc));
			} else {
				pintstat.setBackgroundDrawable(res
						.getDrawable(R.drawable.pint_fail));
			}
		}

		// Re-attached on each bind, so the click uses this row's dataobj and not the one the
		// recycled view last held.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyTuanXqActivity_.class);
				intent.putExtra("tuanid", dataobj.getTuan_id());
				intent.putExtra("ptstatus", dataobj.getPtstatus());
				intent.putExtra("orderid", dataobj.getOrder_id());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

}
