/*
 * Shows one group-buy deal, identified by tuanid. onCreate starts getAsyncTask, and its
 * onPostExecute hands the loaded PintuanXq to mHandler. Message 1 fills the product views, the
 * member avatar grid, the history list and the countdown; message 0 shows a network error toast
 * and closes the screen. The countdown lives in the shared diff field: getDiff sets it once,
 * runnable lowers it each second, and getHmsecd renders it. Fields set during the load (lastnum,
 * tzuid, fid, isOpentuan, url, name) later drive the join/share button, the share sheet and back
 * navigation.
 */
package com.tortatix.gldjuser.myself;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.PintuanXq;
import com.tortatix.gldjuser.data.PintuserSucc;
import com.tortatix.gldjuser.start.activity.PinTOrderActivity;
import com.tortatix.gldjuser.start.activity.PinTuanActivity;
import com.tortatix.gldjuser.start.activity.adapter.PinTlookAdapter;
import com.tortatix.gldjuser.start.activity.adapter.PinTlookGridAdapter;
import com.tortatix.gldjuser.view.MyGridView;
import com.tortatix.gldjuser.view.MyListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 拼团展示
 */
@EActivity(R.layout.pintshowlay)
public class PinTuanlookActivity extends BaseActivity {
	@ViewById
	ImageView top_back;// 返回
	@ViewById
	TextView title_name;// 标题
	@ViewById
	ImageView zoneimg;// 商品图片

	@ViewById
	TextView spname;// 商品名字
	@ViewById
	TextView tuancount;// 团几人

	/**
	 * Link to the group page, built in onCreate from tuanid; every share uses it as the title
	 * link, the URL and the site URL.
	 */
	private String shareurl = "";
	private String url = ""; // 图片连接
	private String name = ""; // 商品名字

	@ViewById
	Button morepin_but;// 更多拼团
	@ViewById
	MyGridView ren_gridview;// 参团人头像
	@ViewById
	MyListView orderlist;// 拼团页面下方成团历史数据

	@ViewById
	Button pintu_but;// 我也拼
	/**
	 * Set from stock when the data loads; while it is false, taps on pintu_but do nothing. If
	 * stock is missing or empty it keeps its earlier value.
	 */
	private boolean isOpentuan = true; // 是否开团 
	private String  fid = "";  // 店家id
	private String  tuanid = "";// 拼团id
	
    @ViewById
	TextView hours;// 拼团 时分秒
	@ViewById
	TextView fenzhong;
	@ViewById
	TextView seconde;
	@ViewById
	ImageView share;// 分享
	@ViewById
	LinearLayout countlayout; //拼团显示
	@ViewById
	TextView tuanmoney;
	@ViewById
	TextView countview;//还差X人
	@ViewById
	TextView countviewqm;//还差x人 前面字
	@ViewById
	TextView countviewhm;//还差x人 后面字
	
	private PintuanXq xqdata;
	private Handler mHandler;
	private ArrayList<PintuserSucc> succlist;
	private ArrayList<PintuserSucc> gridlist;
	
	private PinTlookGridAdapter girdAdapter;
	
	private PinTlookAdapter listAdapter;
	
	
	/**
	 * Milliseconds left until the deal expires; it can go negative, and getHmsecd then shows all
	 * zeros.
	 */
	private long diff = 0;
	/**
	 * Raw server string that is parsed with Integer.parseInt in several places; a null or empty
	 * value skips the seat padding, the share hint and the full-team check.
	 */
	private String lastnum = ""; // 还差几人
	private SharedPreferences sp;
	
	/**
	 * Intent extra. Any non-empty value enables the full-team / auto-share branch after loading,
	 * and exactly "1" makes back navigation reopen MenuFragmentActivity.
	 */
	private String istuanpay ="";
	/**
	 * Leader uid from the loaded data; it is compared with the stored login uid to choose between
	 * inviting others and joining.
	 */
	private String tzuid = "";// 团长id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tuanid = getIntent().getStringExtra("tuanid");
		istuanpay = getIntent().getStringExtra("istuanpay");
		shareurl = "http://www.shop.example/mobile/Pintuan/tuaninfo?tuanid="
				+ tuanid;

