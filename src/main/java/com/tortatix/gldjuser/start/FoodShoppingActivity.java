/*
 * Shows the shops of one category passed in the launching intent, fetched on a background task and
 * listed with a footer view. ClassAsyncTask replaces mShoppingList and reports the outcome through
 * mHandler: message 5 rebuilds the adapter and sets up pull-to-refresh, and message 8 shows a
 * no-data toast. Loads start from onCreate, the connect-error view, the two sort tabs, the search
 * box and the scroll view's top edge. isLoadmore stops the top edge from starting a second refresh
 * while one is running. The zone id comes from stored login data, and Const.TYPE_CLASSVIEW carries
 * the category for later reloads.
 */
package com.tortatix.gldjuser.start;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.FoodShoppingAdapter;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.ClassView;
import com.tortatix.gldjuser.data.PriceView;
import com.tortatix.gldjuser.data.Shop;
import com.tortatix.gldjuser.view.LazyScrollView;
import com.tortatix.gldjuser.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class FoodShoppingActivity extends BaseActivity implements View.OnClickListener {

	private View mHeaderView;
	private TextView pulldown_header_text;
	private LinearLayout deallist, ll_sort;
	private RelativeLayout connect_error;
	private LayoutInflater inflater;
	private ImageView top_back, id_delete, ivDeleteText;
	private Button id_search_button;
	private EditText id_search_edit;
	private RelativeLayout search_layout;
	LazyScrollView waterfall_scroll;

	private MyListView foodlistview;
	private FoodShoppingAdapter adapter;
	SharedPreferences sp;
	private View nullview, bottomview;
	/**
	 * Filled from intent extras; shopcategory picks the category for the first load, and only the
	 * value "3" shows the sort bar.
	 */
	String shopcategory = "", pcate = "", isself = "";

	private TextView title_name, title_right_text, tv_all, tv_num;
	private ImageView top_img, mSearch;
	String titleName = "", TopName = "";
	private List<Shop> mShoppingList = new ArrayList<Shop>();

	private ProgressDialog mProgress = null;
	private int isDetails = 0;
	private ArrayList<ClassView> mClassList = new ArrayList<ClassView>();// 栏目列表
	private ArrayList<PriceView> priceViews;
	private boolean isLoadmore = false; // 是否正在加载更多
	ClassAsyncTask mClassAsyn;

	/**
	 * Sort key sent with every category request: 1 (the default) after tapping tv_all, 2 after
	 * tapping tv_num. Search requests do not send it.
	 */
	private int order = 1;

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.foodshopping);
		Const.INTOSTART = 0;
		sp = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		// The zone id is empty when none is stored; ClassAsyncTask sends it with both category and
		// search requests.
		Const.ZONEID = sp.getString("zoneid", "");
		inflater = this.getLayoutInflater();
		title_name = (TextView) this.findViewById(R.id.title_name);
		tv_all = (TextView) this.findViewById(R.id.tv_all);
		tv_num = (TextView) this.findViewById(R.id.tv_num);
		ll_sort = (LinearLayout) this.findViewById(R.id.ll_sort);
		title_right_text = (TextView) this
				.findViewById(R.id.title_right_text);
		top_back = (ImageView) this.findViewById(R.id.top_back);
		top_img = (ImageView) this.findViewById(R.id.top_img);
		top_img.setVisibility(View.GONE);
		mSearch = (ImageView) this.findViewById(R.id.share);
		mSearch.setVisibility(View.VISIBLE);
		mSearch.setImageResource(R.drawable.foodshop_search);
		mSearch.setPaddingRelative(0, 0, 20, 0);
		mSearch.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		tv_num.setOnClickListener(this);
		title_right_text.setVisibility(View.GONE);
		top_back.setVisibility(View.VISIBLE);
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, the strings keep their initial empty values and Const.TYPE_CLASSVIEW is
		// not updated here.
		if (bundle != null) {
			titleName = bundle.getString("titlename");
			title_name.setText(titleName);
			shopcategory = bundle.getString("shopcategory");
			Log.i("mLog", "content" + shopcategory);
			if (shopcategory.equals("3")) {
				Log.i("mLog", "visibile");
				ll_sort.setVisibility(View.VISIBLE);
			} else {
				Log.i("mLog", "gone");
				ll_sort.setVisibility(View.GONE);
			}
			// Sort tabs, refresh and search read the category from this shared field rather than
			// from shopcategory.
			Const.TYPE_CLASSVIEW = shopcategory;
			pcate = bundle.getString("pcate");
			isself = bundle.getString("isself");
			TopName = bundle.getString("name");
		}
		id_delete = (ImageView) this.findViewById(R.id.id_delete);
		ivDeleteText = (ImageView) this.findViewById(R.id.ivDeleteText);
		id_search_edit = (EditText) this.findViewById(R.id.id_search_edit);
		id_search_button = (Button) this.findViewById(R.id.id_search_button);
		search_layout = (RelativeLayout) this.findViewById(R.id.search_layout);
		id_delete.setOnClickListener(this);
		ivDeleteText.setOnClickListener(this);
		id_search_button.setOnClickListener(this);
		waterfall_scroll = (LazyScrollView) this
				.findViewById(R.id.waterfall_scroll);
		this.mHeaderView = this.findViewById(R.id.mHeaderView);
		pulldown_header_text = (TextView) this
				.findViewById(R.id.pulldown_header_text);
		pulldown_header_text.setText("刷新中...");
		foodlistview = (MyListView) this.findViewById(R.id.foodlistview);
		deallist = (LinearLayout) this.findViewById(R.id.deallist);
		connect_error = (RelativeLayout) this.findViewById(R.id.connect_error);
		nullview = inflater.inflate(R.layout.null_value, null);
		bottomview = inflater.inflate(R.layout.food_shop_bottom, null);
		// The footer is added once here, before the first adapter is set in message 5.
		foodlistview.addFooterView(bottomview);
		// This dialog is closed when message 5 or 8 arrives.
		showProgressDialog("正在加载中...");// 加载数据
		initClassAndCityView();
		// Tapping the error view retries the same first load with the same dialog.
		connect_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showProgressDialog("正在加载中...");
				initClassAndCityView();
			}
		});
		top_back.setOnClickListener(this);
		id_search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				id_search_button.setVisibility(View.VISIBLE);
				// 用于当只需要在搜索框中有文字输入的时候显示删除按钮
				if (s.length() == 0) {
					ivDeleteText.setVisibility(View.GONE);
					// Empty text gives the search button the background colour; any text gives it
					// the highlight colour.
					id_search_button.setTextColor(getResources().getColor(
							R.color.windowBackground_bg));
				} else {
					id_search_button.setTextColor(getResources().getColor(
							R.color.start_search_btn));
					ivDeleteText.setVisibility(View.VISIBLE);// 显示删除按钮
				}
			}
		});
		id_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				// Only the keyboard's search action is consumed. Other actions return false, so
				// the system handles them.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					SearchResult();
					flag = true;
				}
				return flag;
			}
		});

		// The handler is assigned at the end of onCreate. The first task's onPostExecute runs
		// later on the main thread, after onCreate returns, so the handler exists before any
		// message is sent.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 2 reloads the category held in Const.TYPE_CLASSVIEW; message 4 only
				// closes the progress dialog.
				case 2:
					initTuanList(Const.TYPE_CLASSVIEW);
					break;
				case 4:

					closeProgressDialog();
					break;
				case 5:
					closeProgressDialog();

					// Each successful load builds a new adapter from the list the task just
					// produced, replacing the previous adapter.
					adapter = new FoodShoppingAdapter(FoodShoppingActivity.this,mShoppingList,R.layout.foodshop_item,options, imageLoader);
					foodlistview.setAdapter(adapter);
					// Each result clears this flag (case 8 and an offline try too), which lets onTop
					// start another refresh.
					isLoadmore = false;
					mHeaderView.setVisibility(View.GONE); // 正在加载更多,设置隐藏
					// The scroll listener is registered only after a successful load, so top-edge
					// refresh is not available until the first list arrives.
					InitLayout();
					break;
				// Sent when the helper returned null, for either a category request or a search
				// request.
				case 8:
					closeProgressDialog();
					isLoadmore = false;
					mHeaderView.setVisibility(View.GONE);
					Common.DisplayToast(FoodShoppingActivity.this, "没有相关数据",
							Toast.LENGTH_LONG);
					break;
				}
			}
		};
	}

	/**
	 * 搜索功能实现
	 */
	private void SearchResult() {
		// The keyboard is hidden before the network check, so it closes even when the search
		// cannot run.
		InputMethodManager imm = (InputMethodManager) id_search_edit
				.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(id_search_edit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// The keyword is sent as typed, including an empty one.
		String keyword = id_search_edit.getText().toString();
		if (Common.isNetworkConnected(FoodShoppingActivity.this)) {
			showProgressDialog("正在搜索中...");

			mClassAsyn = new ClassAsyncTask();
			// Search sends the shared category plus the keyword, and does not send the sort order.
			mClassAsyn.execute("search", Const.TYPE_CLASSVIEW, keyword);

		} else {
			closeProgressDialog();
			Common.DisplayToast(FoodShoppingActivity.this, "通信失败,请检查网络!",
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * 瀑布流加载更多.初始化布局
	 */
	private void InitLayout() {

		waterfall_scroll.getView();
		waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {

			@Override
			public void onTop() {
				// 下拉刷新
				if (!isLoadmore) {
					// The flag is set before the request, so further top-edge events during the
					// load are ignored.
					isLoadmore = true;
					mHeaderView.setVisibility(View.VISIBLE); // 设置更多控件显示
					initTuanList(Const.TYPE_CLASSVIEW);
				}
			}

			@Override
			public void onScroll() {

			}

			@Override
			public void onBottom() {

			}
		});
	}

	/**
	 * 加载商品列表,无网络时显示连接错误视图
	 */
	void initClassAndCityView() {
		// Unlike initTuanList, this uses shopcategory from the intent and switches between the
		// list and the connect-error view.
		if (Common.isNetworkConnected(FoodShoppingActivity.this)) {
			mClassAsyn = new ClassAsyncTask();
			mClassAsyn.execute("foodView", shopcategory);
			connect_error.setVisibility(View.GONE);
			deallist.setVisibility(View.VISIBLE);
		} else {
			Common.DisplayToast(FoodShoppingActivity.this, "通信失败,请检查网络!",
					Toast.LENGTH_LONG);
			connect_error.setVisibility(View.VISIBLE);
			deallist.setVisibility(View.GONE);

		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * 加载商品列表
	 */
	void initTuanList(String classid) {
		// Offline, this undoes what a refresh started: it closes the dialog, clears isLoadmore and
		// hides the header.
		if (Common.isNetworkConnected(this)) {
			mClassAsyn = new ClassAsyncTask();
			mClassAsyn.execute("foodView", classid);
		} else {
			closeProgressDialog();// 加载数据完毕
			isLoadmore = false;
			mHeaderView.setVisibility(View.GONE);

			Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}

	/**
	 * params[0] picks the request: "foodView" with the category in params[1], or "search" with the
	 * category in params[1] and the keyword in params[2]. The result is "state_food" for a
	 * non-null list, "mi_error" for null, and "" for any other action.
	 */
	class ClassAsyncTask extends AsyncTask<String, String, String> {
		// 调用接口
		@Override
		protected String doInBackground(String... params) {
			String res = "";
			if (params[0].equals("foodView")) {
				mShoppingList = new ArrayList<Shop>();
				// The field is reassigned to the helper's result, which may be null. Message 5
				// later reads this field to build the adapter.
				mShoppingList = JsonProcessHelper
						.jsonProcess_getshopcategory("get_shop_by_cate",
								Const.ZONEID, params[1], order);
				if (mShoppingList != null) {

					res = "state_food";
				} else {

					res = "mi_error";
				}

			} else if (params[0].equals("search")) {

				mShoppingList = new ArrayList<Shop>();
				mShoppingList = JsonProcessHelper
						.jsonProcess_getshopcategory("get_shop_by_cate_keyword",
								Const.ZONEID, params[1], params[2]);
				if (mShoppingList != null) {

					res = "state_food";
				} else {

					res = "mi_error";
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// 这是在执行完doInBackground方法的时调用的,主要用来更新ui界面
			super.onPostExecute(result);
			// An empty result sends no message, so the dialog and refresh header stay as they are.
			if (result.equals("state_food")) {
				Message msg = Message.obtain();
				msg.what = 5;
				// 调用处理函数,由上面定义的处理函数执行
				mHandler.sendMessage(msg);
			} else if (result.equals("mi_error")) {
				Message msg = Message.obtain();
				msg.what = 8;
				// 调用处理函数,由上面定义的处理函数执行
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_search_button:
			SearchResult();
			break;
		case R.id.top_back:
			finish();
			break;
		// The share id holds the search icon set up in onCreate, so tapping it opens the search
		// bar; id_delete closes it.
		case R.id.share:
			search_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.id_delete:
			search_layout.setVisibility(View.GONE);
			break;
		case R.id.ivDeleteText:
			id_search_edit.setText("");
			id_search_edit.setHint("请输入店铺名或商品名");
			break;
		case R.id.tv_all:
			showProgressDialog("正在加载...");
			// This sets the sort key, then reloads the current category; the tab colours mark
			// which sort is active.
			order = 1;
			tv_all.setTextColor(getResources().getColor(R.color.top_color));
			tv_num.setTextColor(getResources().getColor(R.color.black37));
			initTuanList(Const.TYPE_CLASSVIEW);
			break;
		case R.id.tv_num:
			showProgressDialog("正在加载...");
			order = 2;
			tv_num.setTextColor(getResources().getColor(R.color.top_color));
			tv_all.setTextColor(getResources().getColor(R.color.black37));
			initTuanList(Const.TYPE_CLASSVIEW);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 按键时取消正在执行的加载任务
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press, including back, cancels a running load. A cancelled task skips
		// onPostExecute, so no handler message follows.
		if (mClassAsyn != null) {
			if (mClassAsyn.getStatus() == AsyncTask.Status.RUNNING) {
				mClassAsyn.cancel(true);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created in onCreate; ClassAsyncTask results reach the views only through this handler.
	 */
	public Handler mHandler;
}
