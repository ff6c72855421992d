/*
 * Shows product search results for a keyword passed in the launching intent, and lets the user add
 * items to a cart whose count and total are mirrored in a preferences file and in static Const
 * fields. Each network call runs in a ClassAsyncTask chosen by its first string parameter. The
 * task stores its parsed result in an activity field and posts a message code to the static
 * mHandler. The handler then fills the grid, refreshes the cart bar or shows a toast. The search
 * runs once from onCreate, while the cart summary is reloaded on every onResume.
 */
package com.tortatix.gldjuser.start;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.ShoppingMarkAdapter;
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
 * 商品搜索页面
 *
 */
public class StartSearchActivity extends BaseActivity  implements ShoppingMarkAdapter.AddFoodToCart1,View.OnClickListener{
	String keyword;
	private ShoppingMarkAdapter adapter;
	ClassAsyncTask mClassAsyn;
	/**
	 * Replaced by the background search; the handler reads the success flag and failure text from
	 * element 0.
	 */
	private List<ShopToFoodView> mShoppingList = new ArrayList<ShopToFoodView>();
	/**
	 * sp supplies the login data ("uid", "zoneid"); CartSp caches "cart_num" and "cart_price"
	 * between screens.
	 */
	SharedPreferences sp,CartSp;
	/**
	 * Response of the last add-to-cart call, read by message case 16.
	 */
	ResultView mResult;
	private GridView mGridView;
	private TextView cart_count, food_all_price,submit_tv;
	private LinearLayout cart_Settlement;
	/**
	 * Cart summary from "getcart"; element 0 carries the totals and status.
	 */
	private List<ShopCart> mCartList = new ArrayList<ShopCart>();
	private TextView title_name, title_right_text;
	/**
	 * Kept as strings because case 7 copies them from the response and then parses them; if a
	 * response lacks status "1", the previous values (initially "0" and "0.00") are shown again.
	 */
	private String Allnum = "0", AllPrice = "0.00";private ImageView top_back, top_img;
	SharedPreferences.Editor editor;
	/**
	 * Static, and reassigned in every onCreate, so tasks post to the handler of the most recently
	 * created instance.
	 */
	public static Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startsearchlist);
		mGridView = (GridView) findViewById(R.id.myGridview);
		// The cached totals are shown at once, until case 7 replaces them with server values.
		CartSp = getSharedPreferences("cartnumprice", MODE_PRIVATE);
		sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		// Copied into Const so the background task can read them when building requests.
		Const.ZONEID = sp.getString("zoneid", "");
		Const.UID = sp.getString("uid", "");
		submit_tv = (TextView) findViewById(R.id.submit_tv);
		cart_Settlement = (LinearLayout) findViewById(R.id.cart_Settlement);
		cart_count = (TextView) findViewById(R.id.cart_count);
		food_all_price = (TextView) findViewById(R.id.food_all_price);
		cart_count.setText(CartSp.getInt("cart_num", 0) + "");
		food_all_price.setText(CartSp.getFloat("cart_price", (float) 0) + "");
		cart_Settlement.setOnClickListener(this);
		cart_count.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_img = (ImageView) findViewById(R.id.top_img);
		
		// 公用头部设置
		title_name.setText("商品搜索");
		top_img.setVisibility(View.GONE);
		title_right_text.setVisibility(View.GONE);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(new View.OnClickListener() {

			/**
			 * 返回
			 */

			@Override
			public void onClick(View arg0) {

				finish();
			}

		});
		// Without extras no search starts and keyword stays null.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			keyword=bundle.getString("keyword");
			showProgressDialog("正在加载中...");
			initSearchView();
		}
		// Assigning the handler after the search starts works because onPostExecute runs on the
		// main thread, only after onCreate has returned.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				switch(msg.what){
				// Search finished. A result of "0" means the server reported failure, so its
				// message is shown and the screen closes.
				case 4:
					closeProgressDialog();
					if((mShoppingList.get(0).getResult()).equals("0")){
						Common.DisplayToast(StartSearchActivity.this, mShoppingList.get(0).getFail() ,Toast.LENGTH_LONG);
						finish();
					}else{
						adapter = new ShoppingMarkAdapter(StartSearchActivity.this,0, mShoppingList, R.layout.start_childs,options,imageLoader);
						adapter.SetAddFoodToCart1(StartSearchActivity.this);
						mGridView.setAdapter(adapter);
					}
					break;
				// Example: Allnum "3" and AllPrice "27.50" give CARTNUM 3 and CARTPRICE 27.5, both
				// of which are written back to CartSp.
				case 7:
					if (mCartList != null && mCartList.size() > 0
							&& mCartList.get(0).getmResultView().getStatus().equals("1")) {
						
						Allnum = mCartList.get(0).getAllnum();
						AllPrice = mCartList.get(0).getAllmoney();
					} 
					cart_count.setText(Allnum+"");
					food_all_price.setText(AllPrice+"");
					editor = CartSp.edit();
					Const.CARTNUM =Integer.parseInt(Allnum) ;
					Const.CARTPRICE = Float.parseFloat(AllPrice);
					editor.putInt("cart_num", Const.CARTNUM);
					editor.putFloat("cart_price", Const.CARTPRICE);
					editor.commit();
					break;
				case 8:
					closeProgressDialog();
					Common.DisplayToast(StartSearchActivity.this, "接口发生错误", Toast.LENGTH_LONG);
					break;
				// Updates the totals locally rather than refetching them. Example: CARTPRICE 27.5
				// plus ADDPRICE 9.9 gives 37.4, shown as "37.40". The count grows by one, matching
				// the quantity "1" sent by GetAddFoodToCart1.
				case 16:
					closeProgressDialog();
					if(mResult.getStatus().equals("1")){
						Const.CARTNUM=Const.CARTNUM+1;
						Common.DisplayToast(StartSearchActivity.this, mResult.getSucess(), 2);
						cart_count.setText(Const.CARTNUM+"");
						Const.CARTPRICE = Const.CARTPRICE + Const.ADDPRICE;
						DecimalFormat df = new DecimalFormat("0.00");
						String f = df.format(Const.CARTPRICE);
						food_all_price.setText(f+"");
					
						editor = CartSp.edit();
						editor.putInt("cart_num", Const.CARTNUM);
						editor.putFloat("cart_price", Const.CARTPRICE);
						editor.commit();
					}else if(mResult.getStatus().equals("0")){
						Common.DisplayToast(StartSearchActivity.this, mResult.getFail(), 2);
					}
				default:
					break;
				}
		}};
		
	}
	

	
	
	@Override
	protected void onResume() {

		super.onResume();
		// Reloads the cart on every resume, so changes made on other screens appear when the user
		// returns.
		mClassAsyn = new ClassAsyncTask();
		mClassAsyn.execute("initcartView");
	}

	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cart_count:
		case R.id.cart_Settlement:
			// The uid is read again here so that a login completed after onCreate is picked up.
			Const.UID = sp.getString("uid", "");
			if (Const.UID == null || Const.UID.equals("")) {
				Intent intent = new Intent(this, LoginActivity_.class);
				this.startActivity(intent);
			}else if(cart_count.getText().toString().length()<=0||cart_count.getText().toString().equals("0")){
				Common.DisplayToast(this, "9元起送", Toast.LENGTH_LONG);
				
			}else{
				Intent intent = new Intent(this, MenuFragmentActivity.class);
				Const.INTOSTART = 1;
				this.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	void initSearchView() {
		if (Common.isNetworkConnected(StartSearchActivity.this)) {
			mClassAsyn = new ClassAsyncTask();
			mClassAsyn.execute("initsearch");
		} else {
			closeProgressDialog();
			Common.DisplayToast(StartSearchActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}
	
	
	
	/*
	 * 点击加入购物车
	 */
	@Override
	public void GetAddFoodToCart1(String fid, float price) {
		
		showProgressDialog("正在加载中...");
		if (Common.isNetworkConnected(this)) {
			// The price is stored before the request so that case 16 can add it to the running
			// total.
			Const.ADDPRICE = price;
			mClassAsyn = new ClassAsyncTask();
			mClassAsyn.execute("initAddCartView", Const.UID, fid, "1");
		} else {
			closeProgressDialog();
			Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Any key press cancels a running request before normal key handling runs, for example
		// before back finishes the activity.
		if (mClassAsyn != null && mClassAsyn.getStatus() == AsyncTask.Status.RUNNING) {
			mClassAsyn.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 异步请求网络数据
	 * 
	 */

	class ClassAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {

			String res = "";
		
			// Dispatches on params[0]. An unrecognised command returns "", which onPostExecute
			// ignores.
			if (params[0].equals("initsearch")) {
				
				mShoppingList=new ArrayList<ShopToFoodView>();
				mShoppingList = JsonProcessHelper.jsonProcess_getsearchlist("search_list", keyword, Const.ZONEID);
				if (mShoppingList!= null) {
					res = "state_topFlash";
				} else {
					res = "mi_error";
				}
			}else if (params[0].equals("initAddCartView")) {
				mResult = new ResultView();
				// Request parameters in order: user id, food id, quantity.
				mResult = JsonProcessHelper.jsonProcess_getaddcart("addcart", params[1], params[2], params[3]);
				if (mResult != null) {
					res = "state_status";
				} else {
					res = "mi_error";
				}
			} else if (params[0].equals("initcartView")) {
				mCartList= new ArrayList<ShopCart>();
				mCartList = JsonProcessHelper.jsonProcess_getcartfood("getcart", Const.UID, Const.ZONEID);
				if (mCartList != null) {
					res = "state_cartview";
				} else {
					res = "mi_error";
				}
			} 
			
			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// Maps each result string to the handler's message code: search 4, cart summary 7,
			// error 8, add-to-cart 16.
			if (result.equals("state_topFlash")) {
				Message msg = Message.obtain();
				msg.what = 4;
				mHandler.sendMessage(msg);
				
			} else if (result.equals("mi_error")) {
				Message msg = Message.obtain();
				msg.what = 8;
				mHandler.sendMessage(msg);
				
			}else if (result.equals("state_status")) {
				Message msg = Message.obtain();
				msg.what = 16;
				mHandler.sendMessage(msg);
			
			}  else if (result.equals("state_cartview")) {
				Message msg = Message.obtain();
				msg.what = 7;
				mHandler.sendMessage(msg);
			}
		}
	}

}
