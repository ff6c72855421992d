/*
 * Shows a single flash-sale item fetched from the server by its fid. onCreate reads the extras and
 * builds a handler. Only when the network is up does it show a progress dialog and run
 * DetailAsyncTask. The task's result reaches the handler as a message, which closes the dialog and
 * either finishes the page on a null result or passes the data to showDetail. showDetail fills
 * every view, picks the buy button's state, and wires both the button and the shop name to open
 * the shop at this food.
 */
package com.tortatix.gldjuser.start.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.data.MiaoShaDetailData;
import com.tortatix.gldjuser.start.FoodShopToFoodActivity;
import com.tortatix.gldjuser.start.activity.adapter.SpikeDetailAdapter;
import com.tortatix.gldjuser.view.MyListView;

/**
 * One flash-sale item: picture, prices, sale time, description and who bought it. The buy button
 * opens the shop at this food, as the flash-sale list does. Extras: fid, shopstatus.
 */
public class SpikeDetailActivity extends BaseActivity {
	/**
	 * Empty strings when the activity starts without extras; with extras, a missing key gives
	 * null, and shopstatus is only compared through "0".equals, which is false for null.
	 */
	private String fid = "", shopstatus = "";
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spike_detail);
		((TextView) findViewById(R.id.title_name)).setText("秒杀详情");
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fid = bundle.getString("fid");
			shopstatus = bundle.getString("shopstatus");
		}
		// Bound to the main thread's looper, so showDetail can touch the views; a null obj means
		// the fetch failed and the page closes rather than showing empty fields.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeProgressDialog();
				if (msg.obj == null) {
					Common.DisplayToast(SpikeDetailActivity.this, "数据获取失败", Toast.LENGTH_LONG);
					finish();
				} else {
					showDetail((MiaoShaDetailData) msg.obj);
				}
			}
		};
		// Without a connection no request is made and the page closes at once.
		if (Common.isNetworkConnected(this)) {
			showProgressDialog("数据加载中...");
			new DetailAsyncTask().execute(fid);
		} else {
			Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
			finish();
		}
	}

	private void showDetail(final MiaoShaDetailData data) {
		imageLoader.displayImage(data.getDefault_image(), (ImageView) findViewById(R.id.spike_img), options);
		((TextView) findViewById(R.id.spike_name)).setText(data.getName());
		((TextView) findViewById(R.id.spike_price)).setText("￥" + data.getPrice());
		TextView price1 = (TextView) findViewById(R.id.spike_price1);
		price1.setText("￥" + data.getMarket_price());
		// Strikes through the market price so it reads as the old price next to the sale price.
		price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		((TextView) findViewById(R.id.spike_sales)).setText("已抢" + data.getSales() + "件  剩余" + data.getStock() + "件");
		((TextView) findViewById(R.id.spike_time)).setText("活动时间：" + data.getStartdate() + " 至 " + data.getEnddate());
		((TextView) findViewById(R.id.spike_shop)).setText(data.getShopmeview().getSite_name());
		((TextView) findViewById(R.id.spike_content)).setText(Html.fromHtml(data.getContent()));
		((MyListView) findViewById(R.id.spike_listview)).setAdapter(
				new SpikeDetailAdapter(this, data.getDetaildata(), R.layout.spike_detail_item));
		Button submit = (Button) findViewById(R.id.spike_submit);
		// The checks run in order, so a sold-out item shows sold out even when the shop is closed:
		// stock "0" with shopstatus "0" gives 抢完啦. Only these first two cases disable the button;
		// the not-started label leaves it enabled and clickable.
		if ("0".equals(data.getStock())) {
			submit.setText("抢完啦");
			submit.setEnabled(false);
		} else if ("0".equals(shopstatus)) {
			submit.setText("休息中");
			submit.setEnabled(false);
		} else if (!"1".equals(data.getStatus())) {
			// status "0": the sale has not started yet.
			submit.setText("即将开抢");
		}
		// Shared by the buy button and the shop name; firstfid tells the shop page which food to
		// open at.
		View.OnClickListener toShop = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SpikeDetailActivity.this, FoodShopToFoodActivity.class);
				intent.putExtra("titlename", data.getShopmeview().getSite_name());
				intent.putExtra("siteid", data.getShopmeview().getSite_id());
				intent.putExtra("firstfid", fid);
				startActivity(intent);
			}
		};
		submit.setOnClickListener(toShop);
		findViewById(R.id.spike_shop).setOnClickListener(toShop);
	}

	class DetailAsyncTask extends AsyncTask<String, String, MiaoShaDetailData> {
		@Override
		protected MiaoShaDetailData doInBackground(String... params) {
			// params[0] is the fid passed to execute.
			return JsonProcessHelper.jsonProcess_getmiaoshafoodinfo("get_miaosha_foodinfo", params[0]);
		}

		@Override
		protected void onPostExecute(MiaoShaDetailData result) {
			// onPostExecute already runs on the main thread; the message (what 0) routes the
			// result through the handler's single path.
			handler.sendMessage(handler.obtainMessage(0, result));
		}
	}
}
