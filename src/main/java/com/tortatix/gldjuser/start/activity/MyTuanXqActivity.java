/*
 * Shows one group-buy the user has joined. onCreate reads tuanid, ptstatus and orderid from the
 * Intent and starts getAsyncTask to fetch a PintuanXq off the main thread; onPostExecute passes
 * the result to mHandler, which fills the header, the member grid, the member list and the status
 * views. For ptstatus "0", getDiff starts a one-second countdown through handler and runnable,
 * which share the diff field with getHmsecd, and at zero getHmsecd picks success or failure from
 * lastnum. The action button then opens either the share sheet or the order screen, depending on
 * ptstatus.
 */
package com.tortatix.gldjuser.start.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.PintuanXq;
import com.tortatix.gldjuser.data.PintuserSucc;
import com.tortatix.gldjuser.start.StartBannerWebViewActivity;
import com.tortatix.gldjuser.order.MyOrderActivity;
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

@EActivity(R.layout.mytuanxqlay)
public class MyTuanXqActivity extends BaseActivity {
	@ViewById
	ImageView top_back;
	@ViewById
	TextView title_name;
	@ViewById
	MyGridView ren_gridview;
	@ViewById
	MyListView orderlist;
	@ViewById
	ImageView zoneimg;
	@ViewById
	TextView spname;
	@ViewById
	TextView tuancount;
	@ViewById
	TextView tuanmoney;
	@ViewById
	Button pintu_but;
	@ViewById
	ImageView pintstat;

	@ViewById
	LinearLayout countlayout;
	@ViewById
	TextView countview;
	@ViewById
	TextView countviewhm;
	@ViewById
	TextView countviewqm;
	@ViewById
	TextView hours;
	@ViewById
	TextView fenzhong;
	@ViewById
	TextView seconde;
	@ViewById
	LinearLayout djslay;
	@ViewById
	LinearLayout pintwflay;

	/**
	 * Runs on the main thread; what 0 means the fetch failed and what 1 carries the fetched
	 * PintuanXq in obj.
	 */
	private Handler mHandler;

	/**
	 * Holds the joined members followed by one blank entry per missing member, while succlist
	 * holds only the members for the list view.
	 */
	private ArrayList<PintuserSucc> gridlist;

	private ArrayList<PintuserSucc> succlist;

	private PinTlookAdapter listAdapter;
	private PinTlookGridAdapter girdAdapter;

	private PintuanXq xqdata;
	private String shareurl = "";
	private String url = "";
	private String name = "";
	private String tuanid = "";
	private String orderid = "";
	private String ptstatus = "";
	/**
	 * Milliseconds from now until the group expires; runnable lowers it by 1000 each second, and
	 * zero or less means the countdown has ended.
	 */
	private long diff = 0;
	/**
	 * Count of members still missing, kept as the server's string and parsed wherever it is
	 * counted or compared.
	 */
	private String lastnum = "";
	private String pinum = "";
	private String pintwfurl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tuanid = getIntent().getStringExtra("tuanid");
		ptstatus = getIntent().getStringExtra("ptstatus");
		orderid = getIntent().getStringExtra("orderid");
		// Share link built from tuanid; showShare uses it as title link, page link and site link.
		shareurl = "http://www.shop.example/mobile/Pintuan/tuaninfo?tuanid="
				+ tuanid;
		isCleanimage = false;
		showProgressDialog("数据加载中....");
		// The task starts before mHandler is assigned; this works because onPostExecute runs on
		// the main thread, which cannot run it until onCreate has returned.
		new getAsyncTask().execute("gettuan");
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeProgressDialog();
					Common.DisplayToast(MyTuanXqActivity.this,
							"通信失败,请检查网络!", Toast.LENGTH_LONG);
					finish();
					break;
				case 1:

					closeProgressDialog();

