/*
 * Lists the logged-in user's addresses and lets the user pick one, make one the default, or edit
 * or delete one. Each server call runs in getAsyncTask, chosen by its first argument;
 * onPostExecute turns the outcome into a Handler message whose what code updates the list, shows
 * an error or reloads. The fromtype extra decides what follows a new default or a saved address:
 * "1" opens the main menu, "2" returns RESULT_OK to the caller, anything else reloads the list.
 * With isOnlySel set, tapping a row stores that address in Const.selAddr and closes the screen
 * instead of changing the default.
 */
package com.tortatix.gldjuser.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.frame.SygJsonProcessHelper;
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

/**
 * 新增加地址或设置地址
 * 
 */

@EActivity(R.layout.myaddress)
public class SygUserAddrActivity extends BaseActivity {
	@ViewById
	ListView listView;

	@ViewById
	ImageView top_back;

	@ViewById
	TextView addAddrid;	//[新增收货地址]
	/**
	 * Null when the caller sends no fromtype, which is why every check on it tests for null first.
	 */
	private String fromtype = "";
	private boolean isOnlySel = false;
	/**
	 * Only changes the wording of the add button.
	 */
	private boolean isSend = false;
	private SharedPreferences sp;
	private Resources res;
	private LayoutInflater inflater;
	private Handler mHandler;

	private ThreadAdapter threadAdapter;
	@ViewById
	TextView title_name;
	/**
	 * The adapter reads only addrList; initList is written by the background task and handed over
	 * through a Handler message so the swap happens on the main thread.
	 */
	private ArrayList<UserAddress> addrList;
	private ArrayList<UserAddress> initList;

