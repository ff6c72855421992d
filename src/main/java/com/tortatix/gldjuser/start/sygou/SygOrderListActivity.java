/*
 * Lists the user's errand orders page by page and handles one order at a time from a dialog. Four
 * task types share mHandler and are told apart by msg.what: 1 is a page of orders, 2 an order's
 * details, 3 the result of a status change, 4 the order's current state. Scrolling to the end
 * loads the next page while refs is below pagecount, and a tap loads the details into a dialog.
 * Cancelling an unpaid order sends status "4", then re-reads the order's state, then clears the
 * list and reloads from page 1. isLoading keeps at most one page request in flight.
 */
package com.tortatix.gldjuser.start.sygou;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.SygJsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.data.SYGDetailData;
import com.tortatix.gldjuser.data.SYGDetailList;
import com.tortatix.gldjuser.data.SYGStatus;
import com.tortatix.gldjuser.data.SygUserOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's errand orders, page by page; a tap shows the order's details and status history,
 * and an unpaid order can be cancelled there.
 */
public class SygOrderListActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private ArrayList<SygUserOrder> orders = new ArrayList<SygUserOrder>();
	private OrderAdapter adapter;
	private TextView nodata;
	/**
	 * Number of the last page requested, starting at 1.
	 */
	private int refs = 1;
	/**
	 * Total pages reported with the last non-empty page; it is 0 until then, which stops onScroll
	 * from asking for page 2 before page 1 arrives.
	 */
	private int pagecount = 0;
	/**
	 * Set before every list request and cleared when its reply arrives, so onScroll, which fires
	 * many times per scroll, starts only one request.
	 */
	private boolean isLoading = false;
	private Handler mHandler;
	/**
	 * Order id from the last details dialog that offered cancelling; both the status change and
	 * the state re-read use it.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syg_orderlist);
		findViewById(R.id.top_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_name)).setText("我的订单");
		nodata = (TextView) findViewById(R.id.nodata);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new OrderAdapter(this, orders, R.layout.syg_order_item);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showProgressDialog("数据加载中....");
				// The details come back as message 2 and open a dialog; position indexes orders
				// directly.
				new InfoAsyncTask().execute(orders.get(position).getOrder_id());
			}
		});
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Called for every message, including pages loaded by scrolling while no dialog is
				// showing.
				closeProgressDialog();
				if (msg.what == 1) {
					isLoading = false;
					ArrayList<SygUserOrder> list = (ArrayList<SygUserOrder>) msg.obj;
					if (list == null) {
						// On a failed page, step back so the next scroll asks for the same page
						// again; page 1 stays at 1.
						if (refs > 1)
							refs--;
						Common.DisplayToast(SygOrderListActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					} else if (list.size() > 0) {
						try {
							// Total pages come from the first row's count and page size: count
							// "23" with number "10" gives ceil(2.3) = 3. If parsing throws,
							// pagecount becomes the current page, so no further page is requested.
							pagecount = (int) Math.ceil(Double.parseDouble(list.get(0).getCount())
									/ Double.parseDouble(list.get(0).getNumber()));
						} catch (Exception e) {
							pagecount = refs;
						}
						orders.addAll(list);
						adapter.notifyDataSetChanged();
					}
					// Shown whenever the list is still empty after a reply, whether the server
					// sent no rows or the request failed.
					nodata.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
				} else if (msg.what == 2) {
					SYGDetailData info = (SYGDetailData) msg.obj;
					if (info == null) {
						Common.DisplayToast(SygOrderListActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					} else if (!"200".equals(info.getRet())) {
						Common.DisplayToast(SygOrderListActivity.this, info.getMsg(), Toast.LENGTH_LONG);
					} else {
						showInfo(info);
					}
				} else if (msg.what == 3) {
					SYGStatus status = (SYGStatus) msg.obj;
					if (status == null) {
						Common.DisplayToast(SygOrderListActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					} else {
						// The server's message is shown whatever the ret; only ret "200" goes on
						// to re-read the order's state as message 4.
						Common.DisplayToast(SygOrderListActivity.this, status.getMsg(), Toast.LENGTH_LONG);
						if ("200".equals(status.getRet())) {
							showProgressDialog("数据加载中....");
							new StateAsyncTask().execute(orderId);
						}
					}
				} else {
					SygUserOrder state = (SygUserOrder) msg.obj;
					if (state == null) {
						Common.DisplayToast(SygOrderListActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					} else if (!"200".equals(state.getRet())) {
						Common.DisplayToast(SygOrderListActivity.this, state.getMsg(), Toast.LENGTH_LONG);
					} else {
						// the order's new state: reload the list so its row shows it
						orders.clear();
						adapter.notifyDataSetChanged();
						refs = 1;
						isLoading = true;
						new ListAsyncTask().execute("1");
					}
				}
			}
		};
		showProgressDialog("数据加载中....");
		isLoading = true;
		new ListAsyncTask().execute("1");
	}

	/**
	 * Builds the dialog text from the details. Buy address and courier lines appear only when
	 * present; after a blank line comes one line per status entry with its time and note.
	 */
	private void showInfo(SYGDetailData info) {
		StringBuilder text = new StringBuilder();
		text.append("物品：").append(info.getTitle());
		if (info.getBuy_addr() != null && !info.getBuy_addr().equals(""))
			text.append("\n购买地址：").append(info.getBuy_addr());
		text.append("\n收货地址：").append(info.getAddress());
		text.append("\n订单金额：￥").append(info.getTotal_fee());
		if (info.getRealname() != null && !info.getRealname().equals(""))
			text.append("\n跑腿员：").append(info.getRealname());
		text.append("\n");
		if (info.getStatus_list() != null) {
			for (SYGDetailList item : info.getStatus_list())
				text.append("\n").append(item.getAdd_time()).append("  ").append(item.getNote());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("订单详情")
				.setMessage(text.toString()).setPositiveButton("确定", null);
		if ("0".equals(info.getStatus())) { // unpaid: it can still be cancelled
			// Stored in the field because the cancel listener and the later state request both
			// read it from there.
			orderId = info.getOrder_id();
			builder.setNegativeButton("取消订单", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showProgressDialog("数据加载中....");
					// "4" is the status this cancel sends to update_order_status.
					new StatusAsyncTask().execute(orderId, "4");
				}
			});
		}
		builder.show();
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
		// Loads the next page when no request is pending, the list has rows, the last row is
		// visible and more pages exist; with refs 1 and pagecount 3 it requests page 2.
		if (!isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& refs < pagecount) {
			isLoading = true;
			refs++;
			new ListAsyncTask().execute(refs + "");
		}
	}

	private String getUid() {
		// Read on the background thread inside each task; "" when no uid is saved.
		return getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
	}

	class OrderAdapter extends CommonAdapter<SygUserOrder> {
		public OrderAdapter(Context context, List<SygUserOrder> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolders holder, SygUserOrder t) {
			holder.setText(R.id.order_title, t.getTitle());
			holder.setText(R.id.order_status, t.getStatustext());
			holder.setText(R.id.order_time, t.getAdd_time());
			holder.setText(R.id.order_fee, "￥" + t.getTotal_fee());
		}
	}

	/** Runs one request in the background and hands its result to mHandler as message `what`. */
	abstract class HandlerTask<T> extends AsyncTask<String, String, T> {
		private final int what;

		HandlerTask(int what) {
			this.what = what;
		}

		@Override
		protected void onPostExecute(T result) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	}

	class ListAsyncTask extends HandlerTask<ArrayList<SygUserOrder>> {
		ListAsyncTask() {
			super(1);
		}

		@Override
		protected ArrayList<SygUserOrder> doInBackground(String... params) {
			// params[0] is the page number as text.
			return SygJsonProcessHelper.jsonProcess_orderlist("get_order_list", getUid(), params[0]);
		}
	}

	class InfoAsyncTask extends HandlerTask<SYGDetailData> {
		InfoAsyncTask() {
			super(2);
		}

		@Override
		protected SYGDetailData doInBackground(String... params) {
			return SygJsonProcessHelper.jsonProcess_getorderinfo("get_order_info", getUid(), params[0]);
		}
	}

	class StatusAsyncTask extends HandlerTask<SYGStatus> {
		StatusAsyncTask() {
			super(3);
		}

		@Override
		protected SYGStatus doInBackground(String... params) {
			// params are the order id and the new status.
			return SygJsonProcessHelper.jsonProcess_getOrderstatus("update_order_status", getUid(), params[0],
					params[1]);
		}
	}

	class StateAsyncTask extends HandlerTask<SygUserOrder> {
		StateAsyncTask() {
			super(4);
		}

		@Override
		protected SygUserOrder doInBackground(String... params) {
			// Unlike the other requests here, this one sends no uid.
			return SygJsonProcessHelper.jsonProcess_getorderstatus("get_order_status", params[0]);
		}
	}
}
