/*
 * Pages through the user's group-buys. onScroll raises refs and starts a task for that page. The
 * handler then either appends the rows and works out pagecount, or undoes the raise on failure.
 * isLoading lets only one task run at a time, and each task reads the user id from the "loginInfo"
 * preferences.
 */
package com.tortatix.gldjuser.start.activity;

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
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.data.Mypintuan;
import com.tortatix.gldjuser.start.activity.adapter.MyTuanAdapter;

import java.util.ArrayList;

/**
 * "我的拼团": the user's group-buys, page by page (the next page loads when the list is scrolled to
 * its end). A row opens MyTuanXqActivity_.
 */
public class MyTuanActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private ListView listView;
	private TextView nodata;
	private MyTuanAdapter myAdapter;
	private int refs = 1;
	/**
	 * Zero until a good first page arrives, so no scroll load can start before it.
	 */
	private int pagecount = 0;
	private boolean isLoading = false;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytuan_list);
		ImageView top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		((TextView) findViewById(R.id.title_name)).setText("我的拼团");
		nodata = (TextView) findViewById(R.id.nodata);
		listView = (ListView) findViewById(R.id.listView);
		myAdapter = new MyTuanAdapter(this, imageLoader);
		// The adapter draws from this list, which is set before the list view gets the adapter.
		myAdapter.mylists = new ArrayList<Mypintuan>();
		listView.setAdapter(myAdapter);
		listView.setOnScrollListener(this);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeProgressDialog();
				isLoading = false;
				if (msg.what == 0) {
					// Undoes the increment made in onScroll, so the same page is requested on the
					// next scroll; page 1 stays at 1.
					if (refs > 1)
						refs--;
					Common.DisplayToast(MyTuanActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
				} else {
					ArrayList<Mypintuan> list = (ArrayList<Mypintuan>) msg.obj;
					// One placeholder with status and fail comes back when the server has nothing.
					if (list.size() > 0 && "1".equals(list.get(0).getStatus())) {
						try {
							// The page count is the item count over the page size, rounded up:
							// count 25 and number 10 give ceil(2.5) = 3. A value that does not
							// parse sets it to refs, which ends paging.
							pagecount = (int) Math.ceil(Double.parseDouble(list.get(0).getCount())
									/ Double.parseDouble(list.get(0).getNumber()));
						} catch (Exception e) {
							pagecount = refs;
						}
						myAdapter.mylists.addAll(list);
						myAdapter.notifyDataSetChanged();
					} else if (list.size() > 0 && refs == 1) {
						// The placeholder's message is shown only for the first page; on later
						// pages nothing changes.
						Common.DisplayToast(MyTuanActivity.this, list.get(0).getMessage(), Toast.LENGTH_LONG);
					}
				}
				// Checked after every answer, so an empty first page or a failed load shows the
				// empty text.
				nodata.setVisibility(myAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}
		};
		showProgressDialog("数据加载中....");
		isLoading = true;
		// Started without a network check; a failed request comes back as what 0 and shows the
		// network toast.
		new getAsyncTask().execute("1");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back)
			finish();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (!isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& refs < pagecount) {
			isLoading = true;
			refs++;
			new getAsyncTask().execute(refs + "");
		}
	}

	class getAsyncTask extends AsyncTask<String, String, ArrayList<Mypintuan>> {
		@Override
		protected ArrayList<Mypintuan> doInBackground(String... params) {
			// Empty string when no uid is stored.
			String uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
			return JsonProcessHelper.jsonProcess_getmytuanlist("own_tuanlist", uid, params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<Mypintuan> result) {
			Message msg = Message.obtain();
			msg.what = result != null ? 1 : 0;
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	}
}
