/*
 * Builds a selectable list panel from PriceView entries, showing each entry's price name. A tapped
 * row, when the network is connected, stores its id in the shared Const.TYPE_PRICEVIEW and clears
 * Const.TYPE_KEYWORD. It then sends message what=1 to the supplied handler, records the row text
 * as showText, and reports the id and name to any registered listener. When offline, it only shows
 * a long toast. Two index-aligned lists map a click position to both name and id.
 */
package com.tortatix.gldjuser.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.TextAdapter;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.PriceView;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ViewRight extends RelativeLayout implements ViewBaseAction {
	
	private ListView mListView;
	/**
	 * items and itemsVaule are appended together, so a position from the adapter selects the
	 * matching name and id.
	 */
	private ArrayList<String> items=new ArrayList<String>();
	private ArrayList<String> itemsVaule=new ArrayList<String>();
	private TextAdapter adapter;
	private Context mContext;
	private String mDistance;
	private Handler mHandler;
	private ArrayList<PriceView> mPriceViews;

	private String showText = "item1";
	public String getShowText() {
		return showText;
	}
	
	public ViewRight(Context context,ArrayList<PriceView> priceViews, Handler mHandler) {
		super(context);
		init(context,priceViews, mHandler);
	}
	
	private void init(Context context, ArrayList<PriceView> priceViews, Handler mHandler) {
		mContext = context;
		this.mPriceViews = priceViews;
		this.mHandler = mHandler;
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_distance, this, true);
		
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_mid));
		
		mListView = (ListView) findViewById(R.id.listView);

		// mPriceViews must not be null; an empty list leaves the ListView without rows.
		for( int i = 0 ; i < mPriceViews.size() ; i++)
		{
			items.add(mPriceViews.get(i).getPricename());
			itemsVaule.add(mPriceViews.get(i).getPriceid());
		}
		
		adapter = new TextAdapter(context,items, R.drawable.choose_item_right,R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				
				if(Common.isNetworkConnected(mContext))
				{
					Message msg = Message.obtain();
					msg.what = 1;
					// This is written before sendMessage, so the handler reading Const on what=1
					// sees the chosen price id.
					Const.TYPE_PRICEVIEW = itemsVaule.get(position);
					Const.TYPE_KEYWORD = "";
					mHandler.sendMessage(msg);
					// Unlike the listener call below, this update happens even when no listener is
					// set.
					showText = items.get(position);
					if (mOnSelectListener != null) {
						mOnSelectListener.getValue(itemsVaule.get(position),items.get(position));
					}
				}else
				{
					Common.DisplayToast(mContext, "通信失败,请检查网络!", Toast.LENGTH_LONG);
				}

			}
		});
	}
	
    public void setOnSelectListener(OnSelectListener onSelectListener) 
	{
		
		mOnSelectListener = onSelectListener;
	}
	
	private OnSelectListener mOnSelectListener;

	public  interface OnSelectListener {
		public void getValue(String itemValue,String showText);
	}

	@Override
	public void show() {

		
	}

	@Override
	public void hide() {
		
	}

}
