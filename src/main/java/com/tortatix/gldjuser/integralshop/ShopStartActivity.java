/*
 * Loads the points shop one page at a time through an AsyncTask whose result is posted to a
 * Handler on the main thread, where the points total, rule text and item grid are updated. refs
 * (the page last requested), pagecount and isLoading are shared between the scroll listener and
 * the handler. They keep onScroll from starting another page while one is marked as loading or
 * when no pages remain. Explicit loads go through load with a progress dialog, while scroll loads
 * call the task directly without one.
 */
package com.tortatix.gldjuser.integralshop;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JFJsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.JFShopListData;
import com.tortatix.gldjuser.data.JFShopstartData;

import java.util.ArrayList;
import java.util.List;

/**
 * Points shop: the user's points (Totaljifen, read by ShopDetailsActivity) and the items, page by
 * page. An item opens ShopDetailsActivity; the title's right text opens the exchange record.
 * After an exchange (Const.MJFFLAGS 1) the first page and the points are loaded again.
 */
public class ShopStartActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	/**
	 * Static, so the value outlives this screen; it holds "0" until the first successful response
	 * and is then replaced by each response's jifen.
	 */
	public static String Totaljifen = "0";
	private TextView jifen_count, jifen_rule;
	private GridView gridView;
	private ArrayList<JFShopListData> shoplist = new ArrayList<JFShopListData>();
	private ShopListAdapter adapter;
	/**
	 * refs starts at 1, and pagecount stays 0 until a response arrives, so onScroll cannot request
	 * page 2 before page 1 has come back.
	 */
	private int refs = 1;
	private int pagecount = 0;
	private boolean isLoading = false;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopstart);
		findViewById(R.id.top_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_name)).setText("积分商城");
		TextView record = (TextView) findViewById(R.id.title_right_text);
		record.setText("兑换记录");
		record.setOnClickListener(this);
		jifen_count = (TextView) findViewById(R.id.jifen_count);
		jifen_rule = (TextView) findViewById(R.id.jifen_rule);
		gridView = (GridView) findViewById(R.id.shopstart_grid);
		adapter = new ShopListAdapter(this, shoplist, R.layout.shopstart_item);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShopStartActivity.this, ShopDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("jid", shoplist.get(position).getJid());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeProgressDialog();
				isLoading = false;
				// A null result means the request failed. refs is stepped back so the next scroll
				// asks for the same page again; page 1 stays at 1.
				if (msg.obj == null) {
					if (refs > 1)
						refs--;
					Common.DisplayToast(ShopStartActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					return;
				}
				// Only the first element of the result is used; it carries both the header values
				// and this page's items.
				JFShopstartData data = ((ArrayList<JFShopstartData>) msg.obj).get(0);
				Totaljifen = data.getJifen();
				jifen_count.setText("我的积分：" + data.getJifen());
				jifen_rule.setText(data.getRule());
				try {
					// The page count is total count divided by page size, rounded up: count 25
					// with number 10 gives ceil(2.5) = 3. If either value cannot be parsed,
					// pagecount becomes the current page, so no further page is requested.
					pagecount = (int) Math.ceil(Double.parseDouble(data.getCount())
							/ Double.parseDouble(data.getNumber()));
				} catch (Exception e) {
					pagecount = refs;
				}
				// Page 1 replaces the list, whether it is the first load or the reload after an
				// exchange; later pages append.
				if (refs == 1)
					shoplist.clear();
				shoplist.addAll(data.getJfshoplist());
				adapter.notifyDataSetChanged();
			}
		};
		// The flag is cleared before the first load, so the onResume that follows onCreate does
		// not load page 1 a second time.
		Const.MJFFLAGS = 0;
		load(1);
	}

	private void load(int page) {
		// refs is set before the task starts, so the handler's page-1 check and its failure
		// rollback see the page that was requested.
		refs = page;
		isLoading = true;
		showProgressDialog("数据加载中....");
		new getAsyncTask().execute(page + "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Const.MJFFLAGS == 1) {
			Const.MJFFLAGS = 0;
			load(1);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		} else if (v.getId() == R.id.title_right_text) {
			startActivity(new Intent(this, ChangeRecordActivity.class));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The next page is requested when the last item is visible, nothing is marked as loading
		// and pages remain. For example, with pagecount 3 and refs 1, scrolling to the end asks
		// for page 2. totalItemCount > 0 stops an empty grid from triggering it.
		if (!isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& refs < pagecount) {
			isLoading = true;
			refs++;
			new getAsyncTask().execute(refs + "");
		}
	}

	class ShopListAdapter extends CommonAdapter<JFShopListData> {
		public ShopListAdapter(Context context, List<JFShopListData> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolders holder, JFShopListData t) {
			ImageView img = holder.getView(R.id.jf_img);
			// The placeholder is set first, so the cell shows it until the image loader sets the
			// item picture, and keeps it when there is no loader.
			img.setImageResource(R.drawable.shopname3);
			if (imageLoader != null)
				imageLoader.displayImage(t.getDefault_image(), img);
			holder.setText(R.id.jf_name, t.getName());
			holder.setText(R.id.jf_jifen, t.getJifen() + "积分");
		}
	}

	class getAsyncTask extends AsyncTask<String, String, ArrayList<JFShopstartData>> {
		@Override
		protected ArrayList<JFShopstartData> doInBackground(String... params) {
			// uid is read from loginInfo on every request; an empty string is sent when none is
			// stored.
			String uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
			return JFJsonProcessHelper.jsonProcess_getjifenindex("get_jifen_index", uid, params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<JFShopstartData> result) {
			// The result, null on failure, is handed to the handler, which handles both the
			// failure path and the success path.
			Message msg = Message.obtain();
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	}
}
