/*
 * Lists the logged-in user's orders page by page and runs row actions against the server.
 * initGetOrderView either shows the login prompt or resets to page 1; it runs from onStart,
 * onHiddenChanged, onActivityResult, onResume after a WeChat payment, and after a successful
 * action. runTask opens a progress dialog and starts OrderAsyncTask, whose onPostExecute posts a
 * code and result to the static mHandler. The handler closes the dialog, then either rebuilds the
 * list and paging (codes 4 and 5), toasts, reloads, or goes on to toPay with payOrder. uid must be
 * set by initGetOrderView before any task runs, since the task reads it.
 */
package com.tortatix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.PayDemoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.UserOrder;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.order.MyOrderActivity;
import com.tortatix.gldjuser.order.PayActivity;
import com.tortatix.gldjuser.view.ImageLoaderPicture;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders tab. Order status: "0" unpaid, "1" placed, "2" on its way, "3" done, "4" cancelled.
 * Each row offers the actions its status allows; delete only where the server sets show_del.
 */
public class OrderFragment extends Fragment implements OnClickListener {
	private TextView title_name;
	private TextView title_right_text;
	private ImageView top_back;
	private ImageView top_img;
	private LinearLayout unlogin_layout;
	private LinearLayout order_layout;
	private ListView order_list;
	private TextView order_null;
	private Button login_button;
	private Button more_button;
	private ProgressDialog baseProgressDialog = null;
	/**
	 * sp is the "loginInfo" preferences, the source of the uid.
	 */
	SharedPreferences sp;
	/**
	 * uid is refreshed only in initGetOrderView. OrderAsyncTask reads it for the list, update and
	 * delete requests.
	 */
	String uid = "";

	/**
	 * Holds the rows of every page loaded since the last first-page result, and the adapter is
	 * rebuilt over it each time.
	 */
	private ArrayList<UserOrder> mOrderList = new ArrayList<UserOrder>();
	/**
	 * This is the order whose pay button was tapped. The code 9 answer pays this order, not the
	 * object the check returned.
	 */
	private UserOrder payOrder;
	/**
	 * currRefs starts at 1, rises by one per more tap, and falls back by one when a next-page load
	 * fails.
	 */
	int currRefs = 1; // 当前页
	/**
	 * totalPages is recomputed from the first row of each non-empty page result.
	 */
	int totalPages = 0; // 总页数
	OrderAsyncTask mOrderTask;

