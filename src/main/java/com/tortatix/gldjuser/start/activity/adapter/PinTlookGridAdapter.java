/*
 * Fills one grid cell per entry. An entry with no head URL is drawn as an empty seat; any other
 * entry gets a head loaded over the default picture, with the leader mark where it applies.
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
 * Head grid of a group: one cell per member, then one empty seat (empty head) per missing member.
 */
public class PinTlookGridAdapter extends CommonAdapter<PintuserSucc> {

	private ImageLoader imageLoader;

	public PinTlookGridAdapter(Context context, ArrayList<PintuserSucc> datas,
			ImageLoader imageLoader) {
		super(context, datas, R.layout.pintlook_grid_item);
		this.imageLoader = imageLoader;
	}

	@Override
	public void convert(ViewHolders holder, PintuserSucc t) {
		ImageView head = holder.getView(R.id.ptgrid_head);
		String url = t.getHead();
		// Null and "" both count as an empty seat; a non-empty URL first gets the default head, so
		// the cell is not blank while loading or when imageLoader is null.
		if (url == null || url.equals("")) {
			head.setImageResource(R.drawable.pintuser_empty);
		} else {
			head.setImageResource(R.drawable.pintuser_head);
			if (imageLoader != null)
				imageLoader.displayImage(url, head);
		}
		TextView leader = holder.getView(R.id.ptgrid_leader);
		// Visible only for leader "1", GONE otherwise.
		leader.setVisibility("1".equals(t.getLeader()) ? View.VISIBLE : View.GONE);
	}
}
