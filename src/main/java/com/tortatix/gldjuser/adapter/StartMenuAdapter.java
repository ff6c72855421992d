/*
 * Binds menu buttons to grid cells, where each cell shows a title and an image. The image is
 * loaded with the injected ImageLoader and options, but only when its string is non-empty. A click
 * at adapter position 4 opens SuiYiShoppingActivity for a logged-in user and the login screen
 * otherwise. Every other position opens FoodShoppingActivity, filtered by the button's id.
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
import com.tortatix.gldjuser.data.StartButtonData;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.start.FoodShoppingActivity;
import com.tortatix.gldjuser.start.sygou.SuiYiShoppingActivity;

import java.util.List;

public class StartMenuAdapter extends CommonAdapter<StartButtonData>{
	
	private List<StartButtonData> datas;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public StartMenuAdapter(Context context,List<StartButtonData> datas,int layoutId,ImageLoader imageLoader,DisplayImageOptions options) {
		super(context, datas,layoutId);
		this.datas=datas;
		this.imageLoader=imageLoader;
		this.options=options;
	}

	@Override
	public void convert(final ViewHolders holder,final StartButtonData t) {
		
		TextView menu_name=(TextView)holder.getView(R.id.title_name);
		menu_name.setText(t.getTitle());
		ImageView userimg=(ImageView)holder.getView(R.id.title_img);
		// An empty image string starts no load. getImage must not be null, because toString is
		// called on it.
		if(!t.getImage().toString().equals("")){
			imageLoader.displayImage(t.getImage().toString(), userimg, options, null);
		}
		LinearLayout menu_layout=(LinearLayout)holder.getView(R.id.menu_layout);
		menu_layout.setOnClickListener(new View.OnClickListener() {
			
			Intent intent =null;
			@Override
			public void onClick(View v) {
				// The special case is picked by position, not by the button's id. A stored
				// non-empty "uid" in "loginInfo" counts as logged in.
				if(holder.getPositon()==4){
					String uid=mContext.getSharedPreferences("loginInfo",Context.MODE_PRIVATE).getString("uid", "");
					if(uid!=null&&!uid.equals("")){
						intent =new Intent(mContext, SuiYiShoppingActivity.class);
						Const.SPIKETOSALE=1;
						mContext.startActivity(intent);
					}else{
						intent =new Intent(mContext, LoginActivity_.class);
						mContext.startActivity(intent);
					}
				}else{
					intent =new Intent(mContext,FoodShoppingActivity.class);
					intent.putExtra("titlename", t.getTitle());
					intent.putExtra("shopcategory", t.getId());
					// Category requests from this menu always send pcate "3" and isself "0", with
					// the zone taken from Const.ZONEID. The title goes under both "titlename" and
					// "name".
					intent.putExtra("pcate", "3");
					intent.putExtra("zoneid", Const.ZONEID);
					intent.putExtra("isself", "0");
					intent.putExtra("name", t.getTitle());
					mContext.startActivity(intent);
				}
				
				
			}
		});
	}

	
}
