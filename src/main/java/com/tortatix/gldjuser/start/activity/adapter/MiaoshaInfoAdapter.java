/*
 * Lists speed-sale shops as an expandable list. Each SpeedShopView group shows its site name as a
 * header, and its single child row holds a nested ListView whose Simpleadapter renders every food
 * of that group. The group list is held by reference, so the groups and their food lists must
 * match what the widget was last told. Tapping a header, a food row or its button starts
 * FoodShopToFoodActivity with the site's title name and site id. The food row and the button also
 * pass the food's fid as firstfid.
 */
package com.tortatix.gldjuser.start.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.data.ShopToFoodView;
import com.tortatix.gldjuser.data.SpeedShopView;
import com.tortatix.gldjuser.start.FoodShopToFoodActivity;

import java.util.ArrayList;
import java.util.List;

public class MiaoshaInfoAdapter extends BaseExpandableListAdapter {

	LayoutInflater inflater;
	List<SpeedShopView> group;
	public List<String> list = new ArrayList<String>();
	Context mContext;
	
	public MiaoshaInfoAdapter(Context context,List<SpeedShopView> group){
		this.mContext = context;
		this.group = group;
		this.inflater = LayoutInflater.from(context) ;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Each group reports one child, so only childPosition 0 is requested and this returns the
		// group's first food. getChildView does not use it and shows the whole food list instead.
		return group.get(groupPosition).getFoods().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Fixed at one, so the full food list lives inside a single child view whatever the number
		// of foods. An empty food list still yields one child, holding an empty nested list.
		return 1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			// A recycled child view is kept as it is, but its nested list is rebound below on
			// every call.
			convertView =  inflater.inflate(R.layout.miaosha_child_gridview, null);	
		}
		final ListView listView = (ListView)convertView.findViewById(R.id.ms_listview);
		listView.setDividerHeight(50);
		// A fresh Simpleadapter is built on each bind and carries groupPosition, so its click
		// handlers can look up the owning site in group.
		listView.setAdapter(new Simpleadapter(mContext,group.get(groupPosition).getFoods(),R.layout.miaosha_childs,groupPosition));
		return convertView;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HolderView holder;
		if(convertView == null){
			holder = new HolderView();
			convertView = inflater.inflate(R.layout.start_groups, null);
			holder.grouptext = (TextView) convertView.findViewById(R.id.groupto);
			holder.id_layout = (RelativeLayout) convertView.findViewById(R.id.id_layout);
			convertView.setTag(holder);
		}else{
			holder = (HolderView) convertView.getTag();
		}
		holder.grouptext.setText(group.get(groupPosition).getSitename());
		// The listener is replaced on each bind, so a recycled header opens the site for the
		// current groupPosition rather than the one it was first built for.
		holder.id_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,FoodShopToFoodActivity.class); 
				intent.putExtra("titlename", group.get(groupPosition).getSitename());
				intent.putExtra("siteid", group.get(groupPosition).getSiteid());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when group changes, so they are reported as not
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
		
	class Simpleadapter extends CommonAdapter<ShopToFoodView>{

		int groupPosition;
		List<ShopToFoodView> mdatas ;
		public Simpleadapter(Context context, List<ShopToFoodView> datas,
				int layoutId,int groupPosition) {
			super(context, datas, layoutId);
			this.groupPosition = groupPosition;
			mDatas = datas;
		}

		@Override
		public void convert(ViewHolders holder, final ShopToFoodView tFoodView) {
			
			TextView name = holder.getView(R.id.ms_name);
			TextView price = holder.getView(R.id.ms_price); 
			TextView markeprice = holder.getView(R.id.ms_price1);
			ImageView images = holder.getView(R.id.ms_img1);
			Button submit = holder.getView(R.id.ms_submit);
			LinearLayout item_layout = holder.getView(R.id.item_layout);
			
			name.setText(tFoodView.getName().toString());
			price.setText("￥"+tFoodView.getPrice());
			markeprice.setText("￥"+tFoodView.getMarket_price());
			// Marks the market price as the crossed-out original price. setFlags replaces the
			// paint's other flags rather than adding to them.
			markeprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
			Glide.with(mContext).load(tFoodView.getDefault_image().toString()).placeholder(R.drawable.shopname1).error(R.drawable.shopname1).crossFade().into(images);
			// Button state: a stock of exactly "0" shows the sold-out label on ms_submit1.
			// Otherwise a start time other than "00:00:00", such as "10:00:00", becomes the label
			// itself, and "00:00:00" gives the buy-now label; both use ms_submit.
			if(tFoodView.getStock().equals("0")){
				submit.setText("抢完啦");
				submit.setBackgroundResource(R.drawable.ms_submit1);
			}else{
				if(!tFoodView.getmStartdate().equals("00:00:00")){
					submit.setText(tFoodView.getmStartdate());
					submit.setBackgroundResource(R.drawable.ms_submit);
				}else{
					submit.setText("马上抢 >");
					submit.setBackgroundResource(R.drawable.ms_submit);	
				}
				
			}
			
			// The button and the whole row start the same screen with the same extras, including
			// this food's fid as firstfid.
			submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FoodShopToFoodActivity.class); 
					intent.putExtra("titlename", group.get(Simpleadapter.this.groupPosition).getSitename());
					intent.putExtra("siteid", group.get(Simpleadapter.this.groupPosition).getSiteid());
					intent.putExtra("firstfid", tFoodView.getFid());
					mContext.startActivity(intent);
				}
			});
			item_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FoodShopToFoodActivity.class); 
					intent.putExtra("titlename", group.get(Simpleadapter.this.groupPosition).getSitename());
					intent.putExtra("siteid", group.get(Simpleadapter.this.groupPosition).getSiteid());
					intent.putExtra("firstfid", tFoodView.getFid());
					mContext.startActivity(intent);
				}
			});
			
		}
		
	}
	
	
	public class HolderView{
		TextView grouptext;
		RelativeLayout id_layout;
	}

	
}
