/*
 * Loads the zone's group-buys a page at a time into mList, which the inner adapter draws from. A
 * scroll listener asks for the next page when the last row shows, and a task fetches it with
 * Const.ZONEID. The handler merges the page and recomputes pagecount, while loading keeps one
 * request in flight. Each row opens PinTuanXqActivity_ with the food's fid.
 */
package com.tortatix.gldjuser.start.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.Pintuan;
import com.tortatix.gldjuser.myself.PinTuanXqActivity_;

import java.util.ArrayList;
import java.util.List;

/**
 * Group-buy (拼团) list of the current zone, page by page as the list reaches its end. A row
 * opens the group-buy detail of its food.
 */
public class PinTuanActivity extends BaseActivity {
	private TextView nodata;
	private PinTuanAdapter adapter;
	private ArrayList<Pintuan> mList = new ArrayList<Pintuan>();
	/**
	 * page is the last page merged; pagecount starts at 1, so no further page is requested before
	 * the first answer.
	 */
	private int page = 1, pagecount = 1;
	private boolean loading = false;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pintuan);
		((TextView) findViewById(R.id.title_name)).setText("拼团");
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nodata = (TextView) findViewById(R.id.nodata);
		ListView listView = (ListView) findViewById(R.id.pintuan_listview);
		adapter = new PinTuanAdapter(this, mList, R.layout.pintuan_item);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// first 10, visible 5, total 15 gives 15 >= 15, so page + 1 is loaded while page <
				// pagecount.
				if (!loading && total > 0 && first + visible >= total && page < pagecount) {
					loadPage(page + 1);
				}
			}
		});
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeProgressDialog();
				// Cleared first, so a failed page can be retried by scrolling again.
				loading = false;
				ArrayList<Pintuan> list = (ArrayList<Pintuan>) msg.obj;
				if (list == null) {
					Common.DisplayToast(PinTuanActivity.this, "数据获取失败", Toast.LENGTH_LONG);
				} else {
					// The page number comes from the task's arg1; page 1 clears the list before
					// the rows are added.
					page = msg.arg1;
					if (page == 1) {
						mList.clear();
					}
					mList.addAll(list);
					// An empty page leaves pagecount as it was.
					if (list.size() > 0) {
						try {
							int count = Integer.parseInt(list.get(0).getCount());
							int pagenum = Integer.parseInt(list.get(0).getNumber());
							// Integer ceiling of count over page size: count 23 and number 10 give
							// 2 + 1 = 3, and count 20 gives 2 + 0 = 2. A size of 0 or unparseable
							// text throws and sets pagecount to page, which stops paging.
							pagecount = count / pagenum + (count % pagenum > 0 ? 1 : 0);
						} catch (Exception e) {
							pagecount = page;
						}
					}
					adapter.notifyDataSetChanged();
				}
				// Shown whenever the merged list is empty, after a failure as well.
				nodata.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
			}
		};
		showProgressDialog("数据加载中...");
		loadPage(1);
	}

	private void loadPage(int p) {
		if (Common.isNetworkConnected(this)) {
			loading = true;
			new PinTuanAsyncTask().execute(p);
		} else {
			closeProgressDialog();
			Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}

	class PinTuanAsyncTask extends AsyncTask<Integer, String, ArrayList<Pintuan>> {
		private int mPage;

		@Override
		protected ArrayList<Pintuan> doInBackground(Integer... params) {
			mPage = params[0];
			return JsonProcessHelper.jsonProcess_getpintuanlist("get_pintuan_list", Const.ZONEID, mPage + "");
		}

		@Override
		protected void onPostExecute(ArrayList<Pintuan> result) {
			// what is always 0; the handler tells failure from success by a null list, and arg1
			// carries the page.
			handler.sendMessage(handler.obtainMessage(0, mPage, 0, result));
		}
	}

	class PinTuanAdapter extends CommonAdapter<Pintuan> {
		public PinTuanAdapter(Context context, List<Pintuan> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolders holder, final Pintuan t) {
			ImageView img = holder.getView(R.id.pt_img);
			// imageLoader and options come from BaseActivity.
			imageLoader.displayImage(t.getDefault_image(), img, options);
			TextView name = holder.getView(R.id.pt_name);
			name.setText(t.getName());
			TextView number = holder.getView(R.id.pt_number);
			number.setText(t.getPingnum() + "人团");
			TextView price = holder.getView(R.id.pt_price);
			price.setText("￥" + t.getPrice());
			TextView price1 = holder.getView(R.id.pt_price1);
			price1.setText("￥" + t.getMarket_price());
			// Strikes through the market price so it reads as the old price beside the group
			// price.
			price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// t is final so the listener can read the row's fid when the row is clicked.
			holder.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PinTuanActivity.this, PinTuanXqActivity_.class);
					intent.putExtra("fid", t.getFid());
					startActivity(intent);
				}
			});
		}
	}
}
