/*
 * Shows the logged-in user's saved addresses and lets the user mark one as default, edit it,
 * delete it or add a new one. Every server call runs in getAsyncTask, which stores its parsed
 * reply in a field and then, in onPostExecute, posts a Message to mHandler whose what code (0
 * failure, 1 list loaded, 4 default set, 5 deleted) picks the branch that updates the screen.
 * After a successful change the list is fetched again, unless the "fromtype" extra is "1" or "2",
 * in which case control moves to the menu activity or back to the caller with RESULT_OK. The user
 * id for each call is read from the "loginInfo" preferences.
 */
package com.tortatix.gldjuser.myself;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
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
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.UserAddress;
import com.tortatix.gldjuser.view.MyDialog;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.myaddress)
public class UserAddrActivity extends BaseActivity {

	private Handler mHandler;
	private LayoutInflater inflater;
	private Resources res;
	/**
	 * initList is written on the background thread by getAsyncTask; addrList is what the adapter
	 * reads and is only replaced on the main thread in mHandler case 1.
	 */
	private ArrayList<UserAddress> initList;
	private ArrayList<UserAddress> addrList;
	
	@ViewById
	ImageView top_back;
	@ViewById
	TextView title_name;
	@ViewById
	ListView listView;
	private ThreadAdapter threadAdapter;
	private SharedPreferences sp;
	/**
	 * Overwritten in onCreate from the launching intent, so it can become null; "1" and "2" change
	 * what follows a successful set-default or save, and any other value (or null) keeps the user
	 * here and reloads.
	 */
	private String fromtype="";
	
