/*
 * Shows a list of recent orders placed by other users, with a count, fetched off the main thread.
 * onCreate wires the views, starts MyAsyncTask with "getindex", and then creates mHandler. The
 * task's onPostExecute turns its result into a handler message: what 21 carries the fetched list,
 * and what 0 reports failure. For what 21, the first list entry doubles as the response status.
 * Its ret must be "200" before the count is shown and the adapter is set; otherwise its msg is
 * toasted.
 */
package com.tortatix.gldjuser.start.sygou;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.SygJsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.data.SYGUseData;
import com.tortatix.gldjuser.view.CircleImageView;
import com.tortatix.gldjuser.view.ImageLoaderPicture;
import com.tortatix.gldjuser.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SYGUseEveryActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView top_back;
	private TextView title_name;

	private MyListView uselist;
	private TextView use_number, use_order;

	private Handler mHandler;
	private ArrayList<SYGUseData> mUselist = new ArrayList<SYGUseData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syg_uselist);
		top_back = (ImageView) findViewById(R.id.top_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("大家都在用");
		top_back.setOnClickListener(this);
		use_number = (TextView) findViewById(R.id.use_number);
		use_order = (TextView) findViewById(R.id.use_order);
		use_order.setOnClickListener(this);
		uselist = (MyListView) findViewById(R.id.uselist);

		// mHandler is assigned only after the task starts. This works because onPostExecute runs
		// on the main thread, which cannot reach it until onCreate has returned.
		new MyAsyncTask().execute("getindex");
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 21:// 获取信息
					closeProgressDialog();
					mUselist = new ArrayList<SYGUseData>();
					mUselist = (ArrayList<SYGUseData>) msg.obj;
					// A failure here, for example a null ret on the first entry, is caught and
					// printed instead of crashing the activity. The list then stays without an
					// adapter.
					try {
						if (mUselist.size() > 0) {
							if (mUselist.get(0).getRet().equals(
									"200")) {
								// The count comes only from the first entry. Every entry, the
								// first included, becomes a row.
								use_number.setText(mUselist.get(0).getCount());
								SYGUseListAdapter adapter = new SYGUseListAdapter(
										SYGUseEveryActivity.this, mUselist,
										R.layout.syg_uselist_item);
								uselist.setAdapter(adapter);
							} else {
								Common.DisplayToast(SYGUseEveryActivity.this,
										mUselist.get(0).getMsg(), Toast.LENGTH_LONG);
							}
						} else {
							Common.DisplayToast(SYGUseEveryActivity.this,
									"数据加载有误", Toast.LENGTH_LONG);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				// Sent when the fetch returned null. The progress dialog is closed on both the
				// success and failure paths.
				case 0:
					closeProgressDialog();
					Common.DisplayToast(SYGUseEveryActivity.this, "数据获取失败", Toast.LENGTH_LONG);

					break;

				}
			}

		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		// The order button opens SuiYiShoppingActivity without finishing this screen, so back
		// returns here.
		case R.id.use_order:
			Intent intent = new Intent(this, SuiYiShoppingActivity.class);
			startActivity(intent);

			break;
		}

	}

	/**
	 * Inner adapter that turns each order into a row: "uname 购买了 title", the spend time followed
	 * by "分钟送达", the map location and the add time.
	 */
	public class SYGUseListAdapter extends CommonAdapter<SYGUseData> {

		public SYGUseListAdapter(Context context, List<SYGUseData> datas,
				int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolders holder, SYGUseData t) {
			TextView use_title = holder.getView(R.id.use_title);
			use_title.setText(t.getUname() + " 购买了 " + t.getTitle());
			TextView use_title1 = holder.getView(R.id.use_title1);
			// For example, a spendtime of "25" renders as "25分钟送达".
			use_title1.setText(t.getSpendtime() + "分钟送达");
			TextView use_address = holder.getView(R.id.use_address);
			use_address.setText(t.getMap_location());
			TextView use_time = holder.getView(R.id.use_time);
			use_time.setText(t.getAdd_time());
			CircleImageView img = holder.getView(R.id.useimg);
			// An empty outsrc shows the built-in syg drawable instead of starting a load.
			if (!t.getOutsrc().toString().equals("")) {
				imageLoader.displayImage(t.getOutsrc().toString(), img,
						new ImageLoaderPicture(mContext).getOptions(), null);
			} else {
				img.setImageResource(R.drawable.syg);
			}

		}
	}

	/**
	 * Runs the fetch in the background and hands the list to the main thread through the messages
	 * field. doInBackground writes that field, and onPostExecute reads it afterwards.
	 */
	class MyAsyncTask extends AsyncTask<String, String, String> {
		private ArrayList<SYGUseData> messages;

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			if (params[0].equals("getindex")) {
				// 获取数据
				messages = new ArrayList<SYGUseData>();
				messages = SygJsonProcessHelper
						.jsonProcess_getallorderlist("get_all_orderlist");
				// Only a null list from the helper counts as failure here. An empty list is still
				// reported as "getmessage" and then rejected by the handler's size check.
				if (messages != null && !messages.equals("")) {
					result = "getmessage";
				} else {
					// 数据获取失败
					result = "getdefaulterr";
				}
			}
			// A parameter other than "getindex" returns "", and onPostExecute then sends no
			// message at all.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("getmessage")) {
				// Message.obtain reuses a pooled message. The list travels in obj and is cast back
				// to ArrayList<SYGUseData> by the handler.
				Message msg = Message.obtain();
				msg.obj = messages;
				msg.what = 21;
				mHandler.sendMessage(msg);
			} else if (result.equals("getdefaulterr")) {
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		}
	}

}