		isCleanimage = false;
		showProgressDialog("数据加载中....");
		// The task starts before mHandler is assigned. This works because onPostExecute runs on
		// the main thread, which cannot handle it until onCreate has returned.
		new getAsyncTask().execute("gettuan");
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {

				switch (msg.what) {
				case 1:
					closeProgressDialog();
					xqdata = (PintuanXq) msg.obj;
					String status = xqdata.getStatus();
					// Any status other than "1" leaves the views unfilled, though the progress
					// dialog is already closed.
					if (status != null && status.equals("1")) {
						url = xqdata.getDefault_image();
						if (url != null && !url.equals("")
								&& imageLoader != null) {
							imageLoader.displayImage(url, zoneimg);
						}
						
						 fid =  xqdata.getFid();
						 name = xqdata.getName();
						 spname.setText(name);
						
						String succnum = xqdata.getSuccessnum();
						tuancount.setText(succnum + "人团:");
						tuanmoney.setText("￥"+xqdata.getPrice()+"/件");
						
						//还差多少人
						lastnum = xqdata.getLastnum();
						countview.setText(lastnum);
						
						
						String stock = xqdata.getStock(); //库存
						if (stock != null && !stock.equals("")) {
							int stockvalue = Integer.parseInt(stock);
							if (stockvalue > 0) {// 开团必须要库存大于零
							  isOpentuan = true;
							  
								sp = getSharedPreferences("loginInfo",
										MODE_PRIVATE);
								String uid = sp.getString("uid", "");
								tzuid = xqdata.getTzuid();
								if(tzuid!=null &&tzuid.equals(uid)){//团长自己
									pintu_but.setText("邀人参团");
								}else{//不是团长
									pintu_but.setText("我也要参团");
								}
								
								pintu_but
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.topint));
							} else {
								isOpentuan = false;
								pintu_but.setText("没货啦");
								pintu_but
										.setBackgroundDrawable(getResources()
												.getDrawable(
														R.drawable.topint_not));
							}
						}
						succlist = xqdata.getPintSucc();
						// gridlist is a separate copy, so the empty seats added below never reach
						// succlist, which feeds the history list.
						gridlist = new ArrayList<PintuserSucc>();
						if(succlist != null){
							gridlist.addAll(succlist);
						}
						
						// 空位用空头像补齐
						if(lastnum != null && !lastnum.equals("") ){
							// Example: 3 members with lastnum "2" give a grid of 5 cells, and the
							// last two have an empty head.
							for(int i = 0;i<Integer.parseInt(lastnum);i++ ){
								PintuserSucc ptSucc = new PintuserSucc();
								ptSucc.setHead("");
								gridlist.add(ptSucc);
							}
						}
						 
						girdAdapter = new PinTlookGridAdapter(
								PinTuanlookActivity.this, gridlist,imageLoader);
						ren_gridview.setAdapter(girdAdapter);
						
						listAdapter = new PinTlookAdapter(PinTuanlookActivity.this,succlist,imageLoader);
						orderlist.setAdapter(listAdapter);
						
						
						//拼团倒计时
						getDiff(xqdata.getExpired());
						
						// If lastnum is 0 or less the team is full, so the join and share controls
						// and the remaining-count text give way to a success line; otherwise the
						// share sheet opens at once.
						if(lastnum != null && !lastnum.equals("") && istuanpay!=null && !istuanpay.equals("")){ //人数未满 并且支付过
							if ( Integer.parseInt(lastnum)<=0) { //开团成功
								pintu_but.setVisibility(View.GONE); 
								share.setVisibility(View.GONE);
								countviewqm.setVisibility(View.GONE);
								countview.setVisibility(View.GONE);
								countviewhm.setText("该团已成团,棒棒哒!");
							}else{
								shareClick();
								pintu_but.setVisibility(View.VISIBLE); 
								share.setVisibility(View.VISIBLE);
							}
						}
						
						
						
					}
					break;