	/** 4 first page, 5 next page, 16 cancel/confirm/delete answer, 17 reminder answer, 9 pay check, 8 null. */
	public static Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, null);
		sp = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText("订单");
		title_right_text = (TextView) view.findViewById(R.id.title_right_text);
		top_back = (ImageView) view.findViewById(R.id.top_back);
		top_img = (ImageView) view.findViewById(R.id.top_img);
		// Only the title shows on this tab's bar.
		title_right_text.setVisibility(View.GONE);
		top_back.setVisibility(View.GONE);
		top_img.setVisibility(View.GONE);
		unlogin_layout = (LinearLayout) view.findViewById(R.id.unlogin_layout);
		order_layout = (LinearLayout) view.findViewById(R.id.order_layout);
		order_list = (ListView) view.findViewById(R.id.order_list);
		order_null = (TextView) view.findViewById(R.id.order_null);
		login_button = (Button) view.findViewById(R.id.login_button);
		more_button = (Button) view.findViewById(R.id.more_button);
		login_button.setOnClickListener(this);
		more_button.setOnClickListener(this);

		mHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// Every answer, success or code 8, ends the dialog that runTask opened.
				closeProgressDialog();
				switch (msg.what) {
				case 4:
				case 5:
					ArrayList<UserOrder> list = (ArrayList<UserOrder>) msg.obj;
					if (msg.what == 4) {
						// A first-page result replaces the list, so a reload after an action does
						// not append duplicates. A next-page result appends.
						mOrderList = new ArrayList<UserOrder>();
					}
					mOrderList.addAll(list);
					// count orders in all, number per page
					if (list.size() > 0) {
						// Each row carries the total order count and the page size.
						int count = Integer.parseInt(list.get(0).getCount());
						int number = Integer.parseInt(list.get(0).getNumber());
						// This is ceiling division: count 23 and number 10 give (23 + 9) / 10 = 3
						// pages. A number of 0 or less counts as one page.
						totalPages = number > 0 ? (count + number - 1) / number : 1;
					} else if (msg.what == 4) {
						totalPages = 0;
					}
					// A new adapter is set over the whole list on every page result.
					order_list.setAdapter(new OrderAdapter(getActivity(), mOrderList,
							R.layout.order_listitem));
					if (msg.what == 5) {
						// After a next page the selection jumps to the first new row. For example,
						// with 20 rows now and 10 just added, 20 - 10 = 10.
						order_list.setSelection(mOrderList.size() - list.size());
					}
					order_null.setVisibility(mOrderList.size() > 0 ? View.GONE : View.VISIBLE);
					// The button shows only while pages remain. On page 2 of 3 it stays, and on
					// page 3 of 3 it hides.
					more_button.setVisibility(currRefs < totalPages ? View.VISIBLE : View.GONE);
					break;
				case 8:
					Common.DisplayToast(getActivity(), "没有相关数据！", Toast.LENGTH_LONG);
					break;
				case 16:
					PhpJsonBean json = (PhpJsonBean) msg.obj;
					Common.DisplayToast(getActivity(), json.getMessage(), Toast.LENGTH_LONG);
					// A successful cancel, confirm or delete reloads page 1. The server message is
					// shown either way.
					if ("1".equals(json.getStatus())) {
						initGetOrderView();
					}
					break;
				case 17:
					try {
						// The reminder answer is the raw reply string. Status "1" shows its
						// "sucess" text and anything else shows "fail". A reply that is not JSON
						// or lacks a key falls to the catch toast.
						JSONObject result = new JSONObject((String) msg.obj);
						Common.DisplayToast(getActivity(), "1".equals(result.getString("status"))
								? result.getString("sucess") : result.getString("fail"), Toast.LENGTH_LONG);
					} catch (JSONException e) {
						Common.DisplayToast(getActivity(), "催单失败", Toast.LENGTH_LONG);
					}
					break;
				case 9:
					UserOrder check = (UserOrder) msg.obj;
					// Only an order the server reports as payable goes on to payment. Otherwise
					// the list reloads to show the order's current state.
					if ("1".equals(check.getIscanPay())) {
						toPay(payOrder);
					} else {
						Common.DisplayToast(getActivity(), check.getMessage(), Toast.LENGTH_LONG);
						initGetOrderView();
					}
					break;
				}
			}
		};

		// 判断是否登陆
		if (sp.getString("uid", "").equals("")) {
			// INTOSTART 3 marks that the orders tab is wanted after login; onResume below sets it
			// back to 0.
			Const.INTOSTART = 3;
			startActivity(new Intent(getActivity(), LoginActivity_.class));
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			Const.INTOSTART = 3;
			startActivity(new Intent(getActivity(), LoginActivity_.class));
			break;
		case R.id.more_button:
			// The guard stops repeated taps from asking past the last page.
			if (currRefs < totalPages) {
				currRefs += 1;
				// The page number travels as text. Any page other than "1" is answered with code 5
				// (append).
				runTask("initorder", currRefs + "");
			}
			break;
		}
	}

	/** Shows the login prompt without a uid, otherwise reloads the first page. */
	void initGetOrderView() {
		uid = sp.getString("uid", "");
		if (uid.equals("")) {
			unlogin_layout.setVisibility(View.VISIBLE);
			order_layout.setVisibility(View.GONE);
			return;
		}
		unlogin_layout.setVisibility(View.GONE);
		order_layout.setVisibility(View.VISIBLE);
		// Resetting currRefs keeps the paging in step with the fresh first page.
		currRefs = 1;
		runTask("initorder", "1");
	}

	private void runTask(String... params) {
		// Without network, no dialog opens and no request runs.
		if (Common.isNetworkConnected(getActivity())) {
			showProgressDialog("正在加载中...");
			mOrderTask = new OrderAsyncTask();
			mOrderTask.execute(params);
		} else {
			Common.DisplayToast(getActivity(), "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Asks before running an action. Only the positive button starts runTask with the given
	 * params; cancel does nothing.
	 */
	private void confirmTask(String title, final String... params) {
		new AlertDialog.Builder(getActivity()).setTitle(title)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						runTask(params);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * The detail screen gets the order id, status and score_set. The row tap and the comment
	 * action both land here.
	 */
	private void openDetail(UserOrder t) {
		Intent intent = new Intent(getActivity(), MyOrderActivity.class);
		intent.putExtra("orderid", t.getOrder_id());
		intent.putExtra("status", t.getStatus());
		intent.putExtra("score_set", t.getScore_set());
		startActivity(intent);
	}

	/** Same hand-off as OrderActivity: paytype 1/3 Alipay (yuan), otherwise WeChat (fen). */
	private void toPay(UserOrder order) {
		// paytype "1" or "3" passes the amount text as it is. Any other paytype passes the amount
		// in fen, e.g. "12.50" becomes "1250". Both paths put ordertype "1".
		if ("1".equals(order.getPaytype()) || "3".equals(order.getPaytype())) {
			Intent intent = new Intent(getActivity(), PayDemoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("subject", getResources().getString(R.string.title));
			bundle.putString("body", order.getOrder_id());
			bundle.putString("price", order.getFood_amount());
			bundle.putString("ordertype", "1");
			intent.putExtras(bundle);
			// The result comes back to onActivityResult, which reloads the list on RESULT_OK.
			startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent(getActivity(), PayActivity.class);
			intent.putExtra("orderid", order.getOrder_id());
			// Math.round absorbs float error. For example, 19.99f * 100 can come out as 1998.9999,
			// and it rounds to 1999.
			intent.putExtra("price", "" + Math.round(Float.parseFloat(order.getFood_amount()) * 100));
			intent.putExtra("ordertype", "1");
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			initGetOrderView();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A tab added while hidden skips the load; onHiddenChanged loads it once it is shown.
		if (!isHidden()) {
			initGetOrderView();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the tab becomes visible it reloads from page 1.
		if (!hidden) {
			initGetOrderView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The orders tab was asked for (after an order, a payment or the login detour).
		if (Const.INTOSTART == 3) {
			Const.INTOSTART = 0;
		}
		// A WeChat payment result is consumed here, as OrderActivity does.
		if ("1".equals(PayActivity.ordertype)) {
			// Clearing ordertype makes the reload run once per payment result.
			PayActivity.ordertype = "";
			PayActivity.isMainPay = -1;
			initGetOrderView();
		}
	}

	public void showProgressDialog(String str) {
		baseProgressDialog = new ProgressDialog(getActivity());
		baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		baseProgressDialog.setIndeterminate(false);
		baseProgressDialog.setMessage(str);
		// The dialog is cancelable, so back closes the spinner. The task still runs and its answer
		// still reaches the handler.
		baseProgressDialog.setCancelable(true);
		baseProgressDialog.show();
	}

	public void closeProgressDialog() {
		// The field is nulled after dismiss, so a second close does nothing.
		if (baseProgressDialog != null) {
			baseProgressDialog.dismiss();
			baseProgressDialog = null;
		}
	}

	class OrderAdapter extends CommonAdapter<UserOrder> {

		public OrderAdapter(Context context, List<UserOrder> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolders holder, final UserOrder t) {
			((TextView) holder.getView(R.id.order_shopname)).setText(t.getShopname());
			((TextView) holder.getView(R.id.order_status)).setText(t.getStatus_name());
			((TextView) holder.getView(R.id.order_time)).setText(t.getAdd_time());
			((TextView) holder.getView(R.id.order_amount)).setText("共" + t.getFood_num()
					+ "件商品  ￥" + t.getFood_amount());
			((TextView) holder.getView(R.id.order_paytype)).setText(t.getPaytype_name());
			// An empty tuan text, or the literal text "null", hides the line.
			TextView tuaninfo = holder.getView(R.id.order_tuaninfo);
			String tuan = t.getTuaninfo();
			tuaninfo.setVisibility(TextUtils.isEmpty(tuan) || tuan.equals("null") ? View.GONE
					: View.VISIBLE);
			tuaninfo.setText(tuan);
			ImageView image = holder.getView(R.id.order_image);
			ImageLoader.getInstance().displayImage(t.getOrder_image(), image,
					new ImageLoaderPicture(mContext).getOptions(), null);
			holder.getView(R.id.order_item_layout).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					openDetail(t);
				}
			});

			// Visibility follows the status codes in the class comment. Status "0" shows cancel,
			// plus pay unless paytype is "0". Status "1" shows cancel and remind, "2" shows remind
			// and confirm, and "3" shows comment only while score_set is "0". Delete depends only
			// on show_del.
			String status = t.getStatus();
			boolean online = !"0".equals(t.getPaytype());
			bindAction(holder, R.id.order_pay, "0".equals(status) && online, t);
			bindAction(holder, R.id.order_cancel, "0".equals(status) || "1".equals(status), t);
			bindAction(holder, R.id.order_remind, "1".equals(status) || "2".equals(status), t);
			bindAction(holder, R.id.order_confirm, "2".equals(status), t);
			bindAction(holder, R.id.order_comment, "3".equals(status) && "0".equals(t.getScore_set()), t);
			bindAction(holder, R.id.order_delete, "1".equals(t.getShow_del()), t);
		}

		/**
		 * The listener is set even on hidden buttons and is rebound on each convert, so a recycled
		 * row acts on the order it now shows.
		 */
		private void bindAction(ViewHolders holder, final int id, boolean show, final UserOrder t) {
			View button = holder.getView(id);
			button.setVisibility(show ? View.VISIBLE : View.GONE);
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					switch (id) {
					case R.id.order_pay:
						payOrder = t;
						// The code 9 handler pays payOrder and reads only the payable flag and
						// message from the check answer.
						runTask("checkpay", t.getOrder_id(), t.getFood_amount());
						break;
					case R.id.order_cancel:
						// update with "4" cancels and with "3" confirms receipt, which matches the
						// status codes in the class comment.
						confirmTask("确定取消此订单？", "update", t.getOrder_id(), "4");
						break;
					case R.id.order_confirm:
						confirmTask("确认已收到商品？", "update", t.getOrder_id(), "3");
						break;
					case R.id.order_delete:
						confirmTask("确定删除此订单？", "delete", t.getOrder_id());
						break;
					case R.id.order_remind:
						// The reminder runs without a confirmation dialog.
						runTask("remind", t.getOrder_id());
						break;
					case R.id.order_comment:
						openDetail(t);
						break;
					}
				}
			});
		}
	}

	/**
	 * doInBackground sets what and obj, and onPostExecute reads them; AsyncTask runs onPostExecute
	 * afterwards on the main thread. An unknown command leaves obj null and what 0.
	 */
	class OrderAsyncTask extends AsyncTask<String, String, String> {
		private int what;
		private Object obj;

		@Override
		protected String doInBackground(String... params) {
			if (params[0].equals("initorder")) {
				// Page "1" answers as code 4 (replace); any other page answers as code 5 (append).
				what = "1".equals(params[1]) ? 4 : 5;
				obj = JsonProcessHelper.jsonProcess_getorder("get_user_order", params[1], uid, "");
			} else if (params[0].equals("update")) {
				what = 16;
				obj = JsonProcessHelper.jsonProcess_updateorder("update_user_order", uid,
						params[1], params[2]);
			} else if (params[0].equals("delete")) {
				what = 16;
				obj = JsonProcessHelper.jsonProcess_delorder("delete_user_order", uid, params[1]);
			} else if (params[0].equals("remind")) {
				what = 17;
				// The reminder sends only the order id, without the uid.
				obj = JsonProcessHelper.cuidan("cuidan", params[1]);
			} else if (params[0].equals("checkpay")) {
				what = 9;
				obj = JsonProcessHelper.JsonProcess_checkorder("check_pay_order", params[1],
						params[2]);
			}
			// Only a null result counts as failure. Any other object, an empty list included, is
			// passed on.
			return obj != null ? "ok" : "mi_error";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Message msg = Message.obtain();
			if (result.equals("ok")) {
				msg.what = what;
				msg.obj = obj;
			} else {
				// A failed next page undoes the increase made by the more button, so the same page
				// can be asked again. Every failure shows the code 8 toast.
				if (what == 5) {
					currRefs -= 1;
				}
				msg.what = 8;
			}
			mHandler.sendMessage(msg);
		}
	}
}
