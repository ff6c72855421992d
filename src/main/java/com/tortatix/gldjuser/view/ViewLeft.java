/*
 * Builds a selectable list panel from ClassView entries, showing each entry's category name with
 * its count. When a row is tapped and the network is connected, the row's id is written to the
 * shared Const.TYPE_CLASSVIEW and Const.TYPE_KEYWORD is cleared. Message what=2 is then sent to
 * the supplied handler, and the id and name are passed to any registered select listener. The show
 * and hide actions do nothing here.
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
import com.tortatix.gldjuser.adapter.TextLeftAdapter;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.ClassView;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ViewLeft extends RelativeLayout implements ViewBaseAction {
	
	private ListView mListView;
	/**
	 * items, itemsCount and itemsVaule are filled in one loop, so index i in each list describes
	 * the same ClassView, and a clicked position indexes all three.
	 */
	private ArrayList<String> items=new ArrayList<String>();
	private ArrayList<String> itemsCount=new ArrayList<String>();
	private ArrayList<String> itemsVaule=new ArrayList<String>();
	private TextLeftAdapter adapter;
	private Context mContext;
	private String mDistance;
	private Handler mHandler;
	private ArrayList<ClassView> mClassViews;

	private String showText = "item1";
	public String getShowText() {
		return showText;
	}
	
	public ViewLeft(Context context,ArrayList<ClassView> classViews, Handler mHandler) {
		super(context);

		init(context,classViews, mHandler);
	}
	
	private void init(Context context,ArrayList<ClassView> classViews, Handler mHandler) {
		mContext = context;
		this.mClassViews = classViews;
		this.mHandler = mHandler;
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_distance, this, true);
		
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_mid));
		
		mListView = (ListView) findViewById(R.id.listView);

		// mClassViews must not be null; an empty list just leaves the ListView empty.
		for( int i=0; i < mClassViews.size(); i++ )
		{
			items.add(mClassViews.get(i).getCate_name());
			itemsCount.add(mClassViews.get(i).getNumber());
			itemsVaule.add(mClassViews.get(i).getCate_id());
		}
		
		adapter = new TextLeftAdapter(context,items,itemsCount, R.drawable.choose_item_right,R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		
		adapter.setOnItemClickListener(new TextLeftAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if(Common.isNetworkConnected(mContext))
				{
					Message msg = Message.obtain();
					msg.what = 2;
					
					// This is set before the message is sent, so the new category id is already in
					// Const when the handler processes what=2.
					Const.TYPE_CLASSVIEW = itemsVaule.get(position);
					
					Const.TYPE_KEYWORD ="";
					
					mHandler.sendMessage(msg);
					
					if (mOnSelectListener != null) {
						// showText changes only when a listener is registered; without one,
						// getShowText keeps returning the earlier value ("item1" at first).
						showText = items.get(position);
						mOnSelectListener.getValue(itemsVaule.get(position),items.get(position));
					}
				}else{
					// When offline, no shared value changes, no message is sent and the listener
					// is not called.
					Common.DisplayToast(mContext, "通信失败,请检查网络!", Toast.LENGTH_LONG);
				}

			}
		});
	}
	
    public void setOnSelectListener(OnSelectListener onSelectListener) 
	{
		
		mOnSelectListener = onSelectListener;
	}
	
	/**
	 * This is null until setOnSelectListener is called, which is why the click handler checks it.
	 */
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
