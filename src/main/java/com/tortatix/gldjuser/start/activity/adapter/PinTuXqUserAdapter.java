/*
 * Binds one open group per row: leader head and name, how many people it still needs, the
 * remaining-time text, and a join button that opens that group's page by its tuan_id.
 */
package com.tortatix.gldjuser.start.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.data.Pintusering;
import com.tortatix.gldjuser.myself.PinTuanlookActivity_;

import java.util.ArrayList;

/**
 * Open groups of a group-buy item, each with its leader, missing members and remaining time
 * (shuyutime, refreshed every second by the detail page); "去参团" opens the group's page.
 */
public class PinTuXqUserAdapter extends CommonAdapter<Pintusering> {

	private ImageLoader imageLoader;

	public PinTuXqUserAdapter(Context context, ArrayList<Pintusering> datas,
			ImageLoader imageLoader) {
		super(context, datas, R.layout.pintuxq_user_item);
		this.imageLoader = imageLoader;
	}

	@Override
	public void convert(ViewHolders holder, final Pintusering t) {
		ImageView head = holder.getView(R.id.ptxq_head);
		// Placeholder first, replaced only when an imageLoader and a non-empty head URL both
		// exist.
		head.setImageResource(R.drawable.pintuser_head);
		if (imageLoader != null && t.getHead() != null && !t.getHead().equals("")) {
			imageLoader.displayImage(t.getHead(), head);
		}
		holder.setText(R.id.ptxq_name, t.getUname());
		holder.setText(R.id.ptxq_lastnum, "还差" + t.getLastnum() + "人成团");
		// A null shuyutime shows the label alone instead of 剩余null.
		holder.setText(R.id.ptxq_time, "剩余" + (t.getShuyutime() != null ? t.getShuyutime() : ""));
		TextView join = holder.getView(R.id.ptxq_join);
		// Only isjin "1" enables the button; the listener is still set on a disabled button, but
		// Android delivers no clicks to a disabled view.
		join.setEnabled("1".equals(t.getIsjin()));
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// t is captured per bind, so each click uses the tuan_id of the item the row
				// currently shows.
				Intent intent = new Intent(mContext, PinTuanlookActivity_.class);
				intent.putExtra("tuanid", t.getTuan_id());
				mContext.startActivity(intent);
			}
		});
	}
}