	@AfterViews
	void initviews() {
		title_name.setText("管理地址");
		threadAdapter = new ThreadAdapter();
		listView.setAdapter(threadAdapter);
		try {
			isSend = getIntent().getBooleanExtra("isSend", false);
		} catch (Exception e) {
		}
		if(isSend){
			addAddrid.setText(" 新增发货地址");
		}else{
			addAddrid.setText(" 新增收货地址");
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		res = getResources();
		fromtype = getIntent().getStringExtra("fromtype");
		try {
			isOnlySel = getIntent().getBooleanExtra("isOnlySel", false);
		} catch (Exception e) {
		}
		showProgressDialog("数据加载中....");
		// mHandler is assigned later in this same method; this works because onPostExecute runs on
		// the main thread, after onCreate has returned.
		new getAsyncTask().execute("getuseraddr","0");

		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeProgressDialog();
					Common.DisplayToast(SygUserAddrActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					break;
				case 1:
					closeProgressDialog();
					addrList = (ArrayList<UserAddress>) msg.obj;
					threadAdapter.notifyDataSetChanged();
					break;
				case 4:		//设置默认完成
					PhpJsonBean result = (PhpJsonBean) msg.obj;
					// Status "1" marks success; the server message is shown as a toast whatever
					// the status.
					if (result.getStatus().equals("1")) {
						if (fromtype != null && fromtype.equals("1")) {
							Intent intent = new Intent(SygUserAddrActivity.this,MenuFragmentActivity.class);
							startActivity(intent);
							Const.INTOSTART = 1;
						} else if (fromtype != null && fromtype.equals("2")) {
							// 从选择返回
							setResult(Activity.RESULT_OK, null);
							finish();
						} else {
							 // Reloads with the same "0" argument as the first load.
							 new getAsyncTask().execute("getuseraddr","0");
						}
					}
					Common.DisplayToast(SygUserAddrActivity.this, result.getMessage(),Toast.LENGTH_LONG);
					break;
				case 5:		//删除地址信息
					PhpJsonBean deleteResult = (PhpJsonBean) msg.obj;
					if(deleteResult.getStatus().equals("1")){
						new getAsyncTask().execute("getuseraddr","0");
					}
					Common.DisplayToast(SygUserAddrActivity.this, deleteResult.getMessage(),Toast.LENGTH_LONG);
					break;
				}
			}
		};
	}

	@Click(R.id.top_back)
	void backClick() {
		finish();
	}

	@Click(R.id.addAddrid)
	void addAddress() {

		sp = SygUserAddrActivity.this.getSharedPreferences("loginInfo", MODE_PRIVATE);
		String uid = sp.getString("uid", "");
		// With no stored uid, the login screen opens instead of the address form.
		if (uid == null || uid.equals("")) {
			// 如果没有登录,去登录
			Intent intent = new Intent(SygUserAddrActivity.this,LoginActivity_.class);
			startActivity(intent);
			return;
		}

		Intent intent = new Intent(this, AddaddressActivity_.class);
		// onActivityResult ignores the request code, so it reacts to RESULT_OK from both this call
		// and the edit call in selectList.
		startActivityForResult(intent, 0);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			if (fromtype != null && fromtype.equals("1")) {
				Intent intent = new Intent(this,MenuFragmentActivity.class);
				startActivity(intent);
				Const.INTOSTART = 1;
				finish();
			} else if (fromtype != null && fromtype.equals("2")) {
				// 从选择返回
				setResult(Activity.RESULT_OK, null);
				finish();
			} else {
				new getAsyncTask().execute("getuseraddr","0");
			}
		}
	}

	/**
	 * Long-press menu for one address: the first choice opens the form prefilled with myaddr, the
	 * second asks for confirmation and then deletes by itemid.
	 */
	void selectList(final String itemid, final UserAddress myaddr) {
		MyDialog chooseDialog = new MyDialog(SygUserAddrActivity.this) {
			public void doGoChoose_1() {
				this.dismiss();
				Intent intent = new Intent(SygUserAddrActivity.this, AddaddressActivity_.class);
				intent.putExtra("myAddress", myaddr);
				startActivityForResult(intent, 0);
			}

			public void doGoChoose_2() {
				new AlertDialog.Builder(SygUserAddrActivity.this).setMessage("您确认要删除吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						new getAsyncTask().execute("deleteaddr",itemid);
					}
				}).setNegativeButton("取消", null).show();
				
				// The chooser closes right away while the confirm dialog stays up; deletion runs
				// only if the positive button is pressed.
				this.dismiss();	
			}

		};

		// Centres the title and sets it to 25 dp, since the span's second argument true means the
		// size is in dp.
		AlignmentSpan span = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
		AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		String dTitle = "请选择";
		spannable.append(dTitle);
		spannable.setSpan(span, 0, dTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(span_size, 0, dTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		chooseDialog.setTitle(spannable);
		chooseDialog.show();

	}
	
	/**
	 * params[0] names the action and params[1] is its argument: the "0" passed with getuseraddr,
	 * or an address item id.
	 */
	class getAsyncTask extends AsyncTask<String,String, String> {
		private PhpJsonBean setvar;
		private PhpJsonBean delvar;//删除地址信息时
		@Override
		protected String doInBackground(String... params) {
			// An unknown action returns "", which onPostExecute matches to no branch, so no
			// message is sent.
			String res = "";
			if(params[0].equals("getuseraddr")){
				sp = SygUserAddrActivity.this.getSharedPreferences("loginInfo", MODE_PRIVATE);
				String uid = sp.getString("uid", "");
				//start 获取用户地址信息
				initList = SygJsonProcessHelper.jsonProcess_getuserAddr("get_user_addr",uid,params[1]);
				if (initList != null) {
					res = "ok";
				} else {
					res = "error";
				}
			}else if(params[0].equals("setdefault")){		//[设置默认]
				sp = SygUserAddrActivity.this.getSharedPreferences("loginInfo", MODE_PRIVATE);
				String uid = sp.getString("uid", "");
				//start 设置默认地址
				setvar = JsonProcessHelper.jsonProcess_setuserAddr("set_default_map",uid,params[1]);
				if (setvar != null) {
					res = "set_ok";
				} else {
					res = "error";
				}
			}else if(params[0].equals("deleteaddr")){			//[删除地址]
				sp = SygUserAddrActivity.this.getSharedPreferences("loginInfo", MODE_PRIVATE);
				String uid = sp.getString("uid", "");
				//start 删除地址
				delvar = JsonProcessHelper.jsonProcess_deleteuserAddr("delete_user_addr",uid,params[1]);
				if (delvar != null) {
					res = "delete_ok";
				} else {
					res = "error";
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Result strings map to what codes: "ok" to 1, "error" to 0, "set_ok" to 4,
			// "delete_ok" to 5.
			if (result.equals("ok")) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = initList;
				mHandler.sendMessage(msg);
			} else if (result.equals("error")) {
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);
			} else if (result.equals("set_ok")) {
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

	// 添加list
	public class ThreadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Stays 0 until the first load delivers a list, so the ListView starts empty.
			return addrList == null ? 0 : addrList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the address object; nothing in this class calls it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is no recycled view to reuse; the holder saves the
			// findViewById lookups on later reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.myaddress_item, null);

				holder.checkid = (ImageView) convertView.findViewById(R.id.checkid);
				holder.uname = (TextView) convertView.findViewById(R.id.uname);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.address = (TextView) convertView.findViewById(R.id.address);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Guards against a position beyond the current list, e.g. a stale row drawn just after
			// a reload.
			if(addrList.size() > position){
				String ischeck = addrList.get(position).getIs_default();
				// Only is_default equal to "1" shows the checked drawable; null or any other value
				// shows unchecked.
				if (ischeck != null && ischeck.equals("1")) {
					// 默认选中设置
					holder.checkid.setBackgroundDrawable(res.getDrawable(R.drawable.check));
				} else {
					holder.checkid.setBackgroundDrawable(res.getDrawable(R.drawable.nocheck));
				}
				holder.uname.setText(addrList.get(position).getUname());		//收货人
				holder.phone.setText(addrList.get(position).getPhone());
				String areaname = addrList.get(position).getArea_name() + " "; 
				String zonename = addrList.get(position).getZone_name() + " "; // 具体区域
				// Builds the line as city, area, zone and street joined by spaces, e.g. "City
				// AreaA ZoneB No.5".
				holder.address.setText(Const.CityName + " "+ areaname + zonename+ addrList.get(position).getAddress());
			}

			// Listeners are set again on every call so a recycled row uses its current position,
			// not the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (isOnlySel) {
						Const.selAddr = addrList.get(position);
						finish();
					} else {
						String itemid = addrList.get(position).getItem_id();
						// Sets this address as default; the reply arrives as message 4.
						new getAsyncTask().execute("setdefault",itemid);
					}
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					String itemid = addrList.get(position).getItem_id();
					selectList(itemid, addrList.get(position));
					// Returning true consumes the long-press, so the row's click action does not
					// also fire.
					return true;
				}
			});
			
			return convertView;
		}
	}

	/**
	 * Caches one row's child views in the row's tag.
	 */
	static class ViewHolder {
		private TextView phone;
		private TextView uname;
		private ImageView checkid;
		private TextView address;
	}
}
