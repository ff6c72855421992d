/*
 * Binds one group member per pintlook_item row: the head picture, name, join time, and a leader
 * mark shown only for the leader.
 */
package com.tortatix.gldjuser.start.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.data.PintuserSucc;

import java.util.ArrayList;

/**
 * Members of a group (or buyers of a group-buy item): head, name, join time; the leader is marked.
 */
public class PinTlookAdapter extends CommonAdapter<PintuserSucc> {

	private ImageLoader imageLoader;

	public PinTlookAdapter(Context context, ArrayList<PintuserSucc> datas,
			ImageLoader imageLoader) {
		super(context, datas, R.layout.pintlook_item);
		this.imageLoader = imageLoader;
	}

	@Override
	public void convert(ViewHolders holder, PintuserSucc t) {
		ImageView head = holder.getView(R.id.ptuser_head);
		// The default head is set before any load, so a row with no URL or no imageLoader still
		// shows a picture rather than whatever the view held before.
		head.setImageResource(R.drawable.pintuser_head);
		if (imageLoader != null && t.getHead() != null && !t.getHead().equals("")) {
			imageLoader.displayImage(t.getHead(), head);
		}
		holder.setText(R.id.ptuser_name, t.getUname());
		holder.setText(R.id.ptuser_time, t.getAdd_time());
		TextView leader = holder.getView(R.id.ptuser_leader);
		// Only the exact string "1" shows the mark; null or any other value hides it without
		// keeping its space.
		leader.setVisibility("1".equals(t.getLeader()) ? View.VISIBLE : View.GONE);
	}
}
