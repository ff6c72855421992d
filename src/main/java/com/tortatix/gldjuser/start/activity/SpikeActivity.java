/*
 * Loads flash-sale shops a page at a time into mList, with each shop as a group and its foods as
 * the children. A one-second timer rewrites each food's countdown text and redraws the list.
 * Paging works as in the other lists: a scroll at the end asks for page + 1 while loading is false
 * and page < pagecount, and the handler merges the answer. The timer runs from onCreate until
 * onDestroy removes it.
 */
package com.tortatix.gldjuser.start.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.ShopToFoodView;
import com.tortatix.gldjuser.data.SpeedShopView;
import com.tortatix.gldjuser.start.activity.adapter.MiaoshaInfoAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Flash-sale (秒杀) list of the current zone, one group per item under its shop name, loaded page
 * by page as the list reaches its end.
 */
public class SpikeActivity extends BaseActivity {
	private ExpandableListView listView;
	private TextView nodata;
	private MiaoshaInfoAdapter adapter;
	private ArrayList<SpeedShopView> mList = new ArrayList<SpeedShopView>();
	private int page = 1, pagecount = 1;
	private boolean loading = false;
	private Handler handler;
	/**
	 * Created on the main thread, so the runnable runs there and can touch the adapter.
	 */
	private Handler tick = new Handler();
	/** Each second, the sale buttons count down to their start time. */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			setStarts();
			adapter.notifyDataSetChanged();
			// Reposts itself, so it keeps running until onDestroy removes it.
			tick.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spike);
		((TextView) findViewById(R.id.title_name)).setText("限时秒杀");
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nodata = (TextView) findViewById(R.id.nodata);
		listView = (ExpandableListView) findViewById(R.id.spike_listview);
		// Removes the expand arrow; the groups are expanded in code instead.
		listView.setGroupIndicator(null);
		adapter = new MiaoshaInfoAdapter(this, mList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (!loading && total > 0 && first + visible >= total && page < pagecount) {
					loadPage(page + 1);
				}
			}
		});
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeProgressDialog();
				loading = false;
				ArrayList<SpeedShopView> list = (ArrayList<SpeedShopView>) msg.obj;
				if (list == null) {
					Common.DisplayToast(SpikeActivity.this, "数据获取失败", Toast.LENGTH_LONG);
				} else if (list.size() > 0 && !"1".equals(list.get(0).getmStatus())) {
					Common.DisplayToast(SpikeActivity.this, list.get(0).getFail(), Toast.LENGTH_LONG);
				} else {
					page = msg.arg1;
					if (page == 1) {
						mList.clear();
					}
					mList.addAll(list);
					if (list.size() > 0) {
						try {
							// The paging numbers are read from the first food of the first shop; a
							// shop with no foods throws and sets pagecount to page.
							ShopToFoodView food = list.get(0).getFoods().get(0);
							int count = Integer.parseInt(food.getThreadcount());
							int pagenum = Integer.parseInt(food.getPagenum());
							// Ceiling division: threadcount 45 and pagenum 20 give 2 + 1 = 3.
							pagecount = count / pagenum + (count % pagenum > 0 ? 1 : 0);
						} catch (Exception e) {
							pagecount = page;
						}
					}
					// Fills the countdowns of the new foods at once instead of waiting for the
					// next tick.
					setStarts();
					adapter.notifyDataSetChanged();
					// Groups start collapsed in an ExpandableListView, so every group is opened to
					// show its foods.
					for (int i = 0; i < mList.size(); i++) {
						listView.expandGroup(i);
					}
				}
				nodata.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
			}
		};
		showProgressDialog("数据加载中...");
		loadPage(1);
		tick.postDelayed(runnable, 1000);
	}

	/** Sets each food's time left before its sale starts, "HH:mm:ss", or "00:00:00" once started. */
	private void setStarts() {
		// Start dates are expected in yyyy-MM-dd HH:mm:ss form; the formatter is local to this
		// call.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (SpeedShopView shop : mList) {
			for (ShopToFoodView food : shop.getFoods()) {
				long t = 0;
				try {
					// A missing or malformed start date throws, leaves t at 0 and shows
					// "00:00:00".
					t = df.parse(food.getStartdate()).getTime() - System.currentTimeMillis();
				} catch (Exception e) {
				}
				// Milliseconds become whole seconds, never below 0: 3725 s gives "01:02:05". Hours
				// are not wrapped, so 30 hours shows "30:00:00".
				t = Math.max(0, t / 1000);
				food.setmStartdate(String.format("%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticking runnable so it no longer runs once the screen is gone.
		tick.removeCallbacks(runnable);
	}

	private void loadPage(int p) {
		if (Common.isNetworkConnected(this)) {
			loading = true;
			new SpikeAsyncTask().execute(p);
		} else {
			closeProgressDialog();
			Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}

	class SpikeAsyncTask extends AsyncTask<Integer, String, ArrayList<SpeedShopView>> {
		private int mPage;

		@Override
		protected ArrayList<SpeedShopView> doInBackground(Integer... params) {
			mPage = params[0];
			return JsonProcessHelper.jsonProcess_getMiaoshaList("get_miaosha_list", Const.ZONEID, mPage + "");
		}

		@Override
		protected void onPostExecute(ArrayList<SpeedShopView> result) {
			// As in the other lists, what is 0, arg1 carries the page, and a null result means
			// failure.
			handler.sendMessage(handler.obtainMessage(0, mPage, 0, result));
		}
	}
}
