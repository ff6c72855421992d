/*
 * Binds each MiaoShaDetailListData entry to a row showing the user's name, add time and round head
 * picture. The picture is loaded through the shared ImageLoader instance, or replaced by a default
 * drawable when the head string is empty.
 */
package com.tortatix.gldjuser.start.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.data.MiaoShaDetailListData;
import com.tortatix.gldjuser.view.CircleImageView1;
import com.tortatix.gldjuser.view.ImageLoaderPicture;

import java.util.List;

public class SpikeDetailAdapter  extends CommonAdapter<MiaoShaDetailListData>{

	public SpikeDetailAdapter(Context context, List<MiaoShaDetailListData> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolders holder, MiaoShaDetailListData t) {
		// Text fields are set on every bind, so a recycled row never keeps the previous entry's
		// name or time.
		TextView name=holder.getView(R.id.detail_item_name);
		name.setText(t.getUname());
		TextView addtime=holder.getView(R.id.detail_item_time);
		addtime.setText(t.getAdd_time());
		CircleImageView1 userimg=holder.getView(R.id.detail_item_img);
		// Loading is skipped for an empty head string; a recycled row then drops the previous
		// user's picture (and its pending load) for the default head.
		if (!t.getHead().equals("")) {
			// Display options are built from a fresh ImageLoaderPicture on each bind.
			ImageLoader.getInstance().displayImage(t.getHead(), userimg,new ImageLoaderPicture(mContext).getOptions(), null);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(userimg);
			userimg.setImageResource(R.drawable.shopname1);
		}
		
	}

}
