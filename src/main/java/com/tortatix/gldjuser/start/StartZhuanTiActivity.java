/*
 * Loads a topic's foods one page at a time. A scroll listener asks for the next page when the
 * grid's last item shows, a background task fetches it, and the handler appends it to the list the
 * adapter draws from. The loading flag keeps one request in flight. page and totalPage are updated
 * only in the handler and stop loading after the last page.
 */
package com.tortatix.gldjuser.start;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.SpeedShoppingAdapter;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.data.ShopToFoodView;

import java.util.ArrayList;

/**
 * A home-page topic: its big image and its foods, page by page as the grid reaches its end. A
 * food opens the food detail. Extras: titlename, titleimg (big image url), zoneid, ztid.
 */
public class StartZhuanTiActivity extends BaseActivity {
	private GridView gridview;
	private SpeedShoppingAdapter adapter;
	private ArrayList<ShopToFoodView> mFoodList = new ArrayList<ShopToFoodView>();
	/**
	 * Null if the extras lack the key; passed to the request as it is.
	 */
	private String zoneid = "", ztid = "";
	private int page = 1, totalPage = 1;
	private boolean loading = false;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_zhuanti);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		ImageView zt_img = (ImageView) findViewById(R.id.zt_img);
		gridview = (GridView) findViewById(R.id.gridview);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title_name.setText(bundle.getString("titlename"));
			imageLoader.displayImage(bundle.getString("titleimg"), zt_img, options);
			zoneid = bundle.getString("zoneid");
			ztid = bundle.getString("ztid");
		}
		adapter = new SpeedShoppingAdapter(this, 0, mFoodList, R.layout.start_childs, options, imageLoader);
		gridview.setAdapter(adapter);
		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Fires when the last item is on screen: first 6, visible 6, total 12 gives 12 >=
				// 12, so page 2 is requested if totalPage is above 1.
				if (!loading && total > 0 && first + visible >= total && page < totalPage) {
					loadPage(page + 1);
				}
			}
		});
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeProgressDialog();
				// Cleared before the switch, so a failure still lets the next scroll try again.
				loading = false;
				switch (msg.what) {
				case 1: // 专题商品
					ArrayList<ShopToFoodView> list = (ArrayList<ShopToFoodView>) msg.obj;
					// The page the task asked for comes back in arg1; page 1 replaces the list,
					// and later pages extend it.
					page = msg.arg1;
					if (page == 1) {
						mFoodList.clear();
					}
					mFoodList.addAll(list);
					try {
						// The first item's pagenum is taken as the page count; an empty page or
						// text that does not parse sets it to the current page, which ends paging.
						totalPage = Integer.parseInt(list.get(0).getPagenum());
					} catch (Exception e) {
						totalPage = page;
					}
					adapter.notifyDataSetChanged();
					break;
				case 8:
					Common.DisplayToast(StartZhuanTiActivity.this, "数据获取失败", Toast.LENGTH_LONG);
					break;
				}
			}
		};
		showProgressDialog("数据加载中...");
		loadPage(1);
	}

	private void loadPage(int p) {
		if (Common.isNetworkConnected(this)) {
			// Set before the task starts, so scroll events arriving meanwhile start no second
			// request; without a network it stays false, and the next scroll tries again.
			loading = true;
			new ZtAsyncTask().execute(p);
		} else {
			closeProgressDialog();
			Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}

	class ZtAsyncTask extends AsyncTask<Integer, String, ArrayList<ShopToFoodView>> {
		private int mPage;

		@Override
		protected ArrayList<ShopToFoodView> doInBackground(Integer... params) {
			mPage = params[0];
			return JsonProcessHelper.jsonProcess_getztfood("get_zt_food", zoneid, ztid, mPage + "");
		}

		@Override
		protected void onPostExecute(ArrayList<ShopToFoodView> result) {
			// arg1 carries mPage so the handler knows which page the rows belong to; a null result
			// means the request failed.
			handler.sendMessage(handler.obtainMessage(result != null ? 1 : 8, mPage, 0, result));
		}
	}
}