	@AfterViews
	void initviews(){
		title_name.setText("管理地址");
		// The adapter starts with a count of 0 because addrList stays null until the first load
		// arrives.
		threadAdapter = new ThreadAdapter();
		listView.setAdapter(threadAdapter);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		res = getResources();
		Intent intent = this.getIntent();
		fromtype = intent.getStringExtra("fromtype");
		showProgressDialog("数据加载中....");
		// The task starts before mHandler is assigned below, which works because onPostExecute
		// runs on the main thread only after onCreate has returned. "getuseraddr" selects the
		// fetch branch, and "0" is passed as the last argument to jsonProcess_getuserAddr.
		new getAsyncTask().execute("getuseraddr","0");
		mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                    	// Only the list load shows a progress dialog, so only cases 0 and 1 close
                    	// it.
                    	closeProgressDialog();
                    	Common.DisplayToast(UserAddrActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
                        break;
                    case 1:
                    	closeProgressDialog();
                    	// msg.obj is the initList handed over by onPostExecute, hence the
                    	// unchecked cast.
                    	addrList = (ArrayList<UserAddress>) msg.obj;
                    	threadAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                    	PhpJsonBean result = (PhpJsonBean)msg.obj;
                    	// A status of "1" counts as success; the server's message is toasted
                    	// whether or not it succeeded.
                    	if (result.getStatus().equals("1")) {
                    		if(fromtype!=null&& fromtype.equals("1")){
                    			Intent intent2 = new Intent(UserAddrActivity.this,MenuFragmentActivity.class);
                                startActivity(intent2);
                                Const.INTOSTART = 1;
                    		}else if(fromtype!=null&&fromtype.equals("2")){
                    			setResult(RESULT_OK,null);
                                finish();
                    		}else{
                    			new getAsyncTask().execute("getuseraddr","0");
                    		}
                    	} 
                    	Common.DisplayToast(UserAddrActivity.this, result.getMessage(), Toast.LENGTH_LONG);
                        break;
                    case 5:
                    	PhpJsonBean deleteResult = (PhpJsonBean)msg.obj;
                    	if (deleteResult.getStatus().equals("1")) {
                    		new getAsyncTask().execute("getuseraddr","0");
                    	}
                    	Common.DisplayToast(UserAddrActivity.this, deleteResult.getMessage(), Toast.LENGTH_LONG);
                        break;
                }
            }
        };
	}
	
	@Click (R.id.top_back)
	void backClick(){
		finish();
	}
	
	@Click (R.id.btn_addaddress)
	void addAddress(){
		// A stored non-empty uid opens the editor with request code 0, so a save comes back
		// through onActivityResult; without one the login screen opens and no result is expected.
		sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String uid = sp.getString("uid","");
        if(uid!=null&&!uid.equals("")){
        	Intent intent =new Intent(UserAddrActivity.this,AddaddressActivity_.class);
			startActivityForResult(intent, 0);
        }else{
        	Intent intent =new Intent(UserAddrActivity.this,LoginActivity_.class);
			startActivity(intent);
        }
	}
	
	/**
	 * Any request code is accepted and only RESULT_OK acts. The fromtype branches mirror mHandler
	 * case 4, except that fromtype "1" also finishes this screen here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(fromtype!=null&& fromtype.equals("1")){
				Intent intent2 = new Intent(UserAddrActivity.this,MenuFragmentActivity.class);
                startActivity(intent2);
                Const.INTOSTART = 1;
                finish();
			}else if(fromtype!=null&&fromtype.equals("2")){
				setResult(RESULT_OK,null);
                finish();
			}else{
				new getAsyncTask().execute("getuseraddr","0");
			}
		}
	}
	
	//管理地址列表
	public class ThreadAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return addrList==null ? 0:addrList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the address, as does getItemId.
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
			// Row views are recycled: a new row gets a ViewHolder stored as its tag, and a reused
			// row gets its holder back from the tag.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.myaddress_item, null);
				holder.checkid = (ImageView)convertView.findViewById(R.id.checkid);
				holder.uname = (TextView)convertView.findViewById(R.id.uname);
				holder.phone = (TextView)convertView.findViewById(R.id.phone);
				holder.address = (TextView)convertView.findViewById(R.id.address);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			 // Guards against a position beyond the current list, which leaves the row's old
			 // content in place.
			 if(addrList.size()>position){
				 String ischeck = addrList.get(position).getIs_default();
				 // is_default "1" shows the check drawable; any other value or null shows nocheck.
				 if(ischeck!=null&&ischeck.equals("1")){
					 holder.checkid.setBackgroundDrawable(res.getDrawable(R.drawable.check));
				 }else{
					 holder.checkid.setBackgroundDrawable(res.getDrawable(R.drawable.nocheck)); 
				 }
				 holder.uname.setText(addrList.get(position).getUname());
				 holder.phone.setText(addrList.get(position).getPhone());
				 // Each part gets a trailing space, so city "X", area "A", zone "B" and address
				 // "C" display as "X A B C"; a null area or zone appears as the text "null".
				 String areaname = addrList.get(position).getArea_name()+" ";
				 String zonename = addrList.get(position).getZone_name()+" ";
				 holder.address.setText(Const.CityName + " " + areaname + zonename + addrList.get(position).getAddress());
				 Log.e("address ---->", addrList.get(position).toString());
			 }
			 
			 
			 
			 // Listeners are set again on every bind so that a recycled row captures its current
			 // position. A tap asks the server to make this row's address the default.
			 convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					String itemid = addrList.get(position).getItem_id();
					new getAsyncTask().execute("setdefault",itemid);
				}
			 });
			 
			 
			 /**
			  * 监听长按事件
			  */
			 convertView.setOnLongClickListener(new View.OnLongClickListener(){

				@Override
				public boolean onLongClick(View view) {
					// Returning true consumes the long press, so the tap listener does not also
					// fire and set the default.
					String itemid = addrList.get(position).getItem_id();
					selectList(itemid,addrList.get(position));
					return true;
				}});
			 
			 return convertView;
		}
		
	}
	
	
	
	
	/**
	 * Choice 1 opens the editor with this address as the "myAddress" extra and request code 0.
	 * Choice 2 asks for confirmation before sending "deleteaddr" with the item id, and dismisses
	 * the chooser as soon as the confirmation is shown.
	 */
	void selectList(final String itemid,final UserAddress myaddr){
		MyDialog chooseDialog = new MyDialog(UserAddrActivity.this) {
			public void doGoChoose_1() {
				dismiss();
				Intent intent = new Intent(UserAddrActivity.this, AddaddressActivity_.class);
				intent.putExtra("myAddress", myaddr);
				startActivityForResult(intent, 0);
			};
			
			public void doGoChoose_2() {
				new AlertDialog.Builder(UserAddrActivity.this).setMessage("您确认要删除吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new getAsyncTask().execute("deleteaddr",itemid);
					}
				})
				.setNegativeButton("取消", null)
				.show();
				dismiss();
			};
		};
		AlignmentSpan span = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
		// The second argument true makes 25 a size in dip rather than in pixels.
		AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		String dTitle = "请选择";
		spannable.append(dTitle);
		spannable.setSpan(span, 0, dTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(span_size, 0, dTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		chooseDialog.setTitle(spannable);
		chooseDialog.show();
	}
	
	
	
	static class ViewHolder{
		 private ImageView checkid;
		 private TextView uname;
		 private TextView phone;
		 private TextView address;
	}
	
	 /**
	  * params[0] names the action and params[1] carries its id argument. doInBackground returns a
	  * result string that onPostExecute maps to a handler code; an unknown action returns "",
	  * which matches no branch, so no message is sent.
	  */
	 class getAsyncTask extends AsyncTask<String, String, String> {
			/**
			 * These hold the parsed replies for set-default and delete between the background
			 * thread and onPostExecute.
			 */
			private PhpJsonBean setvar;
			private PhpJsonBean delvar;
			
			@Override
			protected String doInBackground(String... params) {
				String res = "";
				if(params[0].equals("getuseraddr")){
					sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		            String uid = sp.getString("uid","");
		            // A null list from the helper is treated as a network or parse failure and
		            // reported as "error".
		            initList = JsonProcessHelper.jsonProcess_getuserAddr("get_user_addr_ince", uid,params[1]);
		            if(initList!=null){
			      		  res = "ok";
			      	  }else{
			      		  res = "error";
			      	  }
				}else if(params[0].equals("setdefault")){
					sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		            String uid = sp.getString("uid","");
		            setvar = JsonProcessHelper.jsonProcess_setuserAddr("set_default_map", uid,params[1]);
		            if(setvar!=null){
			      		  res = "set_ok";
			      	  }else{
			      		  res = "error";
			      	  }
				}else if(params[0].equals("deleteaddr")){
					sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		            String uid = sp.getString("uid","");
		            delvar = JsonProcessHelper.jsonProcess_deleteuserAddr("delete_user_addr", uid,params[1]);
		            if(delvar!=null){
			      		  res = "delete_ok";
			      	  }else{
			      		  res = "error";
			      	  }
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
	      		  }else if(result.equals("set_ok")){
	      			  Message msg = Message.obtain();
	      			  msg.what = 4;
	    			  msg.obj = setvar;
	    			  mHandler.sendMessage(msg);
	      		  }else if(result.equals("delete_ok")){
	      			  Message msg = Message.obtain();
	      			  msg.what = 5;
	    			  msg.obj = delvar;
	    			  mHandler.sendMessage(msg);
	      		  }
			}
		}
	
}
