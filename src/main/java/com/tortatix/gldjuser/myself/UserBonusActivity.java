/*
 * Shows the logged-in user's bonuses as a read-only list. onCreate shows a progress dialog and
 * starts getAsyncTask, which fetches the list for the uid stored in "loginInfo" on a background
 * thread. onPostExecute posts what 1 with the list, or 0 on failure, to mHandler. The handler
 * closes the dialog and then either shows a network toast or replaces bonusList and refreshes the
 * adapter.
 */
package com.tortatix.gldjuser.myself;

import android.content.Context;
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

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.data.UserBonus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.mybonus)
public class UserBonusActivity extends BaseActivity {

	private Handler mHandler;
	private LayoutInflater inflater;
	private Resources res;
	/**
	 * initList is filled by the background task; bonusList is what the adapter reads and is only
	 * set on the main thread in mHandler case 1.
	 */
	private ArrayList<UserBonus> initList;
	private ArrayList<UserBonus> bonusList;
	
	@ViewById
	ImageView top_back;
	@ViewById
	TextView title_name;
	@ViewById
	ListView listView;
	private ThreadAdapter threadAdapter;
	private SharedPreferences sp;
	
	@AfterViews
	void initviews(){
		title_name.setText("我的红包");
		threadAdapter = new ThreadAdapter();
		listView.setAdapter(threadAdapter);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		res = getResources();
		showProgressDialog("数据加载中....");
		// mHandler is assigned after this call, but onPostExecute runs on the main thread only
		// after onCreate returns, so the handler is set by then.
		new getAsyncTask().execute();
		mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                    	closeProgressDialog();
                    	Common.DisplayToast(UserBonusActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
                        break;
                    case 1:
                    	closeProgressDialog();
                    	bonusList = (ArrayList<UserBonus>) msg.obj;
                    	threadAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
	}
	
	@Click (R.id.top_back)
	void backClick(){
		finish();
	}
	
	//管理红包列表
	public class ThreadAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The count is 0 until the first load has set bonusList.
			return bonusList==null ? 0:bonusList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the bonus object; getItemId does the same.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row stores its ViewHolder as a tag, and a recycled row reads it back.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.mybonus_item, null);
				holder.isuse = (ImageView)convertView.findViewById(R.id.isuse);
				holder.typeid = (TextView)convertView.findViewById(R.id.typeid);
				holder.shiyong = (TextView)convertView.findViewById(R.id.shiyong);
				holder.price = (TextView)convertView.findViewById(R.id.price);
				holder.start = (TextView)convertView.findViewById(R.id.start);
				holder.endt = (TextView)convertView.findViewById(R.id.endt);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			 // A position beyond the list leaves the recycled row's previous content unchanged.
			 if(bonusList.size()>position){
				 String type = bonusList.get(position).getType();
				 // Type "1" gets the first label; any other value, including null, gets the
				 // second.
				 if(type!=null&&type.equals("1")){
					 holder.typeid.setText("立减");
				 }else{
					 holder.typeid.setText("满减");
				 }
				 String typename = bonusList.get(position).getType_name()+" 适用于 ";
				 ForegroundColorSpan redSpan = new ForegroundColorSpan(res.getColor(R.color.order_fkok));
				 SpannableStringBuilder builder = new SpannableStringBuilder(typename+"全场");
				 // Only the appended "全场" is coloured: a type name "X" makes typename "X 适用于 " of
				 // length 6, and the builder has length 8, so the span covers characters 6 to 8.
				 builder.setSpan(redSpan, typename.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				 holder.shiyong.setText(builder);
				 holder.price.setText("￥"+bonusList.get(position).getType_money());
				 holder.start.setText("有效期："+bonusList.get(position).getUse_start_date());
				 holder.endt.setText(" 至 "+bonusList.get(position).getUse_end_date());
				 String isuse = bonusList.get(position).getOrder_status();
				 // Order status "2" and "3" each show their own badge drawable. Any other value
				 // hides the badge with INVISIBLE, which keeps its space, and the visibility is
				 // set every time because rows are recycled.
				 if(isuse!=null&&isuse.equals("2")){
					holder.isuse.setVisibility(View.VISIBLE);
					holder.isuse.setBackgroundDrawable(res.getDrawable(R.drawable.ysy));
				 }else if(isuse!=null&&isuse.equals("3")){
					holder.isuse.setVisibility(View.VISIBLE);
					holder.isuse.setBackgroundDrawable(res.getDrawable(R.drawable.ygq));
				 }else{
					 holder.isuse.setVisibility(View.INVISIBLE);
				 }
			 }
			 return convertView;
		}
		
	}
	
	static class ViewHolder{
		private ImageView isuse;
		private TextView typeid;
		private TextView shiyong;
		private TextView price;
		private TextView start;
		private TextView endt;
	}
	
	 /**
	  * The task ignores its parameters and always fetches the full bonus list; it returns "ok" or
	  * "error" for onPostExecute to map to handler code 1 or 0.
	  */
	 class getAsyncTask extends AsyncTask<String, String, String> {
			
			@Override
			protected String doInBackground(String... params) {
				String res = "";
				sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
	            String uid = sp.getString("uid","");
	            // A null list from the helper is treated as failure.
	            initList = JsonProcessHelper.jsonProcess_getuserbonus("get_user_bonus", uid);
	            if(initList!=null){
		      		  res = "ok";
		      	  }else{
		      		  res = "error";
		      	  }
				return res;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(result.equals("ok")){
	      			  Message msg = Message.obtain();
	      			  msg.what = 1;
	    			  msg.obj = initList;
	    			  mHandler.sendMessage(msg);
	      		  }else if(result.equals("error")){
	      			  Message msg = Message.obtain();
	      			  msg.what = 0;
	    			  mHandler.sendMessage(msg);
	      		  }
			}
		}
	
}
