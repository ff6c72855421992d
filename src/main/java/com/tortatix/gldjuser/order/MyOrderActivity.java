/*
 * Shows one order by running background requests for its detail and its progress. Each request
 * hands its parsed result to the static handler on the main thread, which fills the text fields,
 * the food and step lists and the map. The rating form's visibility is recomputed from status and
 * score_set whenever either changes. A rating is sent through the same task class, and its answer
 * hides the form on success. The map view needs the activity's lifecycle calls passed on to it,
 * which the overrides at the end do.
 */
package com.tortatix.gldjuser.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.data.OrdStateTu;
import com.tortatix.gldjuser.data.OrderDetailsFoods;
import com.tortatix.gldjuser.data.OrderDetailsView;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One order: its progress (with the courier on the map), foods, fees and address. Extras:
 * orderid, status and score_set; a done order ("3") not yet rated ("0") can be rated here.
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_status, tv_address, tv_order_info;
	private TextView tv_food_amount, tv_ship_fee, tv_packing_fee, tv_discount, tv_order_amount;
	private MyListView state_list, food_list;
	private MapView mMapView;
	private LinearLayout comment_layout;
	private RatingBar rb_score, rb_score1, rb_score2;
	private CheckBox cb_righttime;
	private EditText et_comment;
	private Button btn_comment;

	/**
	 * The "" defaults keep showComment's comparisons and the request parameters non-null when the
	 * activity starts without extras; a bundle that lacks a key still yields null here.
	 */
	String orderid = "";
	String status = "";
	String score_set = "";
	/** 4 detail, 5 progress, 16 rating answer, 8 null. */
	public static Handler mHandler;
	/**
	 * Holds only the most recently started task; detail and state are started back to back, so it
	 * ends up referring to the state task.
	 */
	MyOrderAsyncTask mOrderTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("订单详情");
		findViewById(R.id.title_right_text).setVisibility(View.GONE);
		findViewById(R.id.top_img).setVisibility(View.GONE);
		ImageView top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(this);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_order_info = (TextView) findViewById(R.id.tv_order_info);
		tv_food_amount = (TextView) findViewById(R.id.tv_food_amount);
		tv_ship_fee = (TextView) findViewById(R.id.tv_ship_fee);
		tv_packing_fee = (TextView) findViewById(R.id.tv_packing_fee);
		tv_discount = (TextView) findViewById(R.id.tv_discount);
		tv_order_amount = (TextView) findViewById(R.id.tv_order_amount);
		state_list = (MyListView) findViewById(R.id.state_list);
		food_list = (MyListView) findViewById(R.id.food_list);
		mMapView = (MapView) findViewById(R.id.map);
		// The map view must get onCreate with the saved state before it is used; the matching
		// onResume, onPause, onSaveInstanceState and onDestroy calls are in the overrides below.
		mMapView.onCreate(savedInstanceState);
		comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
		rb_score = (RatingBar) findViewById(R.id.rb_score);
		rb_score1 = (RatingBar) findViewById(R.id.rb_score1);
		rb_score2 = (RatingBar) findViewById(R.id.rb_score2);
		cb_righttime = (CheckBox) findViewById(R.id.cb_righttime);
		et_comment = (EditText) findViewById(R.id.et_comment);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		btn_comment.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderid = bundle.getString("orderid");
			status = bundle.getString("status");
			score_set = bundle.getString("score_set");
		}
		// Run once from the extras so the form is right before any answer arrives; showDetail runs
		// it again with the server's status.
		showComment();

		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Closes the dialog opened in onCreate; the progress answer (5) does not close it,
				// so the dialog stays until the detail or a failure arrives.
				case 4:
					closeProgressDialog();
					showDetail((OrderDetailsView) msg.obj);
					break;
				case 5:
					showState((List<OrdStateTu>) msg.obj);
					break;
				case 16:
					closeProgressDialog();
					PhpJsonBean json = (PhpJsonBean) msg.obj;
					Common.DisplayToast(MyOrderActivity.this, json.getMessage(), Toast.LENGTH_LONG);
					// Only a status of "1" counts as accepted, though the server's message is
					// shown either way; score_set "1" makes showComment hide the form, so it is
					// not offered again.
					if ("1".equals(json.getStatus())) {
						score_set = "1";
						showComment();
					}
					break;
				// Reached when the result of any task was null, whether detail, progress or
				// rating, so the dialog is closed here for all three.
				case 8:
					closeProgressDialog();
					Common.DisplayToast(MyOrderActivity.this, "数据加载失败", Toast.LENGTH_LONG);
					break;
				}
			}
		};

		// Both requests go out only when a network is reported; otherwise the screen stays empty
		// and only the toast appears.
		if (Common.isNetworkConnected(this)) {
			showProgressDialog("正在加载中...");
			// Each call starts its own task; AsyncTask.execute queues them on the default serial
			// executor, so they run one after another.
			runTask("detail");
			runTask("state");
		} else {
			Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Visible only for a finished order ("3") not yet rated ("0"); any other pair, null values
	 * included, hides it.
	 */
	private void showComment() {
		comment_layout.setVisibility("3".equals(status) && "0".equals(score_set) ? View.VISIBLE
				: View.GONE);
	}

	private void showDetail(OrderDetailsView d) {
		if (d.getOrder_id() == null) {
			// status other than "1": only the fail text came back
			Common.DisplayToast(this, d.getMessage(), Toast.LENGTH_LONG);
			return;
		}
		// The server's status replaces the one from the extras, so an order that has finished
		// since the list was loaded can be rated.
		status = d.getStatus();
		showComment();
		tv_status.setText(d.getStatusname());
		tv_address.setText(d.getUname() + "  " + d.getPhone() + "\n" + d.getAddress1() + " "
				+ d.getAddress2());
		tv_food_amount.setText("￥" + d.getFood_amount());
		tv_ship_fee.setText("￥" + d.getShip_fee());
		tv_packing_fee.setText("￥" + d.getPacking_fee());
		tv_discount.setText("-￥" + d.getDiscount());
		tv_order_amount.setText("￥" + d.getOrder_amount());
		tv_order_info.setText("订单号：" + d.getOrder_id() + "\n下单时间：" + d.getAdd_time()
				+ "\n店铺：" + d.getSite_name() + "\n支付方式：" + d.getPayname()
				+ "\n送达时间：" + d.getExpect_time() + "\n配送员：" + d.getEmpname() + " "
				+ d.getTel() + "\n备注：" + d.getOrder_mark());
		// A null food list is swapped for an empty one, so the adapter always gets a list.
		List<OrderDetailsFoods> foods = d.getmOrderFoods() != null ? d.getmOrderFoods()
				: new ArrayList<OrderDetailsFoods>();
		food_list.setAdapter(new CommonAdapter<OrderDetailsFoods>(this, foods,
				R.layout.my_order_food_item) {
			@Override
			public void convert(ViewHolders holder, OrderDetailsFoods t) {
				((TextView) holder.getView(R.id.tv_fname)).setText(t.getFname());
				((TextView) holder.getView(R.id.tv_quantity)).setText("x" + t.getQuantity());
				((TextView) holder.getView(R.id.tv_price)).setText("￥" + t.getPrice());
			}
		});
	}

	/** The progress steps; the courier's position (the same on every step) goes on the map. */
	private void showState(List<OrdStateTu> states) {
		state_list.setAdapter(new CommonAdapter<OrdStateTu>(this, states,
				R.layout.my_order_state_item) {
			@Override
			public void convert(ViewHolders holder, OrdStateTu t) {
				((TextView) holder.getView(R.id.tv_state_name)).setText(t.getName());
				((TextView) holder.getView(R.id.tv_state_date)).setText(t.getDate());
				((TextView) holder.getView(R.id.tv_state_mark)).setText(t.getMark());
			}
		});
		// Hidden first, so the map shows only when the first step has coordinates that parse; an
		// empty list, a blank lat or lng, or text like "abc" leaves it hidden.
		mMapView.setVisibility(View.GONE);
		if (states.size() > 0 && !AMapUtil.IsEmptyOrNullString(states.get(0).getLat())
				&& !AMapUtil.IsEmptyOrNullString(states.get(0).getLng())) {
			try {
				// Only the first step's coordinates are read, and the camera moves there at a
				// fixed zoom of 15.
				LatLng point = new LatLng(Double.parseDouble(states.get(0).getLat()),
						Double.parseDouble(states.get(0).getLng()));
				AMap aMap = mMapView.getMap();
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
				aMap.addMarker(new MarkerOptions().position(point).title("位置"));
				mMapView.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_comment:
			// Blank or whitespace-only text is rejected before any network check.
			if (et_comment.getText().toString().trim().length() == 0) {
				Common.DisplayToast(this, "请输入评价内容", Toast.LENGTH_LONG);
			} else if (Common.isNetworkConnected(this)) {
				showProgressDialog("正在提交...");
				// The values go in the order the task passes them on: text, three ratings, then
				// the on-time flag. Ratings are cut to whole numbers, so 3.5 stars is sent as "3";
				// the checkbox becomes "1" or "0".
				runTask("comment", et_comment.getText().toString().trim(),
						(int) rb_score.getRating() + "", (int) rb_score1.getRating() + "",
						(int) rb_score2.getRating() + "", cb_righttime.isChecked() ? "1" : "0");
			} else {
				Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
			}
			break;
		}
	}

	private void runTask(String... params) {
		mOrderTask = new MyOrderAsyncTask();
		mOrderTask.execute(params);
	}

	class MyOrderAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * Set in doInBackground and read in onPostExecute, which runs after it on the main thread,
		 * so each task keeps its own result.
		 */
		private int what;
		private Object obj;

		@Override
		protected String doInBackground(String... params) {
			if (params[0].equals("detail")) {
				what = 4;
				// params[0] chooses the request; an unknown word leaves obj null and ends as a
				// failure.
				obj = JsonProcessHelper.jsonProcess_getorderdetail("get_order_detail", orderid);
			} else if (params[0].equals("state")) {
				what = 5;
				obj = JsonProcessHelper.jsonProcess_getorderstat("get_order_status", orderid);
			} else if (params[0].equals("comment")) {
				what = 16;
				obj = JsonProcessHelper.jsonProcess_addcomment("add_comment", orderid, params[1],
						params[2], params[3], params[4], params[5]);
			}
			// Any null result from the helper becomes the failure code 8 in onPostExecute, with
			// obj still null.
			return obj != null ? "ok" : "mi_error";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Message msg = Message.obtain();
			msg.what = result.equals("ok") ? what : 8;
			msg.obj = obj;
			// Sent through the static field, which holds the handler created by the latest
			// onCreate.
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
