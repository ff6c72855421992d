/*
 * Lists the logged-in user's bonuses and, when opened with a positive "shipfee" extra, lets the
 * user pick one to return to the caller. onCreate starts getAsyncTask, which reads the uid from
 * the "loginInfo" preferences and fetches the list off the main thread. onPostExecute then sends
 * mHandler message 1 with the list, or message 0, which shows a network-failure toast. mHandler is
 * created after execute(), but no result can reach it before that, because onPostExecute runs on
 * the main thread only after onCreate returns. ThreadAdapter draws each row from bonusList and
 * handles taps.
 */
package com.tortatix.gldjuser.start.sygou;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.SygJsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.data.UserBonus;

import java.util.ArrayList;

public class SygUserBonusActivity extends BaseActivity {
	private Resources res;
	private ListView listView;
	private ThreadAdapter threadAdapter;
	private ArrayList<UserBonus> initList;
	private ArrayList<UserBonus> bonusList;
	private SharedPreferences sp;
	private ImageView top_back;
	private TextView title_name;
	private Handler mHandler;
	private LayoutInflater inflater;
	/**
	 * Amount passed in by the caller; it stays 0 when the extra is absent, and at 0 tapping a row
	 * does nothing.
	 */
	private float shipfee=0;
	private void initviews() {
		top_back = (ImageView) findViewById(R.id.top_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的红包");
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybonus);
		inflater = getLayoutInflater();
		res= getResources();
		
		try{
			// getFloatExtra already falls back to 0 when the key is missing.
			shipfee= getIntent().getFloatExtra("shipfee", 0);
		}catch(Exception e){
			
		}

		initviews();

		listView = (ListView) findViewById(R.id.listView);
		threadAdapter = new ThreadAdapter();
		listView.setAdapter(threadAdapter);
		// The handler closes this dialog on both the success and the failure message.
		showProgressDialog("数据加载中....");
		new getAsyncTask().execute();

		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					closeProgressDialog();
					// bonusList is replaced only here, on the main thread, so the adapter never
					// sees it change mid-draw.
					bonusList = (ArrayList<UserBonus>) msg.obj;
					threadAdapter.notifyDataSetChanged();
					break;
				case 0:
					closeProgressDialog();
					Common.DisplayToast(SygUserBonusActivity.this, "通信失败,请检查网络!",
							Toast.LENGTH_LONG);
					break;
				}
			};
		};
	}

	/**
	 * Holds one row's child views, stored as the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private ImageView isuse;
		private TextView typeid;
		private TextView shiyong;
		private TextView price;
		private TextView start;
		private TextView endt;
	}

	public class ThreadAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// bonusList stays null until the first successful load, so the list starts empty.
			return (bonusList == null) ? 0 : bonusList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the UserBonus at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.mybonus_item, null);
				holder.isuse = (ImageView) convertView.findViewById(R.id.isuse);
				holder.typeid = (TextView) convertView.findViewById(R.id.typeid);
				holder.shiyong = (TextView) convertView
						.findViewById(R.id.shiyong);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.start = (TextView) convertView.findViewById(R.id.start);
				holder.endt = (TextView) convertView.findViewById(R.id.endt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only fills the row when bonusList holds an entry at this position.
			if (bonusList.size() > position) {
				String type = bonusList.get(position).getType();
				//1:立减 2:满减
				
				
				
				if (type!=null&&type.equals("1")) {
					holder.typeid.setText("立减");
				} else
					holder.typeid.setText("满减");

				String typename = bonusList.get(position).getType_name()
						+ " 适用于 ";
				
				 ForegroundColorSpan redSpan = new
						 ForegroundColorSpan(res.getColor(R.color.order_fkok));
						        
						        SpannableStringBuilder builder = new SpannableStringBuilder(
										typename + "全场");
						        // Only the "全场" suffix is coloured: for type_name "A", typename is
						        // "A 适用于 " (6 chars), so the span covers indices 6 to 8.
						        builder.setSpan(redSpan, typename.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						        holder.shiyong.setText(builder);
						        
				holder.price.setText("￥" + bonusList.get(position).getType_money());
				holder.start.setText("有效期："
						+ bonusList.get(position).getUse_start_date());
				holder.endt.setText(" 至 "
						+ bonusList.get(position).getUse_end_date());

				// order_status "2" shows the ysy stamp, "3" the ygq stamp, and anything else hides
				// it. The hide branch keeps a recycled row from showing a previous item's stamp.
				String isuse = bonusList.get(position).getOrder_status();
				if (isuse!=null&&isuse.equals("2")){
					holder.isuse.setVisibility(View.VISIBLE);
					holder.isuse.setBackgroundDrawable(res
							.getDrawable(R.drawable.ysy));
				}else if (isuse!=null&&isuse.equals("3")){
					holder.isuse.setVisibility(View.VISIBLE);
					holder.isuse.setBackgroundDrawable(res
							.getDrawable(R.drawable.ygq));
				}else
					holder.isuse.setVisibility(View.INVISIBLE);

			}
			// Set on every bind, so the listener uses this row's current position.
			convertView.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean iscanuse=true;
					
					if(shipfee>0){
						
						String limitmoney=bonusList.get(position).getLimit_money();
						// Only type "2" entries have a minimum. Every other type keeps iscanuse
						// true and can be chosen directly.
						if(bonusList.get(position).getType().equals("2")){
							
							// A type "2" entry with a missing or empty limit_money cannot be
							// chosen, and no toast is shown. With limit "100", a shipfee of 80
							// shows the toast; 120 passes.
							if(limitmoney!=null&&!limitmoney.equals("")){
								if(shipfee<Float.parseFloat(limitmoney)){
									iscanuse=false;
									Common.DisplayToast(SygUserBonusActivity.this, "不满"+limitmoney+"元，不能使用优惠券", Toast.LENGTH_LONG);
								}else
									iscanuse=true;
							}else
								iscanuse=false;
							
						}
					
						if(iscanuse){
					
							// Reuses the launching intent as the result, adding item_id and
							// type_money for the caller.
							Intent data = getIntent();
							data.putExtra("itemid", bonusList.get(position).getItem_id());
							data.putExtra("typemoney", bonusList.get(position).getType_money());
							setResult(RESULT_OK, data);
							finish();
						
						}
						
					}
					
				}
			});
				
			return convertView;
		}

	}

	/**
	 * Fetches the bonus list and reports "ok" or "error". initList is written on the worker thread
	 * and handed to the main thread in onPostExecute.
	 */
	class getAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String res = "error";
			sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
			// If no uid is stored, an empty string is sent.
			String uid = sp.getString("uid", "");
			initList = SygJsonProcessHelper.jsonProcess_getuserbonus(
					"get_user_bonus", uid);

			// A null list from the helper counts as a failure.
			if (initList != null)
				res = "ok";
			else
				res = "error";
			return res;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("ok")) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = initList;
				mHandler.sendMessage(msg);
			} else if (result.equals("error")) {
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		};
	}

}