				case 0:
					closeProgressDialog();
					Common.DisplayToast(PinTuanlookActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					finish();
					break;

				}
			}

		};
	}

	@AfterViews
	void initView() {
		title_name.setText("拼团购");
		share.setVisibility(View.VISIBLE);
	}

	public void getDiff(String overtime) {
		// Expiry must be year/month/day hour:minute:second in the device time zone. A parse
		// failure is swallowed, so diff keeps its value and the first display waits for the
		// runnable.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			Date d1 = df.parse(overtime);
			diff = d1.getTime()-System.currentTimeMillis();
			getHmsecd();
		} catch (Exception e) {
		}

		// This runs once per successful load. The runnable reposts itself until onDestoy removes
		// it, so a load that comes back after the screen was left starts no clock.
		if (!isFinishing())
			handler.postDelayed(runnable, 1000); // 启动倒数
	}

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Counts down one second per tick and keeps reposting itself; once diff reaches zero
			// or below, every tick shows zeros.
			diff = diff - 1000;
			getHmsecd();
			handler.postDelayed(this, 1000);
		}
	};

	// 倒数时分秒
	private void getHmsecd() {
		if (diff > 0) {
			// The hours shown are total hours, with whole days folded in; minutes and seconds come
			// from formatting diff as a Date. Example, in a whole-hour time zone: diff 90,061,000
			// ms gives days 1 and hourstime 1, so the display is "25", "01", "01".
			long days = diff / (1000 * 60 * 60 * 24);
			long hourstime = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);

			DateFormat dftime = new SimpleDateFormat("mm");
			Date diffdate = new Date(diff);
			String mmstr = dftime.format(diffdate);

			DateFormat ssdftime = new SimpleDateFormat("ss");
			String sstr = ssdftime.format(diffdate);

			hours.setText(days * 24 + hourstime + "");
			fenzhong.setText(mmstr);
			seconde.setText(sstr);

		} else {
			hours.setText("00");
			fenzhong.setText("00");
			seconde.setText("00");
		}
	}

	@Click(R.id.share)
	void shareClick() {
		// Also called straight after loading for a paid team that is not yet full, so the share
		// sheet can open without a tap.
		ShareSDK.initSDK(this);

		showShare(false, null,
				name + "  \n"+"来自#"
						+ getString(R.string.app_name)
						+ "Android客户端# " + shareurl);

	}

	private void showShare(boolean silent, String platform, String text) {
		final OnekeyShare oks = new OnekeyShare();

		// Adds the still-missing member count to the share content, but only while lastnum is
		// positive.
		if(lastnum != null && !lastnum.equals("")&& Integer.parseInt(lastnum)>0){
			oks.setShowContentNum("还差"+lastnum+"人就能组团成功\n\n"+"快邀请更多小伙伴们参团吧!");
		}
		
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(shareurl);
		oks.setText(text);
		oks.setImageUrl(url);
		oks.setUrl(shareurl);
		oks.setComment(getString(R.string.share));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareurl);
		oks.setVenueName("Southeast in China");
		oks.setVenueDescription("This is a beautiful place!");
		oks.setSilent(silent);
		// platform names a single target. Both callers here pass null.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(this);
	}
	@Click(R.id.morepin_but)
	void morepinClick(){ 
		Intent intent = new Intent(PinTuanlookActivity.this,PinTuanActivity.class);
		startActivity(intent);
	}
	
	@Click(R.id.pintu_but)
	void ptbutClick(){
		// When stock allows, there are three outcomes: with no stored uid the login screen opens;
		// the leader gets the same share sheet as the share icon; anyone else goes to
		// PinTOrderActivity with fid and tuanid.
		if (isOpentuan) {
			SharedPreferences sp = getSharedPreferences("loginInfo",
					MODE_PRIVATE);
			String uid = sp.getString("uid", "");
			if (uid == null || uid.equals("")) {
				LoginActivity_.intent(PinTuanlookActivity.this).start();
			} else {
				if(tzuid!=null &&tzuid.equals(uid)){//团长自己
					ShareSDK.initSDK(this);
					showShare(false, null,
							name + "  \n"+"来自#"
									+ getString(R.string.app_name)
									+ "Android客户端# " + shareurl);
				}else{
					Intent intent = new Intent(PinTuanlookActivity.this,PinTOrderActivity.class);
					intent.putExtra("fid", fid);
					intent.putExtra("tuanid", tuanid);
					startActivity(intent);
				}
			}
		}
	}
	
	@Click(R.id.top_back)
	void backClick(){
		// After payment, back opens MenuFragmentActivity and sets Const.INTOSTART to 3 before
		// finishing; onBackPressed repeats this for the hardware back key.
		if(istuanpay!=null&&istuanpay.equals("1")){
			Intent intent2 = new Intent(PinTuanlookActivity.this,MenuFragmentActivity.class); 
			startActivity(intent2);
			Const.INTOSTART = 3;
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		if(istuanpay!=null&&istuanpay.equals("1")){
			Intent intent2 = new Intent(PinTuanlookActivity.this,MenuFragmentActivity.class); 
			startActivity(intent2);
			Const.INTOSTART = 3;
		}
		super.onBackPressed();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so runnable no longer writes to views of a destroyed screen.
		handler.removeCallbacks(runnable);
		ShareSDK.stopSDK(this);
	}
	
	class getAsyncTask extends AsyncTask<String, String, String> {
		private PintuanXq data;

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			// Only "gettuan" loads anything; any other argument returns an empty string, and
			// onPostExecute then sends no message.
			if (params[0].equals("gettuan")) {
				data = JsonProcessHelper.jsonProcess_gettuan("tuaninfo",
						tuanid);
				// A null result from the JSON helper is treated as a communication failure and
				// becomes message 0.
				if (data != null) {
					res = "ok";
				} else {
					res = "error";
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("ok")) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = data;
				mHandler.sendMessage(msg);
			} else if (result.equals("error")) {
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		}
	}

}
