/*
 * Fills one list row from a Speeds record through the view holder that CommonAdapter passes to
 * convert. The row shows a name, a date, a star count, the comment text, an avatar image, a send
 * time and an optional shop reply. Views are looked up by id on every bind. The image branch and
 * the reply branch each reset the view in their else case, so a recycled row does not show the
 * previous record's avatar or reply.
 */
package com.tortatix.gldjuser.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.data.Speeds;
import com.tortatix.gldjuser.view.CircleImageView1;
import com.tortatix.gldjuser.view.ImageLoaderPicture;

import java.util.List;

public class SpeedsShoppingItemAdapter extends CommonAdapter<Speeds>{




	public SpeedsShoppingItemAdapter(Context context,List<Speeds> datas,int layoutId) {
		super(context, datas,layoutId);
	
	}

	@Override
	public void convert(ViewHolders holder, Speeds t) {
		TextView username = (TextView) holder.getView(R.id.tv_name);
		username.setText(t.getUsername().trim());
		TextView date = (TextView) holder.getView(R.id.tv_date);
		date.setText(t.getAddtime());
		RatingBar ratingbar = (RatingBar)holder.getView(R.id.ratingBar1);
		// The rating string sets how many stars the bar draws, not how many are filled: "4" gives
		// a four-star bar. It must parse as an integer, or NumberFormatException is thrown.
		ratingbar.setNumStars(Integer.parseInt(t.getRatingbar()));
		TextView con = (TextView) holder.getView(R.id.tv_content);
		con.setText(t.getComment().trim());
		//图片
		CircleImageView1 imgview =(CircleImageView1) holder.getView(R.id.imgview);
		// No load is started when the URL is empty or the literal text "null"; the view then drops
		// any earlier load and shows the default avatar.
		if (t.getImg_url().toString() != null && !t.getImg_url().toString().equals("null")
				&& !t.getImg_url().toString().equals("")) {
			ImageLoader.getInstance().displayImage(t.getImg_url().toString(), imgview,
				new ImageLoaderPicture(mContext).getOptions(), null);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(imgview);
			imgview.setImageResource(R.drawable.shopname1);
		}
		TextView sendtime= (TextView) holder.getView(R.id.sendtime);
		sendtime.setText(t.getSend_done_time());
		TextView sjreply= (TextView) holder.getView(R.id.sjreply);
		String sjrepy=t.getReplycomment();
		// A null or empty reply hides the view with GONE, so it takes no space in the row.
		if (sjrepy!=null&& !sjrepy.equals("")) {
			sjreply.setText("商家回复："+sjrepy);
			sjreply.setVisibility(View.VISIBLE);
		}
		else {
			sjreply.setVisibility(View.GONE);
		}
	}

	
}
