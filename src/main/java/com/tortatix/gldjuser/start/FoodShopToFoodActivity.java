/*
 * Shows one shop's page with three tabs: goods grouped by category, customer reviews with score
 * totals and paging, and shop details with hours, phone and address. Shop info, the first goods
 * page, review pages, the cart and add-to-cart requests run in ClassAsyncTask, whose onPostExecute
 * turns each result tag into a what code for mHandler, which updates the views on the main thread.
 * Goods and groups come from a separate OkHttp POST parsed by Gson; its callback fills goodsList
 * and groupList, records where each group starts, and posts to handler to rebuild both
 * RecyclerView adapters. Tapping a group on the left scrolls the goods list to that group's first
 * item. Cart count and total price are kept in Const and copied into the "cartnumprice"
 * preferences.
 */
package com.tortatix.gldjuser.start;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.SpeedsShoppingItemAdapter;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.FoodshopToFoodData;
import com.tortatix.gldjuser.data.ResultView;
import com.tortatix.gldjuser.data.ShopCart;
import com.tortatix.gldjuser.data.ShopToFoodView;
import com.tortatix.gldjuser.data.SpeedsShoppingData;
import com.tortatix.gldjuser.entity.GoodsAdapter;
import com.tortatix.gldjuser.entity.ShopGoods;
import com.tortatix.gldjuser.entity.ShopGoodsGroup;
import com.tortatix.gldjuser.entity.ShopGoodsInfo;
import com.tortatix.gldjuser.entity.ShopGoodsInfoBean;
import com.tortatix.gldjuser.util.LogUtils;
import com.tortatix.gldjuser.view.BackUpDialog;
import com.tortatix.gldjuser.view.GlideRoundTransform;
import com.tortatix.gldjuser.view.LazyScrollView;
import com.tortatix.gldjuser.view.MyGridView;
import com.tortatix.gldjuser.view.MyListView;
import com.tortatix.gldjuser.view.OnRecyclerItemClickListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FoodShopToFoodActivity extends BaseActivity implements OnClickListener, GoodsAdapter.AddFoodToCart, OnRecyclerItemClickListener {
	String shopcategory = "";

	private String shareContent;
	private Dialog dialog;

	private String imgurl;

	private TextView title_shipping_price, title_remark, tv_number01, tv_number02, tv_number03;
	private TextView title_start_price;
	private TextView title_name;
	private Button button_title1, button_title2, button_title3;
	private ImageView top_back, top_share, top_collection, top_imgs;
	private RadioButton button01, button02, button03, button04;

	private LinearLayout speedshopping01;
	private LazyScrollView speedshopping02;
	private RelativeLayout speedshopping03;
	private MyGridView listView;

	private RecyclerView recyclerView1, recyclerView2;
	private LinearLayoutManager manager1, manager2;
	private GoodsAdapter goodsAdapter;
	private GroupAdapter groupAdapter;

	LinearLayout manjian_layout;

	SharedPreferences CartSp;
	SharedPreferences.Editor editor;

	SharedPreferences sp;

	TextView shop_manjian;
	private TextView list_null;
	private LinearLayout cart_Settlement;
	RadioGroup main_radio;

	private TextView cart_count, food_all_price;

	private View nullview;
	private FrameLayout nodataid;

	private TextView pulldown_header_text;
	private View pulldown_footer_loading, pulldown_footer_loading1;

	private LinearLayout parent_layout;

	private View mFooterView, mFooterView2;
	private MyListView myListview;
	private SpeedsShoppingItemAdapter speedsadapter;

	public Handler mHandler;

	private ProgressDialog mProgress = null;

	ClassAsyncTask mClassAsyn;
	private LayoutInflater inflater;

	private int isDetails = 0;

	/**
	 * Filled by the background goods pager in getNewStringnewpost with the next page, or left as
	 * is when that page is empty.
	 */
	private List<ShopToFoodView> refLists = new ArrayList<ShopToFoodView>(); // 后台返回数据
	/**
	 * Result of the "initfoodView" task; mHandler case 5 and getNewStringnewpost read only its
	 * first element's threadcount and pagenum.
	 */
	private List<ShopToFoodView> mShoppingList = new ArrayList<ShopToFoodView>();

	private List<ShopCart> mCartList = new ArrayList<ShopCart>();

	ResultView mResult;

	private boolean isLoadmore = false;
	/**
	 * Set while a review page load runs, so onBottom starts at most one load at a time; the
	 * load-more handler clears it.
	 */
	private boolean isLoadmore1 = false;

	private int j = 0;
	/**
	 * Score filter of the review list on screen: 0 all, 3, 2 or 1, set by the review buttons and
	 * resent with each next review page.
	 */
	private int mFlags = 0;

	/**
	 * Shared page counter: reset to 1 after each first page of goods or reviews, raised by the
	 * background pagers before they fetch and lowered again when the fetched page is empty.
	 */
	public int currRefs = 1; // 当前页
	public int totalPages = 0; // 总页数
	private int pagenum = 0;
	private int threadcount = 0; // 总条数

	/**
	 * Shown in the cart bar and parsed into Const; the defaults stay in place when the cart reply
	 * is missing or its status is not "1".
	 */
	private String Allnum = "0";
	private String AllPrice = "0.00";

	/**
	 * Review data on screen; later pages fetched into reshopList are appended to its speeds list.
	 */
	SpeedsShoppingData shopList = new SpeedsShoppingData();
	SpeedsShoppingData reshopList = new SpeedsShoppingData();
	FoodshopToFoodData foodData = new FoodshopToFoodData();

	String pcate = "";

	String isself = "";

	String titleName = "";
	String siteid = "";
	/**
	 * Stays "0" unless the intent carries a non-empty "firstfid" extra; sent with every goods
	 * request.
	 */
	private String firstfid = "0";

	private TextView send_time, send_phone, send_address, send_fuwu;
	private ImageView send_call_phone;

	/**
	 * Both lists are handed to GoodsAdapter and GroupAdapter; loadGoodsData replaces goodsList
	 * with a new list, so the adapters are rebuilt after each load.
	 */
	private List<ShopGoods> goodsList = new ArrayList<>();
	private List<ShopGoodsGroup> groupList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speedshopping_new);
		inflater = getLayoutInflater();
		// Holds "cart_num" and "cart_price", written by mHandler cases 7 and 16.
		CartSp = getSharedPreferences("cartnumprice", MODE_PRIVATE);

		sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		Const.ZONEID = sp.getString("zoneid", "");
		Const.UID = sp.getString("uid", "");
		// Reset to 0 here and set to 1 just before the cart screen is opened from the cart bar.
		Const.INTOSTART = 0;
		// findView must run before init01, because init01 sets an adapter on recyclerView2; init01
		// also reads siteid from the intent, which loadGoodsData needs.
		findView();
		init01();
		init02();
		init03();
		loadGoodsData();
		// Created after init01 has started tasks; their onPostExecute runs on the main thread only
		// after onCreate returns, so mHandler is set by the time they post.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
					// Reply to a filtered review request ("shopcomment1"); unlike case 2 it leaves
					// the score numbers and button counts as they were.
					case 1: // 按好评/中评/差评筛选的评价

						closeProgressDialog();
						shopList = new SpeedsShoppingData();

						shopList = (SpeedsShoppingData) msg.obj;
						if (shopList != null) {
							if (shopList.getStatus().equals("0")) {
								list_null.setVisibility(View.VISIBLE);
								myListview.setVisibility(View.GONE);
							} else if (shopList.getStatus().equals("1")) {

								list_null.setVisibility(View.GONE);
								myListview.setVisibility(View.VISIBLE);

								speedsadapter = new SpeedsShoppingItemAdapter(FoodShopToFoodActivity.this,
										shopList.getSpeeds(), R.layout.speedsshopping_order2_listitem);
								myListview.setAdapter(speedsadapter);
								isLoadmore1 = false;
								// 获取总页数
								threadcount = Integer.parseInt(shopList.getCount());
								// Page count is a ceiling division: count 23 with 10 per page
								// gives 23 % 10 = 3 > 0, so 2 + 1 = 3 pages; count 20 gives
								// exactly 2.
								if ((threadcount % Integer.parseInt(shopList.getNumber())) > 0) {
									totalPages = (threadcount / Integer.parseInt(shopList.getNumber())) + 1;
								} else {
									totalPages = threadcount / Integer.parseInt(shopList.getNumber());
								}
								// A fresh first page restarts paging, so the next scroll to the
								// bottom asks for page 2.
								currRefs = 1;
								// Registers the scroll listener that loads further review pages.
								InitLayout2();
							}
						}
						break;
					case 2: // 全部评价及评分统计

						closeProgressDialog();
						shopList = new SpeedsShoppingData();

						shopList = (SpeedsShoppingData) msg.obj;
						myListview.setVisibility(View.VISIBLE);
						if (shopList != null) {
							if (shopList.getStatus().equals("0")) {
								list_null.setVisibility(View.VISIBLE);
								myListview.setVisibility(View.GONE);
							} else if (shopList.getStatus().equals("1")) {
								list_null.setVisibility(View.GONE);
								myListview.setVisibility(View.VISIBLE);
								// One decimal at most: a score of 4.26 shows as "4.3" and 5.0
								// shows as "5".
								DecimalFormat df = new DecimalFormat("#.#");
								double shop1 = Double.parseDouble(shopList.getmScore());
								double shop2 = Double.parseDouble(shopList.getmScore1());
								double shop3 = Double.parseDouble(shopList.getmScore2());
								tv_number01.setText(df.format(shop1));
								tv_number02.setText(df.format(shop2));
								tv_number03.setText(df.format(shop3));

								// Each radio button shows its filter's total from the reply, such
								// as a label with 12 in brackets.
								button01.setText("全部(" + shopList.getAll() + ")");
								button02.setText("好评(" + shopList.getScore_best() + ")");
								button03.setText("中评(" + shopList.getScore_good() + ")");
								button04.setText("差评(" + shopList.getScore_bad() + ")");

								speedsadapter = new SpeedsShoppingItemAdapter(FoodShopToFoodActivity.this,
										shopList.getSpeeds(), R.layout.speedsshopping_order2_listitem);
								myListview.setAdapter(speedsadapter);
								isLoadmore1 = false;
								// 获取总页数
								threadcount = Integer.parseInt(shopList.getCount());
								if ((threadcount % Integer.parseInt(shopList.getNumber())) > 0) {
									totalPages = (threadcount / Integer.parseInt(shopList.getNumber())) + 1;
								} else {
									totalPages = threadcount / Integer.parseInt(shopList.getNumber());
								}
								currRefs = 1;
								InitLayout2();
							}
						}
						break;
					case 4: // 网络加载店铺信息
						foodData = new FoodshopToFoodData();
						foodData = (FoodshopToFoodData) msg.obj;
						closeProgressDialog();
						if (foodData != null) {
							title_name.setText(foodData.getSitename());
							title_start_price.setText(foodData.getFreeship_amount());
							title_shipping_price.setText(foodData.getShipfee());
							title_remark.setText(foodData.getNotice());

							Glide.with(FoodShopToFoodActivity.this)
									.load(foodData.getLogo())
									.asBitmap()
									.transform(new GlideRoundTransform(FoodShopToFoodActivity.this, 5))
									.into(top_imgs);

							// The full-discount row is hidden when the value is null, empty or the
							// literal text "null".
							if (foodData.getFull_discount() == null || foodData.getFull_discount().equals("")
									|| foodData.getFull_discount().equals("null")) {
								manjian_layout.setVisibility(View.GONE);
							} else {
								shop_manjian.setText(foodData.getFull_discount());
								manjian_layout.setVisibility(View.VISIBLE);
							}

							// The share button does nothing until this text is set, that is until
							// shop info has arrived.
							shareContent = foodData.getSitename() + "  \n来自#" + getString(R.string.app_name) + "Android客户端# ";

							imgurl = foodData.getLogo();

							// 配送方式类型（0代表骑士 1商家送）
							// service_time_start营业时间开始
							// service_time_end

							int startMinutes = Integer.parseInt(foodData.getService_time_start());
							int endMinutes = Integer.parseInt(foodData.getService_time_end());
							// Service times are minutes since midnight: 540 and 1290 become
							// "9:00-21:30".
							send_time.setText(String.format("%d:%02d-%d:%02d", startMinutes / 60, startMinutes % 60, endMinutes / 60, endMinutes % 60));
							send_phone.setText(foodData.getPhone());
							send_address.setText(foodData.getAddress());
							// "0" means the platform's rider delivers and "1" the shop itself; any
							// other value leaves the label unchanged.
							String send = foodData.getSend();
							if (send.equals("0")) {
								send_fuwu.setText(getResources().getString(R.string.title) + "骑士");
							} else if (send.equals("1")) {// 商家配送
								send_fuwu.setText("商家");
							}

						}

						break;
					case 5: // 网络加载商品信息

						// The goods adapter is rebuilt from goodsList and groupList filled by
						// loadGoodsData, not from this list; this list only supplies the paging
						// totals.
						mShoppingList = (List<ShopToFoodView>) msg.obj;
						closeProgressDialog();
						goodsAdapter = new GoodsAdapter(FoodShopToFoodActivity.this, goodsList, groupList);
						goodsAdapter.setListener(FoodShopToFoodActivity.this);
						goodsAdapter.SetAddFoodToCart(FoodShopToFoodActivity.this);
						recyclerView2.setAdapter(goodsAdapter);

						// totalPages 为总页数 threadcount为总条数
						if (mShoppingList.size() > 0) {
						threadcount = Integer
								.parseInt(mShoppingList.get(0).getThreadcount());
						totalPages = Integer.parseInt(mShoppingList.get(0).getPagenum());
						}
						isLoadmore = false;
						currRefs = 1;

						break;
					case 7:// 购物车
						// Cart totals are taken from the first element and only when its status is
						// "1"; otherwise the previous Allnum and AllPrice are shown and saved
						// again.
						mCartList = (List<ShopCart>) msg.obj;
						if (mCartList != null && mCartList.size() > 0) {
							if (mCartList.get(0).getmResultView().getStatus()
									.equals("1")) {
								Allnum = mCartList.get(0).getAllnum();
								AllPrice = mCartList.get(0).getAllmoney();
							}
						}
						cart_count.setText("" + Allnum);
						food_all_price.setText("" + AllPrice);
						editor = CartSp.edit();
						// The displayed strings are parsed into Const so the case 16 increments
						// build on the server's figures.
						Const.CARTNUM = Integer.parseInt(Allnum);
						Const.CARTPRICE = Float.parseFloat(AllPrice);
						editor.putInt("cart_num", Const.CARTNUM);
						editor.putFloat("cart_price", Const.CARTPRICE);
						editor.commit();

						break;
					case 8:
						// Posted for every "mi_error" result, that is whenever a ClassAsyncTask
						// request returned null.
						closeProgressDialog();
						Common.DisplayToast(FoodShopToFoodActivity.this, "没有相关数据", Toast.LENGTH_LONG);
						break;
					// Reads mResult, set by the "initAddCartView" task; no object travels with
					// this message.
					case 16: // 加入购物车结果
						closeProgressDialog();
						if (mResult.getStatus() != null
								&& !mResult.getStatus().equals("null")
								&& mResult.getStatus().equals("1")) {
							// 加入购物车状态
							Const.CARTNUM += 1;
							Common.DisplayToast(FoodShopToFoodActivity.this,
									mResult.getSucess(), 2);
							cart_count.setText("" + Const.CARTNUM);

							Const.CARTPRICE += Const.ADDPRICE;
							// "0.00" always keeps two decimals, so 37.5 shows as "37.50".
							DecimalFormat decimalFormat = new DecimalFormat(
									"0.00");
							String price = decimalFormat
									.format(Const.CARTPRICE);
							food_all_price.setText("" + price);
							editor = CartSp.edit();
							editor.putInt("cart_num", Const.CARTNUM);
							editor.putFloat("cart_price", Const.CARTPRICE);
							editor.commit();
						} else if (mResult.getStatus() != null
								&& !mResult.getStatus().equals("null")
								&& mResult.getStatus().equals("0")) {
							Common.DisplayToast(FoodShopToFoodActivity.this,
									mResult.getFail(), 2);
						} else {
							// A null status or any value other than "0" or "1" only closes the
							// progress dialog.
							closeProgressDialog();
						}
						break;
				}
			}
		};

	}

	private void init03() {
		// Binds the delivery-info tab; the phone icon opens the dialer with the shown number.
		send_time = (TextView) findViewById(R.id.send_time);
		send_phone = (TextView) findViewById(R.id.send_phone);

		send_address = (TextView) findViewById(R.id.send_address);
		send_fuwu = (TextView) findViewById(R.id.send_fuwu);
		send_call_phone = (ImageView) findViewById(R.id.send_call_phone);
		send_call_phone.setOnClickListener(this);
	}

	private void findView() {
		// Both lists use vertical LinearLayoutManagers; smoothMoveToPosition relies on manager2
		// belonging to recyclerView2.
		recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
		recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
		manager1 = new LinearLayoutManager(this);
		manager2 = new LinearLayoutManager(this);
		recyclerView1.setLayoutManager(manager1);
		recyclerView2.setLayoutManager(manager2);
	}

	/**
	 * Main-thread handler for the goods section: 0 rebuilds the group list, 1 rebuilds the goods
	 * list, 2 shows the network failure toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Also sent after each group tap, so rebinding repaints which group is
					// highlighted.
					groupAdapter = new GroupAdapter(groupList);
					recyclerView1.setAdapter(groupAdapter);
					groupAdapter.notifyDataSetChanged();
					break;
				case 1:
					// A new adapter is needed because loadGoodsData swaps goodsList for a new list
					// object that the old adapter does not hold.
					goodsAdapter = new GoodsAdapter(FoodShopToFoodActivity.this, goodsList, groupList);
					goodsAdapter.setListener(FoodShopToFoodActivity.this);
					goodsAdapter.SetAddFoodToCart(FoodShopToFoodActivity.this);
					recyclerView2.setAdapter(goodsAdapter);
					goodsAdapter.notifyDataSetChanged();
					break;
				case 2:
					Common.DisplayToast(FoodShopToFoodActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					break;
			}
		}
	};

	private void loadGoodsData() {
		OkHttpClient okHttpClient = new OkHttpClient();
		// Page 1 of the shop's goods with fixed category, price and order values, for the shop in
		// siteid and the first item in firstfid.
		RequestBody body = new FormBody.Builder()
				.add("ince", "get_shop_food_miao")
				.add("sid", siteid)
				.add("cate", "0")
				.add("price", "0")
				.add("order", "1")
				.add("page", "1")
				.add("fid", firstfid)
				.build();
		Request request = new Request.Builder()
				.url("http://www.shop-service.example/mobile/Re/index")
				.post(body)
				.build();
		Call call = okHttpClient.newCall(request);
		// OkHttp runs both callbacks on a background thread, so list changes are moved to the UI
		// thread and views are updated only through handler.
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body can be read only once, so the text is kept for both logging and
				// parsing.
				String json = response.body().string();
				LogUtils.i("okhttp 请求 = " + json);
				final ShopGoodsInfoBean bean = new Gson().fromJson(json, ShopGoodsInfoBean.class);
				// Any status other than 1 is dropped with no message to the user.
				if (bean.getStatus() == 1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ShopGoodsInfo goodsInfo = bean.getInfo();
							goodsList.clear();
							groupList.clear();
							// The default group is placed at index 0, so tapping the first group
							// scrolls to the top instead of looking up a start index.
							groupList.add(new ShopGoodsGroup("默认"));
							groupList.addAll(goodsInfo.getGroup());
							goodsList = goodsInfo.getFoods();
							// Must run after goodsList is replaced and before the adapters are
							// rebuilt, so group taps find the new start positions.
							getCategoryNum();
							handler.sendEmptyMessage(0);
							handler.sendEmptyMessage(1);
						}
					});
				}
			}
		});}

	private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
		// Visible range in adapter positions, from the first and last attached children.
		int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
		int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
		// Three cases: a target above the visible range uses the plain smooth scroll, a visible
		// target is scrolled up by its child's top offset, and a target below uses a
		// start-snapping scroller.
		if (position < firstItem) {
			mRecyclerView.smoothScrollToPosition(position);
		} else if (position <= lastItem) {
			// With the first visible item at 5 and a target of 8, child 3 is measured and the list
			// scrolls by its top so item 8 reaches the top.
			int movePosition = position - firstItem;
			if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
				int top = mRecyclerView.getChildAt(movePosition).getTop();
				mRecyclerView.smoothScrollBy(0, top);
			}
		} else {
			// smoothScrollToPosition would stop with the item at the bottom; this brings it to the top
			LinearSmoothScroller scroller = new LinearSmoothScroller(this) {
				@Override
				public PointF computeScrollVectorForPosition(int targetPosition) {
					// The direction comes from manager2, so this helper serves the goods list that
					// the group adapter passes in.
					return manager2.computeScrollVectorForPosition(targetPosition);
				}

				@Override
				protected int getVerticalSnapPreference() {
					return SNAP_TO_START;
				}
			};
			scroller.setTargetPosition(position);
			mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
		}
	}

	/**
	 * Parallel lists: gIdList holds group ids in the order they first appear in goodsList and
	 * numList holds the goods index of that first appearance.
	 */
	private List<Integer> numList = new ArrayList<>();
	private List<String> gIdList = new ArrayList<>();

	private boolean isHave;

	/**
	 * Goods with groups [a, a, b, a, c], all present in groupList, give gIdList [a, b, c] and
	 * numList [0, 2, 4]; goods whose group id matches no group are not recorded.
	 */
	private void getCategoryNum() {
		for (int i = 0; i < goodsList.size(); i++) {
			ShopGoods good = goodsList.get(i);
			for (ShopGoodsGroup group : groupList) {
				if (good.getGroup_id().equals(group.getId())) {
					isHave = false;
					for (String groupId : gIdList) {
						if (groupId.equals(good.getGroup_id())) {
							isHave = true;
						}
					}
					// A group already recorded keeps its first index, so later goods of the same
					// group add nothing.
					if (isHave) continue;
					numList.add(i);
					gIdList.add(good.getGroup_id());
					LogUtils.i(" id = " + good.getGroup_id());
				}
			}
		}
	}
	/**
	 * Index of the highlighted group; it starts at 0, the inserted default group.
	 */
	private int parentPosition;

	@Override
	public void onItemClick(int position) {
		// Position is an index into goodsList, the same list the goods adapter shows.
		ShopGoods goods = goodsList.get(position);
		showGoodsImage(goods);
	}

	/**
	 * Shows the item's image and text in a dialog; tapping anywhere on the content closes it.
	 */
	private void showGoodsImage(ShopGoods goods) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.goods_detail_pop, null);
		ImageView image = (ImageView) view.findViewById(R.id.goods_detail_image);
		TextView content = (TextView) view.findViewById(R.id.goods_detail_text);
		Glide.with(this).load(goods.getDefault_image()).into(image);
		// An empty description hides the text view so only the image shows.
		if (!TextUtils.isEmpty(goods.getContent())) {
			content.setText(goods.getContent());
		} else {
			content.setVisibility(View.GONE);
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		builder.setView(view);
		// Stored in the field so the click listener above can dismiss this dialog.
		dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onViewClick(View v, int position) {
	}

	/**
	 * Left-hand group list; the highlighted row is the one at parentPosition.
	 */
	private class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {
		private List<ShopGoodsGroup> list;

		public GroupAdapter(List<ShopGoodsGroup> l) {
			list = l;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_industry_parent_item, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			ShopGoodsGroup goodsGroup = list.get(position);
			holder.cb_industry.setText(goodsGroup.getTitle());
			// The selected group uses the top_color resource; all others use opaque dark gray
			// 0xFF333333.
			if (position == parentPosition) {
				holder.cb_industry.setTextColor(getResources().getColor(R.color.top_color));
			} else {
				holder.cb_industry.setTextColor(0xFF333333);
			}
			holder.cb_industry.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tapped group becomes the highlighted one before the goods list scrolls.
					parentPosition = position;
					LogUtils.i("position = " + position);
					if (position == 0) {
						recyclerView2.smoothScrollToPosition(0);
					} else if (!gIdList.contains(list.get(position).getId())){
						Toast.makeText(FoodShopToFoodActivity.this, "该分类下暂无商品", Toast.LENGTH_SHORT).show();
					} else {
						// With gIdList [a, b, c] and numList [0, 2, 4], tapping group b finds
						// index 1 and scrolls the goods list to position 2.
						smoothMoveToPosition(recyclerView2, numList.get(gIdList.indexOf(list.get(position).getId())));
					}
					// Rebuilds this adapter so the new highlight is drawn.
					handler.sendEmptyMessage(0);
				}
			});
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			CheckBox cb_industry;
			LinearLayout ll_cb;

			public ViewHolder(View itemView) {
				super(itemView);
				cb_industry = (CheckBox) itemView.findViewById(R.id.cb_industry);
				ll_cb = (LinearLayout) itemView.findViewById(R.id.ll_cb);
			}

		}

	}

	/**
	 * Sets the opacity of the whole window: 1 is opaque and smaller values fade it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private void init02() {
		// Binds the review tab: three score numbers, four filter buttons and the review list.
		tv_number01 = (TextView) findViewById(R.id.tv_number01);
		tv_number02 = (TextView) findViewById(R.id.tv_number02);
		tv_number03 = (TextView) findViewById(R.id.tv_number03);
		main_radio = (RadioGroup) findViewById(R.id.main_radio);

		button01 = (RadioButton) findViewById(R.id.button01);
		button02 = (RadioButton) findViewById(R.id.button02);
		button03 = (RadioButton) findViewById(R.id.button03);
		button04 = (RadioButton) findViewById(R.id.button04);

		myListview = (MyListView) findViewById(R.id.listview);
		list_null = (TextView) findViewById(R.id.list_null);
		speedshopping01 = (LinearLayout) findViewById(R.id.speedshopping01);
		speedshopping02 = (LazyScrollView) findViewById(R.id.speedshopping02);
		speedshopping03 = (RelativeLayout) findViewById(R.id.speedshopping03);
		button_title1 = (Button) findViewById(R.id.button_title1);
		button_title2 = (Button) findViewById(R.id.button_title2);
		button_title3 = (Button) findViewById(R.id.button_title3);
		button_title1.setOnClickListener(this);
		button_title2.setOnClickListener(this);
		button_title3.setOnClickListener(this);
		button01.setOnClickListener(this);
		button02.setOnClickListener(this);
		button03.setOnClickListener(this);
		button04.setOnClickListener(this);
	}

	private void init01() {
		// Binds the header and cart bar, reads the intent extras, starts the shop info and first
		// goods requests and installs an empty goods adapter until data arrives.
		parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
		title_name = (TextView) findViewById(R.id.title_names);
		title_start_price = (TextView) findViewById(R.id.title_start_price); // 起送价
		title_shipping_price = (TextView) findViewById(R.id.title_shipping_price);
		title_remark = (TextView) findViewById(R.id.title_remark);
		title_remark.setOnClickListener(this);

		top_back = (ImageView) findViewById(R.id.top_backs);
		top_share = (ImageView) findViewById(R.id.top_share);
		top_collection = (ImageView) findViewById(R.id.top_collection);

		top_imgs = (ImageView) findViewById(R.id.top_imgs);

		button_title1 = (Button) findViewById(R.id.button_title1);
		button_title2 = (Button) findViewById(R.id.button_title2);
		button_title3 = (Button) findViewById(R.id.button_title3);
		button_title1.setOnClickListener(this);
		button_title2.setOnClickListener(this);
		button_title3.setOnClickListener(this);

		manjian_layout = (LinearLayout) findViewById(R.id.manjian_layout);
		shop_manjian = (TextView) findViewById(R.id.shop_manjian);

		pulldown_footer_loading = findViewById(R.id.pulldown_footer_loading);
		pulldown_footer_loading1 = findViewById(R.id.pulldown_footer_loading1);
		mFooterView2 = pulldown_footer_loading1;

		cart_Settlement = (LinearLayout) findViewById(R.id.cart_Settlement);
		cart_count = (TextView) findViewById(R.id.cart_count);
		food_all_price = (TextView) findViewById(R.id.food_all_price);

		cart_Settlement.setOnClickListener(this);
		cart_count.setOnClickListener(this);

		// siteid must be read here, before the requests below and loadGoodsData in onCreate send
		// it.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			titleName = bundle.getString("titlename");
			title_name.setText(titleName);
			siteid = bundle.getString("siteid");
			try {
				String getfid = bundle.getString("firstfid");
				// A missing or empty "firstfid" keeps the default "0".
				if (getfid != null && !getfid.equals("")) {
					firstfid = getfid;
				}
			} catch (Exception e) {

			}
		}

		listView = (MyGridView) findViewById(R.id.pulldownview);

		nullview = inflater.inflate(R.layout.null_value, null);

		// 点单美食网络初始化加载
		showProgressDialog("正在加载中...");
		// The progress dialog shown above is closed by mHandler cases 4, 5 or 8, or at once when
		// there is no network.
		initClassAndCityView();

		goodsAdapter = new GoodsAdapter(this, goodsList, groupList);
		goodsAdapter.setListener(this);
		goodsAdapter.SetAddFoodToCart(this);
		recyclerView2.setAdapter(goodsAdapter);

		top_back.setOnClickListener(this);
		top_share.setOnClickListener(this);
		top_collection.setOnClickListener(this);

	}

	private void InitLayout2() {
		speedshopping02.getView();
		speedshopping02
				.setOnScrollListener(new LazyScrollView.OnScrollListener() {
					public void onTop() {
						// 滑动到顶部
						if (!isLoadmore1) {
							isLoadmore1 = true;
						}
					}

					public void onScroll() {

					}

					// Loads the next review page only when none is loading and pages remain:
					// currRefs 1 of totalPages 3 asks for page 2.
					public void onBottom() {
						if (!isLoadmore1) {
							if (currRefs < totalPages) {
								isLoadmore1 = true;
								mFooterView2.setVisibility(View.VISIBLE);
								pulldown_footer_loading1
										.setVisibility(View.VISIBLE);
								// This Handler is created on the main thread, so the reply below
								// runs there and may touch views.
								getNewStringnewpost2(new Handler() {
									@Override
									public void handleMessage(Message msg) {
										// The pager sends either the next page, already stored in
										// reshopList, or the text "emp".
										if (!"emp".equals(msg.obj.toString())) {
											isLoadmore1 = false;

											// Appends the new page and rebuilds the adapter over
											// the longer list, then recomputes totalPages from the
											// latest count.
											shopList.getSpeeds().addAll(
													reshopList.getSpeeds());

											mFooterView2
													.setVisibility(View.GONE);
											pulldown_footer_loading1
													.setVisibility(View.GONE);
											list_null.setVisibility(View.GONE);
											myListview
													.setVisibility(View.VISIBLE);

											speedsadapter = new SpeedsShoppingItemAdapter(
													FoodShopToFoodActivity.this,
													shopList.getSpeeds(),
													R.layout.speedsshopping_order2_listitem);

											myListview
													.setAdapter(speedsadapter);
											// 获取总页数
											threadcount = Integer
													.parseInt(shopList
															.getCount());
											if ((threadcount % Integer
													.parseInt(shopList
															.getNumber())) > 0) {
												totalPages = (threadcount / Integer
														.parseInt(shopList
																.getNumber())) + 1;
											} else {
												totalPages = threadcount
														/ Integer
														.parseInt(shopList
																.getNumber());
											}
										} else {
											isLoadmore1 = false;
											mFooterView2
													.setVisibility(View.GONE);
											pulldown_footer_loading1
													.setVisibility(View.GONE);
											// The empty result only warns about the network when
											// no reviews are loaded at all.
											if (shopList.getSpeeds() == null) {
												Common.DisplayToast(
														FoodShopToFoodActivity.this,
														"请检查网络！", Toast.LENGTH_LONG);
											}
										}
									}
								});

							}
						}
					}

				});

	}

	// 加载更多商品
	public void getNewStringnewpost(final Handler handler) {
		// Runs off the main thread: waits two seconds, advances currRefs and fetches that goods
		// page only while it is within the page count from the first list element.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					Thread.sleep(2000);
					currRefs = currRefs + 1;
					// 获取总页数
					int fy = 0;
					if (mShoppingList != null && mShoppingList.size() > 0) {
						// totalPages为总页数 threadcount为总条数
						int threadcount = Integer
								.parseInt(mShoppingList.get(0).getThreadcount());
						int pagenum = Integer
								.parseInt(mShoppingList.get(0).getPagenum());
						// Ceiling division: threadcount 45 and pagenum 20 give 2 + 1 = 3.
						fy = (threadcount / pagenum)
								+ ((threadcount % pagenum > 0) ? 1 : 0);
					}

					if (fy >= currRefs) {
						refLists = JsonProcessHelper
								.jsonProcess_getshopfoodmiao(
										"get_shop_food_miao", siteid, "0", "0",
										"1", currRefs + "", firstfid);

						if (refLists != null && refLists.size() > 0) {
							handler.obtainMessage(0, refLists).sendToTarget();
						} else {
							handler.obtainMessage(0, "emp").sendToTarget();
							// An empty page puts currRefs back so the same page is asked for next
							// time.
							currRefs = currRefs - 1;
						}
					} else {
						handler.obtainMessage(0, "emp").sendToTarget();
					}

				} catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 加载更多评价
	public void getNewStringnewpost2(final Handler handler) {
		// Same flow as the goods pager, for reviews under the current mFlags filter, sending
		// reshopList or "emp" to the given handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					Thread.sleep(2000);
					currRefs = currRefs + 1;
					// 获取总页数
					int fy = 0;
					if (shopList != null && shopList.getSpeeds().size() > 0) {
						// totalPages为总页数 threadcount为总条数
						int threadcount = Integer.parseInt(shopList.getCount());
						int pagenum = Integer.parseInt(shopList.getNumber());
						fy = (threadcount / pagenum)
								+ ((threadcount % pagenum > 0) ? 1 : 0);
					}

					if (fy >= currRefs) {

						reshopList = new SpeedsShoppingData();
						reshopList = JsonProcessHelper
								.jsonProcess_getshopcomment(
										"get_shop_comment_new", siteid,
										mFlags + "", currRefs + "");

						// Only a status "1" reply with at least one review counts as a page;
						// anything else sends "emp".
						if (reshopList != null
								&& reshopList.getStatus().equals("1")
								&& reshopList.getSpeeds() != null
								&& reshopList.getSpeeds().size() > 0) {
							handler.obtainMessage(0, reshopList).sendToTarget();
						} else {
							handler.obtainMessage(0, "emp").sendToTarget();
							currRefs = currRefs - 1;
						}
					} else {
						handler.obtainMessage(0, "emp").sendToTarget();
					}

				} catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
					// Failures also send "emp", so the waiting handler clears isLoadmore1 and
					// hides the loading footer.
					handler.obtainMessage(0, "emp").sendToTarget();
				}
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The cart is refetched on every resume, so counts changed on other screens show here on
		// return.
		mClassAsyn = new ClassAsyncTask();
		mClassAsyn.execute(new String[] { "initcartView" });

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with ShareSDK.initSDK in the share click.
		ShareSDK.stopSDK(this);
	}

	private void refuseInit() {
		initClassAndCityView();

	}

	@Override
	public void GetAddFoodToCart(final String fid, float price) {
		showProgressDialog("正在加载中...");
		if (Common.isNetworkConnected(this)) {
			Const.ADDPRICE = price;
			mClassAsyn = new ClassAsyncTask();
			// Arguments are user id, food id and quantity "1".
			mClassAsyn.execute(new String[]{"initAddCartView", Const.UID, fid,
					"1"});

		} else {
			closeProgressDialog();
			Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}

	void initClassAndCityView() {

		// Both tasks go through AsyncTask.execute, which queues them on one background thread;
		// mClassAsyn keeps only the second task.
		if (Common.isNetworkConnected(this)) {
			mClassAsyn = new ClassAsyncTask();
			mClassAsyn.execute(new String[] { "shopinfo", siteid });

			mClassAsyn = new ClassAsyncTask();
			mClassAsyn.execute(new String[] { "initfoodView", siteid, "0",
					"0", "1", "1" });

		} else {
			closeProgressDialog();
			Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.cart_count:
			case R.id.cart_Settlement:
				// The cart screen opens only when the shown count is not empty and not "0".
				if (cart_count.getText().toString().length() > 0
						&& !cart_count.getText().toString().equals("0")) {
					intent = new Intent(this, MenuFragmentActivity.class);
					Const.INTOSTART = 1;
					startActivity(intent);
				} else {
					Common.DisplayToast(this, "购物车为空", Toast.LENGTH_LONG);
				}
				break;

			case R.id.top_backs:

				finish();
				break;

			case R.id.top_share:

				// Sharing needs the text built when shop info arrives; the shared link carries
				// siteid.
				if (shareContent != null && !shareContent.equals("")) {


					ShareSDK.initSDK(this);
					showShare_film(false, null, shareContent, imgurl,
							"http://www.shop-service.example/Mobile/Shop/index?sid=" + siteid);
				}
				break;
			case R.id.top_collection:

				Common.DisplayToast(this, "收藏", Toast.LENGTH_LONG);
				break;
			case R.id.title_remark:

				if (foodData != null) {
					String ggvalue = foodData.getNotice();
					if (ggvalue != null && !ggvalue.equals("")) {

						String time = "";
						// Unparsable service times leave the time blank rather than stopping the
						// notice dialog.
						try {
							int startMinutes = Integer.parseInt(foodData
									.getService_time_start());
							int endMinutes = Integer.parseInt(foodData
									.getService_time_end());
							time = String.format("%d:%02d-%d:%02d", startMinutes / 60, startMinutes % 60, endMinutes / 60, endMinutes % 60);
						} catch (Exception e) {

						}
						upspmcDialog(ggvalue, foodData.getSitename(),
								foodData.getShop_sale(), time,
								foodData.getScore());

					}

				}
				break;

			case R.id.button_title1:
				button_title1.setBackgroundResource(R.drawable.speed_title_bg1);
				button_title2.setBackgroundResource(R.drawable.speed_title_bg2);
				button_title3.setBackgroundResource(R.drawable.speed_title_bg2);

				speedshopping01.setVisibility(View.VISIBLE);
				speedshopping02.setVisibility(View.GONE);
				speedshopping03.setVisibility(View.GONE);

				break;
			case R.id.button_title2:
				// Opening the review tab checks the "all" button and loads page 1 of all reviews;
				// "shopcomment" replies go to case 2, which also refreshes the score summary.
				button01.setChecked(true);
				button_title1.setBackgroundResource(R.drawable.speed_title_bg2);
				button_title2.setBackgroundResource(R.drawable.speed_title_bg1);
				button_title3.setBackgroundResource(R.drawable.speed_title_bg2);

				speedshopping01.setVisibility(View.GONE);
				speedshopping02.setVisibility(View.VISIBLE);
				speedshopping03.setVisibility(View.GONE);
				// 全部评价
				if (Common.isNetworkConnected(this)) {
					showProgressDialog("正在加载中...");
					mClassAsyn = new ClassAsyncTask();
					mClassAsyn.execute(new String[] { "shopcomment", siteid,
							"0", "1" });
					mFlags = 0;
				} else {
					closeProgressDialog();
					Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
				}

				break;
			case R.id.button_title3:
				button_title1.setBackgroundResource(R.drawable.speed_title_bg2);
				button_title2.setBackgroundResource(R.drawable.speed_title_bg2);
				button_title3.setBackgroundResource(R.drawable.speed_title_bg1);

				speedshopping01.setVisibility(View.GONE);
				speedshopping02.setVisibility(View.GONE);
				speedshopping03.setVisibility(View.VISIBLE);

				if (foodData != null) {

					// Rebuilds the delivery info from the last shop info, with the same minute
					// formatting as case 4.
					int startMinutes = Integer.parseInt(foodData
							.getService_time_start());
					int endMinutes = Integer.parseInt(foodData.getService_time_end());
					send_time.setText(String.format("%d:%02d-%d:%02d", startMinutes / 60, startMinutes % 60, endMinutes / 60, endMinutes % 60));
					send_phone.setText(foodData.getPhone());
					send_address.setText(foodData.getAddress());
					String send = foodData.getSend();
					if (send.equals("0")) {
						send_fuwu.setText(getResources()
								.getString(R.string.title) + "骑士");
					} else if (send.equals("1")) {// 商家配送
						send_fuwu.setText("商家");
					}

				}

				break;
			case R.id.button01:
				// 全部评价
				if (Common.isNetworkConnected(this)) {
					showProgressDialog("正在加载中...");
					mClassAsyn = new ClassAsyncTask();
					mClassAsyn.execute(new String[] { "shopcomment", siteid,
							"0", "1" });
					// mFlags matches the filter just sent, so later pages of the list keep the
					// same filter.
					mFlags = 0;
				} else {
					closeProgressDialog();
					Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
				}
				break;
			case R.id.button02:
				// 好评( 3)
				if (Common.isNetworkConnected(this)) {
					showProgressDialog("正在加载中...");
					mClassAsyn = new ClassAsyncTask();
					// Filtered requests use "shopcomment1", whose reply goes to case 1 and leaves
					// the score summary unchanged.
					mClassAsyn.execute(new String[] { "shopcomment1", siteid,
							"3", "1" });
					mFlags = 3;
				} else {
					closeProgressDialog();
					Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
				}

				break;
			case R.id.button03:
				// 中评( 2)
				if (Common.isNetworkConnected(this)) {
					showProgressDialog("正在加载中...");
					mClassAsyn = new ClassAsyncTask();
					mClassAsyn.execute(new String[] { "shopcomment1", siteid,
							"2", "1" });
					mFlags = 2;
				} else {
					closeProgressDialog();
					Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
				}
				break;
			case R.id.button04:

				// 差评( 1)
				if (Common.isNetworkConnected(this)) {
					showProgressDialog("正在加载中...");
					mClassAsyn = new ClassAsyncTask();
					mClassAsyn.execute(new String[] { "shopcomment1", siteid,
							"1", "1" });
					mFlags = 1;
				} else {
					closeProgressDialog();
					Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
				}
				break;

			case R.id.send_call_phone:
				String phoneNumber = send_phone.getText().toString().trim();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intents = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
				intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intents);
				break;
		}
	}

	void upspmcDialog(String ggvalue, String name, String shou, String time,
					  String score) {
		BackUpDialog MyDialog = new BackUpDialog(this, ggvalue, name, shou,
				time, score);
		// The window attributes are changed after show(), sizing the dialog to the screen size
		// held in Const.
		MyDialog.show();

		WindowManager.LayoutParams p = MyDialog.getWindow().getAttributes();
		p.height = Const.screenHeight;
		p.width = Const.screenWidth;
		MyDialog.getWindow().setAttributes(p);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the task held in mClassAsyn can be cancelled here; cancel(true) keeps its
		// onPostExecute from running.
		if (mClassAsyn != null && mClassAsyn.getStatus() == AsyncTask.Status.RUNNING) {
			mClassAsyn.cancel(true);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * params[0] names the request; doInBackground stores the parsed result in an activity field or
	 * in datas and returns a tag, and onPostExecute maps the tag to an mHandler what code: shop
	 * info 4, all reviews 2, filtered reviews 1, goods 5, add to cart 16, cart 7 and any null
	 * result 8.
	 */
	class ClassAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * Review result for this task only, passed as the message object in onPostExecute.
		 */
		SpeedsShoppingData datas = new SpeedsShoppingData();

		@Override
		protected String doInBackground(String... params) {
			// An unknown request name returns "", which matches no branch in onPostExecute, so
			// nothing is posted.
			String res = "";
			if (params[0].equals("shopinfo")) {

				foodData = new FoodshopToFoodData();
				foodData = JsonProcessHelper.jsonProcess_getshopinfo(
						"get_shop_info", params[1]);
				if (foodData != null) {
					res = "state_topFlash";
				} else {
					res = "mi_error";
				}

			} else if (params[0].equals("shopcomment")) {

				datas = new SpeedsShoppingData();
				datas = JsonProcessHelper.jsonProcess_getshopcomment(
						"get_shop_comment_new", params[1], params[2], params[3]);
				if (datas != null) {
					res = "shopcomment";
				} else {
					res = "mi_error";
				}

			} else if (params[0].equals("shopcomment1")) {

				datas = new SpeedsShoppingData();
				datas = JsonProcessHelper.jsonProcess_getshopcomment(
						"get_shop_comment_new", params[1], params[2], params[3]);
				if (datas != null) {
					res = "shopcomment1";
				} else {
					res = "mi_error";
				}

			} else if (params[0].equals("initfoodView")) {

				mShoppingList = new ArrayList<ShopToFoodView>();
				mShoppingList = JsonProcessHelper.jsonProcess_getshopfoodmiao(
						"get_shop_food_miao", params[1], params[2], params[3],
						params[4], params[5],firstfid);
				if (mShoppingList != null) {
					res = "state_zt";
				} else {
					res = "mi_error";
				}

			} else if (params[0].equals("initcartView")) {
				mCartList = new ArrayList<ShopCart>();
				// 传入uid和zone判断
				mCartList = JsonProcessHelper.jsonProcess_getcartfood("getcart",
						Const.UID, Const.ZONEID);

				if (mCartList != null) {
					res = "state_cartview";

				} else {
					res = "mi_error";
				}

			} else if (params[0].equals("initAddCartView")) {
				// Kept in the activity field because case 16 reads mResult directly.
				mResult = new ResultView();
				mResult = JsonProcessHelper.jsonProcess_getaddcart("addcart",
						params[1], params[2], params[3]);
				if (mResult != null) {
					res = "state_status";
				} else {
					res = "mi_error";
				}
			}
			return res;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("state_topFlash")) {
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = foodData;
				mHandler.sendMessage(msg);
			} else if (result.equals("shopcomment")) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = datas;
				mHandler.sendMessage(msg);
			} else if (result.equals("shopcomment1")) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = datas;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_zt")) {
				Message msg = Message.obtain();
				msg.what = 5;
				msg.obj = mShoppingList;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_status")) {
				Message msg = Message.obtain();
				msg.what = 16;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_cartview")) {
				Message msg = Message.obtain();
				msg.what = 7;
				msg.obj = mCartList;
				mHandler.sendMessage(msg);
			} else if (result.equals("mi_error")) {
				Message msg = Message.obtain();
				msg.what = 8;
				mHandler.sendMessage(msg);
			}
		}
	}

}
