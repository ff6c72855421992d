/*
 * Shows one product's detail screen with a grid of recommended products and a cart summary bar,
 * and lets the user add the product to the cart. onCreate reads the product id from the launching
 * intent and starts background loads for the product and for the recommendations. onResume starts
 * a cart-total refresh. Each DetailAsyncTask fills an activity field off the main thread, and its
 * onPostExecute forwards that field to mHandler, which updates the views. Cart count and price
 * live in the static Const.CARTNUM and Const.CARTPRICE and are written back to the "cartnumprice"
 * preferences after each change, so later launches start from the same totals.
 */
package com.tortatix.gldjuser.start;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.SpeedShoppingAdapter;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.ResultView;
import com.tortatix.gldjuser.data.ShopCart;
import com.tortatix.gldjuser.data.ShopToFoodView;
import com.tortatix.gldjuser.myself.LoginActivity_;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's add-to-cart callback, so tapping add on a recommended item goes through
 * GetAddFoodToCart, the same path the main add button uses.
 */
public class ShoppingDetailsActivity extends BaseActivity implements
		SpeedShoppingAdapter.AddFoodToCart ,OnClickListener {

	private ImageView foodimg;
	private TextView foodname;
	private TextView foodprice;
	private Button AddCartSubmit;
	private RelativeLayout shopclick;
	private GridView gridview;
	private RelativeLayout layout_yao;

	private LinearLayout cart_Settlement;// 结算
	private TextView cart_count;
	private TextView food_all_price;

	private TextView title_name;
	private TextView title_right_text;
	private ImageView top_back;
	private ImageView top_img;
	String titleName = "";
	/**
	 * This screen's own handler, so DetailAsyncTask.onPostExecute posts to the screen that started
	 * the task. Codes: 4 item, 5 recommendations, 16 add-to-cart result, 7 cart totals, 8 fatal
	 * load failure, 10 recommendation failure.
	 */
	public Handler mHandler;
	DetailAsyncTask mDetailAsyn;
	String fid = "";
	private List<ShopToFoodView> mShoppingList = new ArrayList<ShopToFoodView>();
	private int isDetails = 1;// 判断是否是从店铺详情点进去的商家
	ShopToFoodView mFoods = new ShopToFoodView();
	ResultView mResult = new ResultView();
	/**
	 * Height in pixels of the fetched big image, set by the product load. It stays 0 when no image
	 * is fetched, and it picks the image frame size in code 4.
	 */
	private int mHeight = 0;
	ImageView share;
	private String imgurl;
	private String shareContent;
	String stock;
	protected DisplayImageOptions options1;
	protected DisplayImageOptions options2;

	private List<ShopCart> mCartList = new ArrayList<ShopCart>();
	/**
	 * Last known cart totals as text, starting at "0" and "0.00". A refresh whose first entry does
	 * not report status "1" leaves them at their previous values.
	 */
	private String Allnum = "0";
	private String AllPrice = "0.00";
	String mContent = "";

	SharedPreferences sp;
	SharedPreferences CartSp;
	SharedPreferences.Editor editor;
	SpeedShoppingAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingdetails);
		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shopname2)
				.showImageForEmptyUri(R.drawable.shopname2)
				.showImageOnFail(R.drawable.shopname2).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shopname3)
				.showImageForEmptyUri(R.drawable.shopname3)
				.showImageOnFail(R.drawable.shopname3).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// 获取购物车数量和价格
		CartSp = getSharedPreferences("cartnumprice", Context.MODE_PRIVATE);
		// Seeds the shared totals from the saved values, so the local additions in code 16 start
		// from the last persisted count and price. On first run these are 0 and 0.0.
		Const.CARTNUM = CartSp.getInt("cart_num", 0);
		Const.CARTPRICE = CartSp.getFloat("cart_price", 0.0f);
		// 用户信息
		sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		Const.ZONEID = sp.getString("zoneid", "");
		Const.UID = sp.getString("uid", "");
		init();
		this.showProgressDialog("正在加载中...");
		initClassAndCityView();

		// Assigned after the loads are started. This works because onPostExecute runs on the main
		// thread only after onCreate has returned, so mHandler is set before any task posts to it.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 4:
					mFoods = (ShopToFoodView) msg.obj;
					closeProgressDialog();
					if (mFoods != null) {
						ViewGroup.LayoutParams ps = foodimg.getLayoutParams();
						// Short images get a frame half the screen width tall, and others a frame
						// as tall as the screen is wide. For example, on a 1080-pixel-wide screen
						// a 200-pixel image gets a 540-pixel frame, and an unfetched image
						// (mHeight 0) takes the same branch.
						if (mHeight < 300) {
							ps.height = Const.screenWidth / 2;
							foodimg.setLayoutParams(ps);
							BaseActivity.imageLoader.displayImage(mFoods
									.getBig_image(), foodimg, options2);
						} else {
							ps.height = Const.screenWidth;
							foodimg.setLayoutParams(ps);
							BaseActivity.imageLoader.displayImage(mFoods
									.getBig_image(), foodimg, options1);
						}
						foodname.setText(mFoods.getName());
						mContent = mFoods.getContent();
						shareContent = mFoods.getName() + "  \n"
								+ "来自#" + getString(R.string.app_name)
								+ "Android客户端# ";
						imgurl=mFoods.getBig_image();
						// Kept so that a later successful add in code 16 adds this price to the
						// running total.
						Const.ADDPRICE = Float.parseFloat(mFoods.getPrice());
						foodprice.setText("￥" + mFoods.getPrice());
						stock = mFoods.getStock();
						if (stock.equals("0")) {
							AddCartSubmit.setText("没货啦");
							AddCartSubmit.setClickable(false);
							AddCartSubmit
									.setBackgroundResource(R.drawable.cart_submit2);
						}
						// Checked after stock, so when both conditions apply the button shows the
						// closed text rather than the out-of-stock text.
						if (mFoods.getShopstatus().equals("0")) {
							AddCartSubmit.setText("休息中");
							AddCartSubmit.setClickable(false);
							AddCartSubmit
									.setBackgroundResource(R.drawable.cart_submit2);
						}
						String desc = mFoods.getDesc();
						// Only the exact value "1" shows this section; null or any other value
						// hides it.
						if (desc != null && desc.equals("1")) {
							layout_yao.setVisibility(View.VISIBLE);
						} else {
							layout_yao.setVisibility(View.GONE);
						}
					}
					break;
				case 5:
					mShoppingList = (List<ShopToFoodView>) msg.obj;
					closeProgressDialog();
					// A new adapter is built for each result and registers this activity as its
					// add-to-cart callback.
					adapter = new SpeedShoppingAdapter(
							ShoppingDetailsActivity.this, isDetails,
							mShoppingList, R.layout.start_childs, options,
							imageLoader);
					adapter.SetAddFoodToCart(ShoppingDetailsActivity.this);
					gridview.setAdapter(adapter);
					break;
				case 16:
					mResult = (ResultView) msg.obj;
					mResult.getStatus();
					if (mResult.getStatus() != null) {
						if (mResult.getStatus().equals("1")) {
							// On success the totals are updated locally rather than reloaded: the
							// count goes up by one and the price by Const.ADDPRICE. For example,
							// 15.5 + 3.0 = 18.5 is shown as "18.50", and both values are then
							// persisted.
							Const.CARTNUM = Const.CARTNUM + 1;
							closeProgressDialog();
							Common.DisplayToast(ShoppingDetailsActivity.this,
									mResult.getSucess(), 2);
							cart_count.setText("" + Const.CARTNUM);
							Const.CARTPRICE = Const.CARTPRICE + Const.ADDPRICE;
							DecimalFormat decimalFormat = new DecimalFormat(
									"0.00");

							String price = decimalFormat
									.format(Const.CARTPRICE);
							food_all_price.setText("" + price);
							editor = CartSp.edit();
							editor.putInt("cart_num", Const.CARTNUM);
							editor.putFloat("cart_price", Const.CARTPRICE);
							editor.commit();
							closeProgressDialog();
						} else if (mResult.getStatus().equals("0")) {
							Common.DisplayToast(ShoppingDetailsActivity.this,
									mResult.getFail(), 2);
						}
					}
					break;
				case 7:
					mCartList = (List<ShopCart>) msg.obj;
					if (mCartList != null && mCartList.size() > 0) {
						// Only the first element is read for totals, and only when its status is
						// "1". Otherwise the previous Allnum and AllPrice are shown and saved
						// again.
						if (mCartList.get(0).getmResultView().getStatus()
								.equals("1")) {
							Allnum = mCartList.get(0).getAllnum();
							AllPrice = mCartList.get(0).getAllmoney();
						}
					}
					cart_count.setText(Allnum + "");
					food_all_price.setText(AllPrice + "");
					// 存储购物车数量和价格
					editor = CartSp.edit();
					// The server's totals replace the local ones, overwriting anything the local
					// additions in code 16 produced.
					Const.CARTNUM = Integer.parseInt(Allnum);
					Const.CARTPRICE = Float.parseFloat(AllPrice);
					editor.putInt("cart_num", Const.CARTNUM);
					editor.putFloat("cart_price", Const.CARTPRICE);
					editor.commit();
					break;
				// Code 8 is also sent when the add-to-cart request returns null, so that failure
				// closes this screen too, not only a failed item load. A failed cart-total
				// refresh posts nothing and keeps the totals shown.
				case 8:
					closeProgressDialog();
					Common.DisplayToast(ShoppingDetailsActivity.this, "数据加载失败",
							Toast.LENGTH_LONG);
					finish();
					break;
				case 10:
					// 推荐商品加载失败
					closeProgressDialog();
					break;
				}
			}
		};
		share = (ImageView) findViewById(R.id.share);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing works only after code 4 has set shareContent; before that a tap does
				// nothing. The shared link carries the product id fid.
				if (shareContent != null && !shareContent.equals("")) {
					ShareSDK.initSDK(ShoppingDetailsActivity.this);
					showShare_film(false, null, shareContent, imgurl,
							 "http://www.shop.example/Mobile/Food/index?id="
							+ fid);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes cart totals on every return to this screen, for example after logging in or
		// leaving the cart, as well as on first start right after onCreate.
		mDetailAsyn = new DetailAsyncTask();
		mDetailAsyn.execute(new String[] { "initcartView" });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the initSDK call made in the share click handler.
		ShareSDK.stopSDK(this);
	}

	/**
	 * Shared entry for the main add button and the adapter's callback. It stores the price for the
	 * code 16 update and sends an add of quantity "1" for the given id with the current uid. It
	 * does not check login itself; onClick does that for the main button.
	 */
	@Override
	public void GetAddFoodToCart(String fid, float price) {
		if (Common.isNetworkConnected(ShoppingDetailsActivity.this)) {
			Const.ADDPRICE = price;
			mDetailAsyn = new DetailAsyncTask();
			mDetailAsyn
					.execute(new String[] { "initAddCartView", Const.UID, fid, "1" });
		} else {
			closeProgressDialog();
			Common.DisplayToast(ShoppingDetailsActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}

	}

	private void init() {
		foodimg = (ImageView) findViewById(R.id.id_food_img);
		foodname = (TextView) findViewById(R.id.id_food_name);
		foodprice = (TextView) findViewById(R.id.id_food_price);
		AddCartSubmit = (Button) findViewById(R.id.id_food_submit);
		shopclick = (RelativeLayout) findViewById(R.id.layout_shop);
		gridview = (GridView) findViewById(R.id.gridview);
		layout_yao = (RelativeLayout) findViewById(R.id.layout_yao);
		cart_Settlement = (LinearLayout) findViewById(R.id.cart_Settlement);
		cart_count = (TextView) findViewById(R.id.cart_count);
		food_all_price = (TextView) findViewById(R.id.food_all_price);

		title_name = (TextView) findViewById(R.id.title_name);
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_img = (ImageView) findViewById(R.id.top_img);
		top_img.setVisibility(View.GONE);
		title_right_text.setVisibility(View.GONE);
		top_back.setVisibility(View.VISIBLE);
		// Without extras, fid stays "" and the title stays empty, and the loads still run with
		// that empty id.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			titleName = bundle.getString("titlename");
			title_name.setText(titleName);
			fid = bundle.getString("fid");
		}
		cart_count.setOnClickListener(this);
		cart_Settlement.setOnClickListener(this);
		top_back.setOnClickListener(this);
		shopclick.setOnClickListener(this);
		AddCartSubmit.setOnClickListener(this);
		layout_yao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.id_food_submit:
			// Re-read from preferences so that a login finished on another screen is picked up
			// here.
			Const.UID = sp.getString("uid", "");
			if (Const.UID != null && !Const.UID.equals("")) {
				Const.ADDPRICE = Float.parseFloat(mFoods.getPrice());
				GetAddFoodToCart(fid, Const.ADDPRICE);

			} else {
				// 登录

				Intent intent = new Intent(ShoppingDetailsActivity.this,
						LoginActivity_.class);
				startActivity(intent);

			}
			break;
		case R.id.cart_Settlement:
		case R.id.cart_count:
			Const.UID = sp.getString("uid", "");
			if (Const.UID != null && !Const.UID.equals("")) {
				// The cart opens only when the displayed count is non-empty and not "0", so the
				// decision rests on the last shown total rather than on a fresh request.
				if (cart_count.getText().toString().length() > 0
						&& !cart_count.getText().toString().equals("0")) {
					Intent intent = new Intent(ShoppingDetailsActivity.this,
							MenuFragmentActivity.class);
					Const.INTOSTART = 1;
					startActivity(intent);

				} else {
					Common.DisplayToast(ShoppingDetailsActivity.this, "购物车为空", Toast.LENGTH_LONG);
				}
			} else {
				// 登录

				Intent intent = new Intent(ShoppingDetailsActivity.this,
						LoginActivity_.class);
				startActivity(intent);

			}
			break;
		case R.id.layout_shop:
			// An empty or null description shows a toast instead of opening the detail screen.
			if (mContent != null && !"".equals(mContent)) {
				Intent intent = new Intent(this, DetailContentActivity.class);
				intent.putExtra("content", mContent);
				startActivity(intent);
			} else {
				Common.DisplayToast(this, "此商品暂无详情", Toast.LENGTH_LONG);
			}
			break;
		}

	}

	void initClassAndCityView() {
		if (Common.isNetworkConnected(ShoppingDetailsActivity.this)) {
			// Both tasks are started, but only the second stays in mDetailAsyn, so onKeyDown can
			// reach only the recommendation load.
			mDetailAsyn = new DetailAsyncTask();
			mDetailAsyn.execute(new String[] { "initClassView" });
			mDetailAsyn = new DetailAsyncTask();
			mDetailAsyn.execute(new String[] { "initfoodView" });
		} else {
			// When offline, the dialog is closed and nothing is loaded, so the screen stays with
			// empty views.
			closeProgressDialog();
			Common.DisplayToast(ShoppingDetailsActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}

	/**
	 * params[0] selects the request. Results are written to activity fields on the background
	 * thread, then handed to mHandler. An unrecognised op, or a cart-total refresh that returns
	 * no data, returns "" and posts nothing.
	 */
	class DetailAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String res = "";
			Bitmap btp;
			if (params[0].equals("initClassView")) {
				// The new object is replaced at once by the parser's result, which may be null; a
				// null result maps to the fatal code 8.
				mFoods = new ShopToFoodView();
				mFoods = JsonProcessHelper.jsonProcess_getfoodinfoince(
						"get_food_info_ince", fid);
				if (mFoods != null) {
					if (!(mFoods.getBig_image() == null)
							&& !(mFoods.getBig_image().equals(""))) {
						btp = getimg(mFoods.getBig_image());
						// The bitmap is fetched only to read its height for the layout choice in
						// code 4. An image that cannot be fetched leaves mHeight at 0.
						if (btp != null)
							mHeight = btp.getHeight();
					}
					res = "state_topFlash";
				} else {
					res = "mi_error";
				}
			} else if (params[0].equals("initfoodView")) {
				// A null list maps to code 10, which only closes the dialog and leaves the grid
				// empty.
				mShoppingList = new ArrayList<ShopToFoodView>();
				mShoppingList = JsonProcessHelper.jsonProcess_getfoodinfotuijian(
						"get_food_info_tuijian", Const.ZONEID, fid);
				if (mShoppingList != null) {
					res = "state_food";
				} else {
					res = "mi_error1";
				}
			} else if (params[0].equals("initAddCartView")) {
				mResult = new ResultView();
				mResult = JsonProcessHelper.jsonProcess_getaddcart("addcart",
						params[1], params[2], params[3]);
				if (mResult != null) {
					res = "state_status";
				} else {
					res = "mi_error";
				}
			} else if (params[0].equals("initcartView")) {
				mCartList = new ArrayList<ShopCart>();
				mCartList = JsonProcessHelper.jsonProcess_getcartfood(
						"getcart", Const.UID, Const.ZONEID);
				if (mCartList != null) {
					res = "state_cartview";
				} else {
					res = "";
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Each result string maps to one handler code, and the object sent is the field that
			// doInBackground just wrote.
			if (result.equals("state_topFlash")) {
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = mFoods;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_food")) {
				Message msg = Message.obtain();
				msg.what = 5;
				msg.obj = mShoppingList;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_status")) {
				Message msg = Message.obtain();
				msg.what = 16;
				msg.obj = mResult;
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
			} else if (result.equals("mi_error1")) {
				Message msg = Message.obtain();
				msg.what = 10;
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press, not only back, cancels the latest task if it is still running.
		// cancel(true) keeps that task's onPostExecute from running, so it posts no message. Tasks
		// no longer held in mDetailAsyn keep running.
		if (mDetailAsyn != null
				&& mDetailAsyn.getStatus() == AsyncTask.Status.RUNNING) {
			mDetailAsyn.cancel(true);
		}

		return super.onKeyDown(keyCode, event);
	}

}
