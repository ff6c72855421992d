/*
 * Shows one points-shop item and lets a logged-in user redeem it. The item id comes from the "jid"
 * extra, and initStartView runs StartAsyncTask with "initTop" to fetch the item, both from
 * onCreate and on every onResume. The task's onPostExecute turns the outcome into message code 4,
 * 8 or 16 for mHandler, which fills the views, sets the redeem button's look from stock and
 * remaining points, or reports the redemption result. A confirmed redemption runs a new task with
 * "duihuan", and onDestroy recycles the description bitmaps kept in memoryCache.
 */
package com.tortatix.gldjuser.integralshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tortatix.frame.JFJsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.common.imageload.MemoryCache;
import com.tortatix.gldjuser.data.JFShopDetailData;
import com.tortatix.gldjuser.data.JFduihuanData;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.start.activity.adapter.MyImageGetter;

import java.util.Iterator;
import java.util.Map;

/**
 * 商品详情页
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleName;
	private ImageView back;
	private TextView detail_foodname; // 商品名称
	private TextView detail_foodprice; // 商品积分价格
	private TextView detail_content;// 商品详情描述
	private Button detail_duihuan; // 立即兑换
	private ImageView detail_foodimg;
	/**
	 * Item detail from the last code-4 message; it stays null until a load succeeds, and the
	 * redeem tap checks for that.
	 */
	private JFShopDetailData jfdata;
	/**
	 * Holds only the latest detail-load task; redemption tasks are created in showDialog and not
	 * kept.
	 */
	private StartAsyncTask startAsyncTask;
	/**
	 * Written by the task in its "duihuan" branch, then replaced in the handler by the object
	 * carried in the code-16 message.
	 */
	private JFduihuanData duihuandata;

	SharedPreferences sp;

	/**
	 * Container shown when the description holds image references with full http or https
	 * addresses, and hidden otherwise.
	 */
	private LinearLayout thread;

	/**
	 * Bitmaps of description images, handed to MyImageGetter during rendering and emptied in
	 * onDestroy.
	 */
	private MemoryCache memoryCache;

	/**
	 * Shop total points minus this item's price, so a negative value means too few points; for
	 * example 500 - 300 = 200.
	 */
	int jifenLeft;

	/**
	 * The shopname3 drawable is shown while loading, for an empty URI and on failure; RGB_565 uses
	 * 2 bytes per pixel instead of 4.
	 */
	protected DisplayImageOptions options1;
	/**
	 * Stays "" when the intent has no extras, and is sent as it is with both requests.
	 */
	private String jid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shopdetail);
		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shopname3)
				.showImageForEmptyUri(R.drawable.shopname3)
				.showImageOnFail(R.drawable.shopname3)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		back = (ImageView) findViewById(R.id.top_back);
		detail_foodimg = (ImageView) findViewById(R.id.detail_foodimg);
		
		// Height is set to Const.screenWidth, so the image area spans as tall as the screen is
		// wide.
		ViewGroup.LayoutParams ps = detail_foodimg.getLayoutParams();
		ps.height = Const.screenWidth;
		detail_foodimg.setLayoutParams(ps);
		
		titleName = (TextView) findViewById(R.id.title_name);
		detail_foodname = (TextView) findViewById(R.id.detail_foodname);
		detail_foodprice = (TextView) findViewById(R.id.detail_foodprice);
		detail_content = (TextView) findViewById(R.id.detail_content);
		detail_duihuan = (Button) findViewById(R.id.detail_duihuan);
		thread = (LinearLayout) findViewById(R.id.thread);

		// 设置监听
		titleName.setText("商品详情");
		back.setOnClickListener(this);
		detail_duihuan.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			jid = bundle.getString("jid");
		}

		if (memoryCache == null) {
			memoryCache = new MemoryCache();
		}

		// 设置任务启动
		this.showProgressDialog("正在加载中...");
		// The dialog is closed by the handler on success or failure, or by initStartView at once
		// when offline.
		initStartView();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:// 返回按钮
			finish();

			break;
		case R.id.detail_duihuan:// 立即兑换
			// Same rule as the button state set on load: stock above zero and points left not
			// negative; otherwise, or while no detail has loaded, a tap does nothing.
			if (jfdata != null && Integer.parseInt(jfdata.getStock()) > 0 && jifenLeft >= 0) {

				if (Common.isNetworkConnected(this)) {
					// Login data is read again on each tap, so a login made in LoginActivity_
					// counts on return; Const.UID is what the redemption request sends.
					sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
					Const.UID = sp.getString("uid", "");
					if (Const.UID == null || Const.UID.equals("")) {
						Intent intent = new Intent(this, LoginActivity_.class);
						startActivity(intent);
					} else {
						/* 显示确定与取消按钮的提示框 */
						showDialog();
					}

				} else {
					this.closeProgressDialog();
					Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
				}

			}
			break;
		}
	}

	/* 显示确定与取消按钮的提示框 */
	private void showDialog() {
		// A new StartAsyncTask is created on each confirm because an AsyncTask instance can be
		// executed only once; Const.MJFFLAGS is set to 1 before it starts.
		new AlertDialog.Builder(this)
				.setTitle("确定要兑换吗？")

				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Const.MJFFLAGS = 1;
						ShopDetailsActivity.this.showProgressDialog("正在加载中...");
						new StartAsyncTask().execute("duihuan");
					}
				})

				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								dialog.dismiss();

							}
						}).create().show();
	}

	/**
	 * Created with the activity on the main thread, so view updates here run on the UI thread;
	 * codes 4, 8 and 16 come from onPostExecute.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:// 获取数据成功
				ShopDetailsActivity.this.closeProgressDialog();
				jfdata = new JFShopDetailData();
				jfdata = (JFShopDetailData) msg.obj;
				if (jfdata != null && !jfdata.equals("")) {
					if (imageLoader != null) {// 显示图片
						imageLoader.displayImage(jfdata.getDefault_image(),
								detail_foodimg, options1);
					}

					detail_foodname.setText(jfdata.getName());
					detail_foodprice.setText(jfdata.getJifen());
					detail_content.setText(jfdata.getContent());

					// The description is handled in one of three ways: image references with
					// absolute addresses keep their images but lose line breaks, tabs and p tags;
					// image references without absolute addresses blank out the whole description;
					// text without images loses line breaks, tabs and tags.
					String html = jfdata.getContent();

					if (html.equals("") || html == null) {
						thread.setVisibility(View.GONE);
					} else {
						if (html.contains(".jpg") || html.contains(".png") || html.contains("jpeg") || html.contains(".gif")) {

							thread.setVisibility(View.VISIBLE);
							if (html.contains("http://")||html.contains("https://")) {

								// Removes p tags with any attributes, for example "<p class=a>"
								// and "</P>", so no paragraph spacing is inserted.
								final String mP = "</?[p|P][^>]*>";
								html = html.replaceAll("\r", "").replaceAll("\n", "").replaceAll("\t", "").replaceAll(mP, "");
								
							} else {
								// 图片地址不完整时不再继续处理详情
								thread.setVisibility(View.GONE);
								// Nothing of the description is rendered; the button state below still is.
								html = "";
							}

						} else {
							
							final String mP = "</?[p|P][^>]*>";
							final String div = "</?[div][^>]*>";
							
							html = html.replaceAll("\r", "").replaceAll("\n", "").replaceAll("\t", "").replaceAll(mP,"").replaceAll(div, "");

						}
					}

					// MyImageGetter supplies a drawable for each img source; the null tag handler
					// leaves tags that Html does not support without special handling.
					Spanned span = Html.fromHtml(
							html,
							new MyImageGetter(ShopDetailsActivity.this,
									detail_content, memoryCache), null);

					// Replaces the raw text set above with the parsed, styled text.
					detail_content.setText(span);

					// Both values are numeric strings; for a total of "120" and a price of "150"
					// the result is -30.
					jifenLeft = Integer.parseInt(ShopStartActivity.Totaljifen)
							- Integer.parseInt(jfdata.getJifen());

					// Any failing case gets the changbut background; when points are short, "积分不足"
					// is shown even if stock is also zero, so stock 0 with -30 points shows
					// "积分不足".
					if (Integer.parseInt(jfdata.getStock()) > 0
							&& jifenLeft >= 0) {
						detail_duihuan.setText("立即兑换");
						detail_duihuan.setBackgroundResource(R.drawable.shopstart_duihuan);

					} else if (Integer.parseInt(jfdata.getStock()) > 0
							&& jifenLeft < 0) {
						detail_duihuan.setText("积分不足");
						detail_duihuan.setBackgroundResource(R.drawable.changbut);
					} else if (Integer.parseInt(jfdata.getStock()) <= 0
							&& jifenLeft >= 0) {
						detail_duihuan.setText("库存不足");
						detail_duihuan.setBackgroundResource(R.drawable.changbut);
					} else if (Integer.parseInt(jfdata.getStock()) <= 0
							&& jifenLeft < 0) {
						detail_duihuan.setText("积分不足");
						detail_duihuan.setBackgroundResource(R.drawable.changbut);
					}

				}
				ShopDetailsActivity.this.closeProgressDialog();
				break;

			// Sent when either request returned null.
			case 8:
				ShopDetailsActivity.this.closeProgressDialog();
				Common.DisplayToast(ShopDetailsActivity.this, "获取数据失败", 2);
				break;

			// A status of "1" means success: it shows the info text and opens
			// ChangeRecordActivity; any other status shows the failure text.
			case 16:
				ShopDetailsActivity.this.closeProgressDialog();
				duihuandata = new JFduihuanData();
				duihuandata = (JFduihuanData) msg.obj;
				if (duihuandata != null && duihuandata.getStatus().equals("1")) {
					Common.DisplayToast(ShopDetailsActivity.this,
							duihuandata.getInfo(), 2);

					jifenLeft = jifenLeft - Integer.parseInt(jfdata.getJifen());

					Intent intent = new Intent(ShopDetailsActivity.this,
							ChangeRecordActivity.class);
					startActivity(intent);
				} else {
					Common.DisplayToast(ShopDetailsActivity.this,
							duihuandata.getFail(), 2);
				}
				break;
			}
		}
	};

	void initStartView() {

		if (Common.isNetworkConnected(this)) {
			startAsyncTask = new StartAsyncTask();
			startAsyncTask.execute("initTop");

		} else {
			this.closeProgressDialog();
			Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}

	/**
	 * The single string parameter picks the request; the returned string maps to a handler code in
	 * onPostExecute.
	 */
	class StartAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * Carries the fetched detail from doInBackground to onPostExecute.
		 */
		JFShopDetailData detail = null;

		StartAsyncTask() {

		}

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			// Any other parameter leaves res as "", so onPostExecute sends no message.
			if (params[0].equals("initTop")) {
				// 加载商品详情
				detail = new JFShopDetailData();

				detail = JFJsonProcessHelper.jsonProcess_getjifenfoodinfo(
						"get_jifenfood_info", jid);
				if (detail != null)
					res = "state_topFlash";
				else
					res = "mi_error";
			}

			else if (params[0].equals("duihuan")) {

				duihuandata = new JFduihuanData();

				duihuandata = JFJsonProcessHelper.jsonProcess_getduihuan(
						"duihuan", Const.UID, jid);
				if (duihuandata != null)
					res = "state_duihuan";
				else
					res = "mi_error";
			}

			ShopDetailsActivity.this.closeProgressDialog();
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Runs on the UI thread and passes the result to mHandler as a Message.
			if (result.equals("state_topFlash")) {

				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = detail;
				mHandler.sendMessage(msg);
			} else if (result.equals("mi_error")) {

				Message msg = Message.obtain();
				msg.what = 8;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_duihuan")) {
				Message msg = Message.obtain();
				msg.what = 16;
				msg.obj = duihuandata;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Reloads the detail each time the screen comes back, which includes right after onCreate and
	 * on return from LoginActivity_ or ChangeRecordActivity; no progress dialog is shown for this
	 * load.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		initStartView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each entry is removed before its bitmap is recycled, so the cache holds no recycled
		// bitmaps; null values are skipped, and the isRecycled check avoids recycling a bitmap
		// twice.
		Iterator<Map.Entry<String, Bitmap>> itercontext = memoryCache.cache
				.entrySet().iterator();

		while (itercontext.hasNext()) {

			Map.Entry<String, Bitmap> entry = itercontext.next();

			Bitmap bitmap = entry.getValue();
			itercontext.remove();
			if (bitmap == null)
				continue;

			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}

		}

		memoryCache.clear();
	}
}
