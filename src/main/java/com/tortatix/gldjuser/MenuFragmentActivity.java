/*
 * Main screen with four bottom tabs, each bound to one fragment. Tab clicks, onResume and
 * transferMsg all go through showFragment, which hides the current fragment and then shows or adds
 * the target. They also keep curIndex and the selected state of textview in step. onCreate starts
 * MyMainAsyncTask to fetch the server version. Its result reaches mHandler, which compares it with
 * the installed versionCode and may offer a download. The back key needs two presses within 3000
 * ms, and handler resets the first press.
 */
package com.tortatix.gldjuser;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.tortatix.fragment.MyselfFragment;
import com.tortatix.fragment.OrderFragment;
import com.tortatix.fragment.ShoppingCartFragment;
import com.tortatix.fragment.StartFragments;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.NewVersionData;
import com.tortatix.gldjuser.receiver.ExampleUtil;
import com.tortatix.gldjuser.view.IBtnCallListener;
import com.tortatix.gldjuser.view.ShowUpMsgDialog;

public class MenuFragmentActivity extends FragmentActivity implements IBtnCallListener,
		android.view.View.OnClickListener {
	
	/**
	 * Holds the most recently attached fragment that implements IBtnCallListener. Other fragments
	 * leave it unchanged.
	 */
	private IBtnCallListener btnCallListener;
	/**
	 * The fragment that the next showFragment call will hide.
	 */
	private Fragment currentFragment;
	/**
	 * Parallel to textview: index 0 is start, 1 is the cart, 2 is orders and 3 is the personal
	 * tab.
	 */
	private Fragment[] mFragment;
	private TextView rb_start;
	private TextView rb_shopping;
	private TextView rb_order;
	private TextView rb_myself;
	private TextView[] textview;
	/**
	 * Starts at 0, matching rb_start being selected in mStartInit.
	 */
	private int curIndex;
	private Handler mHandler;
	private NewVersionData versdata;
	private boolean exit = false;
	private StartFragments mStartFragment = new StartFragments();
	private ShoppingCartFragment mShoppingCartFragment = new ShoppingCartFragment();
	private OrderFragment mOrderFragment = new OrderFragment();
	private MyselfFragment mMyselfFragment = new MyselfFragment();

	// 接受返回键
	private boolean isExit = false;

	/**
	 * Any message clears isExit. onKeyDown sends one delayed by 3000 ms after the first back
	 * press.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 3000毫秒 内，再次按的话退出
			isExit = false;
		}
	};
	/**
	 * A boolean extra that onCreate reads to decide whether to shut the app down.
	 */
	public static final String EXTRA_EXIT = "extra_exit";
	
	/** 极光推送 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.tortatix.gldjuser.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	private MessageReceiver mMessageReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		// The fetch runs off the main thread. onPostExecute runs on the main thread after onCreate
		// returns, by which time mHandler is assigned.
		new MyMainAsyncTask().execute(new String[] { "getversion" });
		exit = getIntent().getBooleanExtra(EXTRA_EXIT, false);
		if (exit) {
			// When launched through exitApp, the activity finishes and kills its own process.
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		mStartInit();
		mHandler = new Handler() {
			@Override
			@SuppressLint("NewApi")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// obj is the NewVersionData fetched by MyMainAsyncTask, kept in versdata so that
				// showDialog can read it.
				case 23: // 获取版本号
					versdata = (NewVersionData) msg.obj;
					if (versdata != null) {
						checkVersion(MenuFragmentActivity.this, versdata.getVersion());
					}
					break;
				}
			}
			
		};
		
	}
	
	/**
	 * 底部按钮点击事件
	 */
	private void mStartInit() {
		rb_start = (TextView) findViewById(R.id.rb_start);
		rb_shopping = (TextView) findViewById(R.id.rb_shopping);
		rb_order = (TextView) findViewById(R.id.rb_order);
		rb_myself = (TextView) findViewById(R.id.rb_myself);
		textview = new TextView[] { rb_start, rb_shopping, rb_order, rb_myself };
		mFragment = new Fragment[] { mStartFragment, mShoppingCartFragment,
				mOrderFragment, mMyselfFragment };
		for (int i = 0; i < textview.length; i++) {
			textview[i].setOnClickListener(this);
		}
		// At startup currentFragment is null, so nothing is hidden and the first fragment is
		// added.
		showFragment(mFragment[0]);
		rb_start.setSelected(true);
	}
	
	/**
	 * 切换Fragment
	 * 
	 * @param fragment
	 */
	private void showFragment(Fragment fragment) {
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// A fragment that is already added is shown with a plain commit. A first-time add goes on
		// the back stack and commits allowing state loss. Added fragments stay alive while hidden,
		// so they keep their state across tab switches.
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		if (fragment.isAdded()) {
			ft.show(fragment).commit();
		} else {
			ft.add(R.id.linearLayout2, fragment).addToBackStack(null)
					.commitAllowingStateLoss();
		}
		// Updated even when the same tab is reselected; that case hides and shows one fragment in
		// the same transaction.
		currentFragment = fragment;
	}
	
	/**
	 * 底部按钮事件
	 */
	@Override
	public void onClick(View v) {
		// An id not in the switch leaves index at 0, but no fragment is switched.
		int index = 0;
		switch (v.getId()) {
		case R.id.rb_start: // 首页
			index = 0;
			showFragment(mFragment[0]);
			break;
		case R.id.rb_shopping: // 购物车
			index = 1;
			showFragment(mFragment[1]);
			break;
		case R.id.rb_order: // 订单
			index = 2;
			showFragment(mFragment[2]);
			break;
		case R.id.rb_myself: // 个人中心
			index = 3;
			showFragment(mFragment[3]);
			break;
		}
		// Example: with curIndex 0, tapping orders gives index 2, selects textview[2], deselects
		// textview[0] and sets curIndex to 2. Re-tapping the current tab changes nothing.
		if (curIndex != index) {
			textview[index].setSelected(true);
			textview[curIndex].setSelected(false);
			curIndex = index;
		}

	}
	
	/**
	 * 判断版本
	 * 
	 * @param context
	 * @param version
	 *            服务器上的版本号
	 */
	private boolean checkVersion(Context context, String version) {
		boolean hasnew = false;

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			if (pi != null) {
				int versioncode = pi.versionCode;
				if (version != null && !version.equals("")) {
					// The server version is compared as an integer. For example, installed 5 with
					// server "6" shows the dialog, while "5" or lower does not. A non-numeric
					// value throws NumberFormatException, which the catch absorbs, and null or
					// empty values are skipped.
					if (versioncode < Integer.parseInt(version)) {
						showDialog();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasnew;
	}
	
	/**
	 * 显示更新提示
	 */
	private void showDialog() {
		if (versdata != null) {
			String note = versdata.getNote();

			ShowUpMsgDialog MyupDialog = new ShowUpMsgDialog(
					MenuFragmentActivity.this, "发现新版本", note) {
				@Override
				public void doConfirmUp() {
					// The download URL is opened with ACTION_VIEW, so another app handles the
					// download. An empty URL only dismisses the dialog.
					String filename = versdata.getDown_url();
					if (filename != null && !filename.equals("")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(filename));
						startActivity(intent);
					}
					dismiss();
				}
			};
			MyupDialog.show();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Const.INTOSTART, set elsewhere, picks the tab on every resume: 1 is the cart, 2 is start
		// and 3 is orders. Any other value keeps the current tab. It is not reset here, so the
		// choice repeats on each later resume.
		if(Const.INTOSTART == 1){
			checkButton(rb_shopping);
			showFragment(mFragment[1]);
			curIndex = 1;
		}else if(Const.INTOSTART == 2){
			checkButton(rb_start);
			showFragment(mFragment[0]);
			curIndex = 0;
		}else if(Const.INTOSTART == 3){
			checkButton(rb_order);
			showFragment(mFragment[2]);
			curIndex = 2;
		}
	}
	
	/**
	 * Selects tv and deselects all the others. It does not touch curIndex, so callers set that
	 * themselves.
	 */
	public void checkButton(TextView tv){
		for(int i=0; i<textview.length; i++) {
			if(textview[i].equals(tv)) {
				tv.setSelected(true);
			}else {
				textview[i].setSelected(false);
			}
		}
	}
	
	/**
	 * CLEAR_TOP removes activities above this one. The extra is only read in onCreate, where it
	 * triggers the shutdown.
	 */
	public static void exitApp(Context context) {
		Intent exitIntent = new Intent(context, MenuFragmentActivity.class);
		exitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		exitIntent.putExtra(EXTRA_EXIT, true);
		context.startActivity(exitIntent);
	}
	
	/**
	 * 是否应该显示积分墙
	 * 
	 * @return 始终返回true
	 */
	public static boolean showAppOffers() {
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval;
		// The first back press shows a toast and is consumed. A second press within 3000 ms
		// finishes the activity. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				String exit = getBaseContext().getResources().getString(
						R.string.again_exit);
				Toast.makeText(this, exit, Toast.LENGTH_SHORT).show();
				// If no second press comes within 3000 ms, the delayed message clears isExit, so
				// the next press shows the toast again.
				handler.sendEmptyMessageDelayed(0, 3000);
				retval = true;
			} else {
				finish();
				retval = false;
			}
		} else {
			// Keys other than back get the default handling.
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// Fragments that do not implement the interface throw ClassCastException here, which
			// is swallowed.
			btnCallListener = (IBtnCallListener) fragment;
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}
	
	@Override
	public void transferMsg() {
		// Fragments call this to return to the first tab. Selection and curIndex are synced by
		// hand because onClick is bypassed.
		showFragment(mFragment[0]);
		checkButton(rb_start);
		curIndex = 0;
	}
	
	/**-----------------------------------------极光推送-------------------------------------------------------**/
	public void registerMessageReceiver() {
		// Registers dynamically with high priority for the push message action.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	
	public class MessageReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				// Extras are appended only when non-empty.
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}
	
	
	class MyMainAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * Set in doInBackground and read in onPostExecute on the main thread.
		 */
		private NewVersionData data;
		
		@Override
		protected String doInBackground(String... params) {
			String res = "";
			// Only "getversion" is handled. Any other argument returns "", and onPostExecute posts
			// nothing for it.
			if (params[0].equals("getversion")) {
				data = JsonProcessHelper.jsonProcess_getnewverion("version");
				if(data!=null){
					res = "getversionok";
				}else{
					res = "ping_me_error";
				}
			}
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(mHandler!=null){
				// The result string selects the message. Only "getversionok" carries data, as
				// message 23.
				if (result.equals("ping_me_error")) {
					Message msg = Message.obtain();
					msg.what = 8;
					mHandler.sendMessage(msg);
				} else if (result.equals("getversionok")) {
					Message msg = Message.obtain();
					msg.obj = data;
					msg.what = 23;
					mHandler.sendMessage(msg);
				}
				
			}
		}
	}
}