					xqdata = (PintuanXq) msg.obj;
					String status = xqdata.getStatus();
					// Views are filled only when the server status is "1"; otherwise the dialog
					// closes and the screen stays unfilled.
					if (status != null && status.equals("1")) {
						url = xqdata.getDefault_image();
						if (url != null && !url.equals("")) {
							ViewGroup.LayoutParams ps = zoneimg.getLayoutParams();
							// The image's height is set to Const.screenWidth before loading.
							ps.height = Const.screenWidth;
							zoneimg.setLayoutParams(ps);
							if(imageLoader!=null){
								imageLoader.displayImage(url, zoneimg);
							}
							
						}
						name = xqdata.getName();
						spname.setText(name);
						pinum = xqdata.getSuccessnum();
						tuancount.setText(pinum + "人团:");
						tuanmoney.setText("￥" + xqdata.getPrice() + "/件");
						lastnum = xqdata.getLastnum();
						countview.setText(lastnum);
						pintwfurl = xqdata.getHelp_url();

						gridlist = new ArrayList<PintuserSucc>();
						succlist = xqdata.getPintSucc();
						if (succlist != null) {
							gridlist.addAll(succlist);
						}
						// 为团内还差的人数补上空位
						if (lastnum != null && !lastnum.equals("")) {
							// Example: two joined members and lastnum "3" give a grid of five
							// entries, the last three with an empty head.
							for (int i = 0; i < Integer.parseInt(lastnum); i++) {
								PintuserSucc ptSucc = new PintuserSucc();
								ptSucc.setHead("");
								gridlist.add(ptSucc);
							}
						}
						girdAdapter = new PinTlookGridAdapter(
								MyTuanXqActivity.this, gridlist, imageLoader);
						ren_gridview.setAdapter(girdAdapter);

						listAdapter = new PinTlookAdapter(
								MyTuanXqActivity.this, succlist, imageLoader);
						orderlist.setAdapter(listAdapter);

						// The ptstatus from the Intent picks the look: "0" waits with a countdown
						// and an invite button, "1" shows success, and any other value shows
						// failure.
						if (ptstatus != null && !ptstatus.equals("")) {
							if (ptstatus.equals("0")) {
								getDiff(xqdata.getExpired());
								pintstat.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.ptinfo_wait));
								pintu_but.setText("邀人参团");
							} else if (ptstatus.equals("1")) {
								pintstat.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.ptinfo_suc));
								pintu_but.setText("查看订单");
								countviewqm.setVisibility(View.GONE);
								countview.setVisibility(View.GONE);
								countviewhm.setText(pinum + "人团已成团,棒棒哒~");
								djslay.setVisibility(View.GONE);
							} else {
								pintstat.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.ptinfo_fail));
								pintu_but.setText("查看订单");
								countviewqm.setVisibility(View.GONE);
								countview.setVisibility(View.GONE);
								countviewhm.setText("该团未成团,人数不足");
								djslay.setVisibility(View.GONE);
							}
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@AfterViews
	void initView() {
		title_name.setText("我的拼团");
	}

	/**
	 * 获取截止时间和现在的时间差
	 */
	public void getDiff(String overtime) {
		// The expiry string must match this pattern and is read in the device's default time zone.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		java.util.Date date;
		try {
			date = df.parse(overtime);
			diff = date.getTime() - System.currentTimeMillis();
			getHmsecd();
		} catch (Exception exception) {
		}
		// The first tick is scheduled one second later, whether or not parsing succeeded.
		handler.postDelayed(runnable, 1000);
	}

	Handler handler = new Handler();
	/**
	 * Each tick subtracts 1000 from diff rather than rereading the clock, so the display counts
	 * down from the value getDiff computed.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			diff -= 1000;
			getHmsecd();
			handler.postDelayed(this, 1000);
		}
	};

	private void getHmsecd() {
		if (diff > 0) {
			// Example: diff 90061000 gives days 1 and hourstime (90061000 - 86400000) / 3600000 =
			// 1, so hours shows 25, and minutes and seconds show 01 and 01.
			long days = diff / (1000 * 60 * 60 * 24);
			long hourstime = (diff - (days * (1000 * 60 * 60 * 24)))
					/ (1000 * 60 * 60);
			// Minutes and seconds are taken by formatting diff as a Date, while the hour figure is
			// computed here, so totals over 24 hours still show in full.
			DateFormat dftime = new SimpleDateFormat("mm");
			Date diffdate = new Date(diff);
			String mmstr = dftime.format(diffdate);
			DateFormat ssdftime = new SimpleDateFormat("ss");
			String sstr = ssdftime.format(diffdate);
			hours.setText("" + (days * 24 + hourstime));
			fenzhong.setText(mmstr);
			seconde.setText(sstr);
		} else {
			hours.setText("00");
			fenzhong.setText("00");
			seconde.setText("00");
			djslay.setVisibility(View.GONE);
			// 倒计时结束,根据剩余人数判断拼团结果
			if (lastnum != null && !lastnum.equals("")) {
				if (Integer.parseInt(lastnum) > 0) {
					ptstatus = "-1";
					pintu_but.setText("查看订单");
					pintstat.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.ptinfo_fail));
					countviewqm.setVisibility(View.GONE);
					countview.setVisibility(View.GONE);
					countviewhm.setText("该团未成团,人数不足");
				} else {
					ptstatus = "1";
					// 拼团成功
					pintu_but.setText("查看订单");
					pintstat.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.ptinfo_suc));
					countviewqm.setVisibility(View.GONE);
					countview.setVisibility(View.GONE);
					countviewhm.setText(pinum + "人团已成团,棒棒哒~");
				}
			}

			// Removes the pending tick of runnable from handler.
			handler.removeCallbacks(runnable);
		}
	}

	private void showShare(boolean silent, String platform, String content) {
		OnekeyShare oks = new OnekeyShare();
		// The extra hint about missing members is set only when lastnum is above zero, e.g. "2"
		// yields a two-member reminder.
		if (lastnum != null && !lastnum.equals("")) {
			if (Integer.parseInt(lastnum) > 0) {
				oks.setShowContentNum("还差" + lastnum
						+ "人就能组团成功" + "\n\n" + "快邀请更多小伙伴们参团吧!");
			}
		}

		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(shareurl);
		oks.setText(content);
		oks.setImageUrl(url);
		oks.setUrl(shareurl);
		oks.setComment(getString(R.string.share));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareurl);
		oks.setVenueName("Southeast in China");
		oks.setVenueDescription("This is a beautiful place!");
		// ptbutClick passes silent false and platform null, so the share sheet is shown and the
		// user picks the platform.
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(this);
	}

	@Click(R.id.pintu_but)
	void ptbutClick() {
		// Status "0" means the group is still open, so the button invites; ShareSDK is initialised
		// here and stopped in onDestroy.
		if (ptstatus.equals("0")) {
			ShareSDK.initSDK(this);
			showShare(false, null, name + "  " + "\n来自#"
					+ getString(R.string.app_name) + "Android客户端# " + shareurl);
		} else {
			Intent ordtab = new Intent(this, MyOrderActivity.class);
			ordtab.putExtra("orderid", orderid);
			// These extras go to MyOrderActivity along with the orderid taken from the Intent.
			ordtab.putExtra("status", "0");
			ordtab.putExtra("score_set", "0");
			startActivity(ordtab);
		}
	}

	@Click(R.id.pintwflay)
	void toPintwanf() {
		// The web view opens only when the server supplied a help_url.
		if (pintwfurl != null && !pintwfurl.equals("")) {
			Intent intent = new Intent(this, StartBannerWebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("wapUrl", pintwfurl);
			bundle.putString("wapTitle", "拼团玩法");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Click(R.id.top_back)
	void backClick() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending countdown tick, so no tick touches the views after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		ShareSDK.stopSDK(this);
	}

	/**
	 * Fetches the group details for tuanid in doInBackground and stores them in data, which
	 * onPostExecute forwards to mHandler.
	 */
	class getAsyncTask extends AsyncTask<String, String, String> {
		private PintuanXq data;

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			// Only the "gettuan" operation is handled; other parameters return an empty string.
			if (params[0].equals("gettuan")) {
				data = JsonProcessHelper.jsonProcess_gettuan("own_tuaninfo",
						tuanid);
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
			// A result other than "ok" or "error" sends no message, so the progress dialog stays
			// open.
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
