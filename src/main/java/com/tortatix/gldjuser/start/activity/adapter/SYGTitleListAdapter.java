/*
 * Binds each SYGType entry to a list row that shows its text and image, and makes the row open a
 * screen chosen by the entry's key. The key "buy" opens the buy screen. The keys "send" and "get"
 * open the same send screen, told apart by a "helpyou" extra of 2 or 3. The key "other" hides the
 * row's text and image, and a tap on it only shows its text as a long toast.
 */
package com.tortatix.gldjuser.start.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.data.SYGType;
import com.tortatix.gldjuser.myself.SygHyBuyActivity_;
import com.tortatix.gldjuser.myself.SygHySendqActivity_;
import com.tortatix.gldjuser.view.ImageLoaderPicture;

import java.util.List;

public class SYGTitleListAdapter extends CommonAdapter<SYGType> {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public SYGTitleListAdapter(Context context, List<SYGType> datas, int layoutId,ImageLoader imageLoader,DisplayImageOptions options) {
		super(context, datas, layoutId);
		this.imageLoader=imageLoader;
		this.options=options;
	}

	@Override
	public void convert(ViewHolders holder, final SYGType t) {
		TextView title=holder.getView(R.id.qs_title);
		title.setText(t.getText());
		ImageView img=holder.getView(R.id.qs_title_img);
		if (!t.getImg().equals("")) {
			ImageLoader.getInstance().displayImage(t.getImg(), img,new ImageLoaderPicture(mContext).getOptions(), null);
		}
		// Rows are recycled, so the else branch must restore visibility that an earlier "other"
		// entry may have hidden on the same views.
		if ("other".equals(t.getKey())) {
			title.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
		}
		LinearLayout mai_layout=holder.getView(R.id.title_layout);
		// A new listener is set on every bind so that it captures this row's entry rather than one
		// from an earlier binding of the recycled view.
		mai_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The key is compared by exact string. A key that matches none of the four
				// branches does nothing on tap, and a null key throws here.
				if (t.getKey().equals("buy")) {
					Intent intent=new Intent(mContext,SygHyBuyActivity_.class);
					intent.putExtra("sygtype", t.getKey());
					
					mContext.startActivity(intent);
				}else if(t.getKey().equals("send")){
					Intent intentsend=new Intent(mContext,SygHySendqActivity_.class);
					intentsend.putExtra("helpyou", 2);
					intentsend.putExtra("sygtype", t.getKey());
					mContext.startActivity(intentsend);
				}else if(t.getKey().equals("get")){
					Intent intentqu=new Intent(mContext,SygHySendqActivity_.class);
					intentqu.putExtra("helpyou", 3);
					intentqu.putExtra("sygtype", t.getKey());
					mContext.startActivity(intentqu);
				}else if(t.getKey().equals("other")){
					Common.DisplayToast(mContext, t.getText(), Toast.LENGTH_LONG);
				}
			}
		});
	}

	
	
}
