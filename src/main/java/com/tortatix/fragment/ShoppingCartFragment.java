/*
 * Shows the user's cart as a list of shops, each with a nested list of items, under a
 * delivery-address header and above a footer with the selected count, total price, select-all box
 * and checkout button. Every server call runs in a CartFoodAsyncTask, which picks the request from
 * its first parameter and reports back through the static mHandler with a what-code. The handler
 * then updates the list, the footer, and the cart count and price kept in Const and in the
 * cartnumprice preferences. Selection flags live on the CartView objects in mList; IsCheck sets
 * them all at once, item checkboxes set one and call getChoiceData, and both rebuild mCartPutList,
 * the fid and quantity pairs sent at checkout. Quantity buttons send a +1 or -1 request and reload
 * the whole cart when it succeeds.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.CartView;
import com.tortatix.gldjuser.data.OrderView;
import com.tortatix.gldjuser.data.ResultView;
import com.tortatix.gldjuser.data.ShopCart;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.myself.UserAddrActivity_;
import com.tortatix.gldjuser.shopcart.OrderActivity;
import com.tortatix.gldjuser.start.ShoppingDetailsActivity;
import com.tortatix.gldjuser.start.FoodShopToFoodActivity;
import com.tortatix.gldjuser.start.activity.SpikeDetailActivity;
import com.tortatix.gldjuser.util.LogUtils;
import com.tortatix.gldjuser.view.IBtnCallListener;
import com.tortatix.gldjuser.view.ImageLoaderPicture;
import com.tortatix.gldjuser.view.MyListView;
import com.tortatix.gldjuser.view.onCheckedChanged;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements onCheckedChanged so that the item rows built by CartAdapter report checkbox changes
 * back through getChoiceData, and OnClickListener for the footer submit button, the address header
 * and the empty-cart button.
 */
public class ShoppingCartFragment extends Fragment implements
		OnClickListener, onCheckedChanged {
	/**
	 * Set in onAttach by casting the host activity; the empty-cart button calls transferMsg on it.
	 */
	IBtnCallListener btnCallListener;
	// 地址UI
	private TextView address_username;
	private TextView address_userphone;
	private TextView address_useraddress;
	private LinearLayout address_layout;
	private RelativeLayout address_show;
	private RelativeLayout address_unshow;

	// 店铺名列表
	private List<ShopCart> mList = new ArrayList<ShopCart>();
	ShopCart shopCart = new ShopCart();
	/**
	 * Replaced with a new CartAdapter by both getadapter and IsCheck rather than being refreshed
	 * in place.
	 */
	CartAdapter ShopAdapter;
	// 勾选的个数
	int num_choice = 0;
	// 所有的商品个数
	int mCount = 0;
	/**
	 * Only the most recently shown dialog is tracked; closeProgressDialog dismisses it and clears
	 * the field.
	 */
	private ProgressDialog baseProgressDialog = null;
	/**
	 * These footer texts are also read back as numbers: getadapter parses them into Const.CARTNUM
	 * and Const.CARTPRICE, and onClick parses the price to decide whether checkout may start, so
	 * they must stay plain integer and decimal strings.
	 */
	TextView food_num;
	TextView food_all_price;
	private ListView shopcart_list1;
	/**
	 * An AsyncTask can run only once, so each request builds a new task and stores it here.
	 */
	CartFoodAsyncTask cartFoodAsyncTask;
	// view赋值类
	ResultView mResult = new ResultView();
	CheckBox cb_cart_all;
	Button price_submit;
	private TextView title_name;
	private TextView title_right_text;
	private ImageView top_back;
	private ImageView top_img;
	private Button button;
	// userid and zoneid
	SharedPreferences sp;

	// 添加和删除后更新购物车球的值
	SharedPreferences CartSp;
	/**
	 * Shared by the handler and getadapter; every write is committed at once.
	 */
	SharedPreferences.Editor editor;
	DecimalFormat decimalFormat;

    /**
     * Inflated in onCreateView before carInit, which attaches them to the list and looks up the
     * footer's views.
     */
    private View BottomView;
    private View mAddressview;
	/**
	 * The handler's case 4 shows exactly one of these two layouts, depending on whether the loaded
	 * cart is empty.
	 */
	private LinearLayout uncart_layout;
	private LinearLayout cart_layout;
	//判断库存不足时是否显示+1的数字控制
	boolean ISUp = false ;

	// 提交购物车参数
	ArrayList<OrderView> mCartPutList = new ArrayList<OrderView>();
	/**
	 * Builds the views, then starts the first load if a uid is stored. mHandler is assigned after
	 * the load starts, but onPostExecute runs on the main thread only after this method returns,
	 * so the handler is in place before any result arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shoppingcart, null);
		// The format always prints two decimals with a point, whatever the device locale; for
		// example, 3.5 prints as "3.50", which Float.parseFloat reads back.
		decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		CartSp = getActivity().getSharedPreferences("cartnumprice", Context.MODE_PRIVATE);
		// An empty uid means no user is logged in; the check below relies on this.
		sp = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		Const.ZONEID = sp.getString("zoneid", "");
		Const.UID = sp.getString("uid", "");
		
		// The address header and totals footer are separate layouts added to the list, so they
		// scroll with the shops.
		mAddressview=LayoutInflater.from(getActivity()).inflate(R.layout.shopcart_top_address, null);
        BottomView=LayoutInflater.from(getActivity()).inflate(R.layout.shopcart_allfood_price, null);
        
		// Both setup methods need the header and footer inflated above.
		AddressInit(mAddressview);
		carInit(view);

		// 判断是否登陆
		if (Const.UID == null || Const.UID.equals("")) {

			// Const.INTOSTART = 1 marks that login was started from here; onResume reloads the
			// cart once it sees this flag and a non-empty uid.
			Intent intent = new Intent(getActivity(), LoginActivity_.class);
			Const.INTOSTART = 1;
			startActivity(intent);
		} else {
			// The dialog stays open until the handler receives case 4 or 8, or until
			// initGetCartFoodView finds no network.
			showProgressDialog("正在加载中...");
			initGetCartFoodView();
		}

		// The task posts its results here by what-code: 4 means the cart list loaded, 16 an
		// increment was answered, 7 a decrement was answered, 9 checkout was answered, and 8 means
		// a request returned null. The handler is static and is replaced each time the view is
		// created; results that come after this fragment left its activity are dropped.
		mHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				if (getActivity() == null) return;
				switch (msg.what) {
				// Checkout answer. Statuses other than "1" and "0" only close the dialog.
				case 9:
					mResult = (ResultView) msg.obj;
					closeProgressDialog();
					if (mResult != null) {
						if (mResult.getStatus().equals("1")) {

							// The first shop's address must carry a uid; the order screen then
							// receives that address and mCartPutList, the selected fids and
							// quantities.
							if (mList != null
									&& mList.get(0).getmAddress().getUid().length() > 0) {
								Intent intent = new Intent(getActivity(),
										OrderActivity.class);
								intent.putExtra("address", mList.get(0)
										.getmAddress());
								intent.putExtra("order", mCartPutList);
								startActivity(intent);
							} else {
								Common.DisplayToast(getActivity(), "收货地址不能为空！",
										Toast.LENGTH_LONG);
							}
						} else if (mResult.getStatus().equals("0")) {
							Common.DisplayToast(getActivity(),
									mResult.getFail(), 2);
						}
					}
					break;
				// A new cart replaces mList entirely, so any selections made before the reload are
				// lost.
				case 4:
					mList = (List<ShopCart>) msg.obj;
					closeProgressDialog();
					if (mList != null && mList.size( ) > 0) {
						// The first shop's result status "0" is how an empty cart is reported.
						if(mList.get(0).getmResultView().getStatus().equals("0")){
							//mList为0显示页面
							uncart_layout.setVisibility(View.VISIBLE);
							cart_layout.setVisibility(View.GONE);
						}else{
							//mList有数据
							cart_layout.setVisibility(View.VISIBLE);
							uncart_layout.setVisibility(View.GONE);
							// IsCheck selects every available item, checking the select-all box
							// may run IsCheck again through its listener, and getadapter finally
							// writes the server's totals into the footer.
							IsCheck(true);
							cb_cart_all.setChecked(true);
							getadapter();
						}
					}
					// Re-read from preferences after every load.
					Const.ZONEID = sp.getString("zoneid", "");
					Const.UID = sp.getString("uid", "");
					break;
				// Any request whose helper returned null ends here, including add, remove and
				// checkout.
				case 8:
					closeProgressDialog();
					Common.DisplayToast(getActivity(), "没有相关数据！",
							Toast.LENGTH_LONG);
					break;
				// Increment answer. Const.ADDPRICE is the tapped item's unit price, set in the
				// plus handler. For example, CARTNUM 3 and CARTPRICE 25.5 with ADDPRICE 4.5 become
				// 4 and 30.0; the reload started here then overwrites both from the server totals
				// in getadapter.
				case 16:
					mResult = (ResultView) msg.obj;
					closeProgressDialog();
					if (mResult.getStatus() != null) {
						if (mResult.getStatus().equals("1")) {
							Const.CARTNUM += 1;
							initGetCartFoodView();
							Const.CARTPRICE += Const.ADDPRICE;
							editor = CartSp.edit();
							editor.putInt("cart_num", Const.CARTNUM);
							editor.putFloat("cart_price", Const.CARTPRICE);
							editor.commit();
							ISUp = false;
						} else if (mResult.getStatus().equals("0")) {
							Common.DisplayToast(getActivity(),
									mResult.getFail(), 2);
							// On this stock message the row quantity was already raised on screen;
							// rebuilding the adapter shows mList's quantity again, and ISUp makes
							// the next plus tap keep the number unchanged until an increment or
							// decrement succeeds.
							if(mResult.getFail().contains("商品超出库存数量")){
								ISUp = true;
								getadapter();
								
							}
						}
					}
					break;
				// Decrement answer, the mirror of case 16: the count drops by 1 and the price by
				// the item's unit price before the reload.
				case 7:
					mResult = (ResultView) msg.obj;
					closeProgressDialog();
					if (mResult.getStatus() != null) {
						if (mResult.getStatus().equals("1")) {
							Const.CARTNUM -= 1;
							initGetCartFoodView();
							Const.CARTPRICE -= Const.ADDPRICE;
							editor = CartSp.edit();
							editor.putInt("cart_num", Const.CARTNUM);
							editor.putFloat("cart_price", Const.CARTPRICE);
							editor.commit();
							ISUp = false;
						} else if (mResult.getStatus().equals("0")) {
							Common.DisplayToast(getActivity(),
									mResult.getFail(), 2);
						}
					}
					break;

				default:
					break;
				}
			}
		};
		return view;
	}

    /**
     * Rebuilds the shop list from mList and fills the header and footer from the first shop, which
     * carries the address and the whole cart's totals. getAllnum must be an integer string and
     * getAllmoney a decimal string, or the parsing throws.
     */
    private void getadapter() {
		ShopAdapter = new CartAdapter(getActivity(), mList);
		ShopAdapter.setOnCheckedChanged(ShoppingCartFragment.this);
		shopcart_list1.setAdapter(ShopAdapter);
		if (mList != null && mList.size() > 0) {
			// A name or street on the address shows address_unshow and hides address_show; with
			// neither, the reverse.
			if (mList.get(0).getmAddress().getUname().length() > 0
					|| mList.get(0).getmAddress().getAddress().length() > 0) {
				address_show.setVisibility(View.GONE);
				address_unshow.setVisibility(View.VISIBLE);
			} else {
				address_show.setVisibility(View.VISIBLE);
				address_unshow.setVisibility(View.GONE);
			}
			// The footer text is parsed back just below; for example, allmoney "12.5" shows as
			// "12.50", and CARTPRICE becomes 12.5 and is saved with the count.
			food_num.setText(mList.get(0).getAllnum());
			food_all_price.setText(decimalFormat.format(Float
					.parseFloat(mList.get(0).getAllmoney())));
			address_username.setText(mList.get(0).getmAddress().getUname());
			address_userphone.setText(mList.get(0).getmAddress().getPhone());
			// Shown as the city from Const.CityName, then address2, then address, separated by
			// spaces.
			address_useraddress.setText(Const.CityName + " "+ mList.get(0).getmAddress().getAddress2()+" "
					+ mList.get(0).getmAddress().getAddress());
			//计算购物车个数和总价
			Const.CARTNUM = Integer.parseInt(food_num.getText().toString());
			Const.CARTPRICE = Float.parseFloat(food_all_price.getText()
					.toString());
			editor = CartSp.edit();
			editor.putInt("cart_num", Const.CARTNUM);
			editor.putFloat("cart_price", Const.CARTPRICE);
			editor.commit();

		}
	}

	/**
	 * Public and static, so it can be reached without this fragment; in this class it is assigned
	 * only in onCreateView.
	 */
	public static Handler mHandler;

	/**
	 * Sets up the title bar with only the title shown, then the list, footer controls and both
	 * content layouts.
	 */
	private void carInit(View view) {
		title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText("购物车");
		title_right_text = (TextView) view
				.findViewById(R.id.title_right_text);
		top_back = (ImageView) view.findViewById(R.id.top_back);
		top_img = (ImageView) view.findViewById(R.id.top_img);
		top_img.setVisibility(View.GONE);
		title_right_text.setVisibility(View.GONE);
		top_back.setVisibility(View.GONE);

		shopcart_list1 = (ListView) view.findViewById(R.id.shopcart_list1);
		// The header and footer are added here, before IsCheck or getadapter sets any adapter on
		// the list.
		shopcart_list1.addHeaderView(mAddressview);
		shopcart_list1.addFooterView(BottomView);
		button = (Button) view.findViewById(R.id.button);
		cb_cart_all = (CheckBox) BottomView.findViewById(R.id.cart_checkbox);
		food_num = (TextView) BottomView.findViewById(R.id.id_food_num);
		food_all_price = (TextView) BottomView
				.findViewById(R.id.id_food_all_price);
		price_submit = (Button) BottomView.findViewById(R.id.price_submit);

		uncart_layout = (LinearLayout) view
				.findViewById(R.id.uncart_layout);
		cart_layout = (LinearLayout) view
				.findViewById(R.id.cart_layout);

		//返回首页点击事件
		button.setOnClickListener(this);
		price_submit.setOnClickListener(this);
		// Checking selects all available items and restores the server's totals. Unchecking clears
		// selections only when every item was selected, so a box cleared by getChoiceData after
		// one item was unchecked leaves the others alone.
		cb_cart_all.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked == true) {
					LogUtils.i("头部几个按钮初始化");
					IsCheck(true);
					num_choice=mCount;
					if(mList!=null && mList.size()>0){
						food_num.setText(mList.get(0)
								.getAllnum());
						food_all_price
								.setText(decimalFormat.format(Float
										.parseFloat(mList.get(0)
												.getAllmoney())));
					}
				} else if (num_choice == mCount) {
					// Example: with 5 items, unchecking one makes getChoiceData count 4 of 5 and
					// clear this box; 4 differs from mCount 5, so nothing else is cleared.
					// Clearing the box while all 5 are chosen empties the selection and zeroes the
					// footer.
					IsCheck(false);
					num_choice = 0;
					food_num.setText("0");
					food_all_price.setText("0.00");
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void IsCheck(boolean ischeck) {
	
		LogUtils.i("IsCheck");
		// Reset before the count so that repeated calls do not add up.
		mCount = 0;
		int Shopcount = mList.size();
		ArrayList<CartView> cartFoods;
		// The submit list is rebuilt from scratch: it holds every available item when checking and
		// stays empty when unchecking. mCount ends as the number of items across all shops.
		mCartPutList = new ArrayList<OrderView>();
		for (int i = 0; i < Shopcount; i++) { // 所有采购的店铺
			shopCart = mList.get(i);
			cartFoods = shopCart.getmCartView();
			int foodcount = cartFoods.size();
			for (int j = 0; j < foodcount; j++) { // 单个店铺里的全部商品
				CartView cartFood = cartFoods.get(j);
				// Items with zero stock, a closed shop or status "1" are never selected.
				cartFood.setIscheck(ischeck && !cartFood.getStock().equals("0")
						&& !cartFood.getShopstatus().equals("0") && !cartFood.getStatus().equals("1"));
				cartFoods.set(j, cartFood);
				mCount += 1;
				if(cartFood.getIscheck()){
					OrderView mOrder=new OrderView();
					mOrder.setFid(cartFood.getFid());
					mOrder.setStock(cartFood.getQuantity());
					mCartPutList.add(mOrder);
				}
			}
			shopCart.setmCartView(cartFoods);
			mList.set(i, shopCart);
		}
		// A new adapter is needed because rows are drawn only from the CartView flags.
		ShopAdapter = new CartAdapter(getActivity(), mList);
		ShopAdapter.setOnCheckedChanged(ShoppingCartFragment.this);
		shopcart_list1.setAdapter(ShopAdapter);
	}

	@Override
	public void getChoiceData(int position, boolean isChoice) {
		num_choice = 0;
		int Shopcount = mList.size();
		ArrayList<CartView> cartFoods;
		float Totalprice = 0;
		int TotalNum = 0;
		int TotalCount = 0;
		// Rebuilt on each call so unchecked items drop out of the checkout list.
		mCartPutList = new ArrayList<OrderView>();
		for (int i = 0; i < Shopcount; i++) { // 所有采购的店铺
			ShopCart shopCart = mList.get(i);
			cartFoods = shopCart.getmCartView();
			int foodcount = cartFoods.size();
			for (int j = 0; j < foodcount; j++) { // 单个店铺里的全部商品
				CartView cartFood = cartFoods.get(j);
			
				// Counts every item, checked or not, for the select-all test below.
				TotalCount++;
				if (cartFood.getIscheck() == true) {
					String num = cartFood.getQuantity();
					String price = cartFood.getPrice();
					num_choice += 1;
					// Quantity is parsed as an int and price as a float; for example, 2 at "3.50"
					// plus 1 at "4.00" gives 11.0, shown as "11.00" with TotalNum 3.
					Totalprice += Integer.parseInt(num)
							* Float.parseFloat(price);
					TotalNum += Integer.parseInt(num);
					OrderView mOrder=new OrderView();
					mOrder.setFid(cartFood.getFid());
					mOrder.setStock(cartFood.getQuantity());
					mCartPutList.add(mOrder);
				}
			}
		}

		// 计算选择的商品总个数、总价
		food_num.setText(TotalNum + "");
		food_all_price.setText(decimalFormat.format(Totalprice));

		// The select-all box is checked only when every item is checked and at least one exists.
		// Changing its state runs its listener, so checking the last item also runs IsCheck(true)
		// and resets the footer to the server totals.
		if (num_choice == TotalCount && num_choice > 0) {
			cb_cart_all.setChecked(true);
		} else {
			cb_cart_all.setChecked(false);
		}
	}

	/**
	 * Wires the address header; the whole address area opens the address list when tapped.
	 */
	private void AddressInit(View view) {
		address_layout = (LinearLayout) view
				.findViewById(R.id.id_address_layout);
		address_username = (TextView) view.findViewById(R.id.username);
		address_userphone = (TextView) view.findViewById(R.id.userphone);
		address_useraddress = (TextView) view.findViewById(R.id.useraddress);
		address_show = (RelativeLayout) view.findViewById(R.id.address_show);
		address_unshow = (RelativeLayout) view
				.findViewById(R.id.address_unshow);



		// Hidden at first; getadapter decides which address layout to show once the cart is
		// loaded.
		address_show.setVisibility(View.GONE);
		address_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.price_submit:
			showProgressDialog("正在加载中...");
			// A footer price of "0.00" means nothing is selected, so no checkout request is sent
			// and the dialog is closed.
			if (Float.parseFloat(food_all_price.getText().toString()) > 0) {
				initOrderView();
			} else {

				Common.DisplayToast(getActivity(), "请选择所要购买商品！",
						Toast.LENGTH_LONG);
				closeProgressDialog();
			}

			break;
		case R.id.id_address_layout:

			// fromtype "1" is passed on to the address screen.
			Intent intent = new Intent(getActivity(), UserAddrActivity_.class);
			intent.putExtra("fromtype", "1");
			startActivity(intent);
			break;
		case R.id.button:

			btnCallListener.transferMsg();
			break;

		default:
			break;
		}
	}

	/**
	 * One row per shop, each holding a nested MyListView of that shop's items through
	 * Simpleadapter. The onCheckedChanged listener is kept here and used by the item rows.
	 */
	public class CartAdapter extends BaseAdapter {
		private MyListView list2;
		private Context mContext;
		private List<ShopCart> mData;
		private onCheckedChanged listener;

		public CartAdapter(Context context, List<ShopCart> mList) {
			mContext = context;
			mData = mList;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup arg2) {
			{ // filled for every position, so a recycled row never keeps another shop
				contentView = LayoutInflater.from(mContext).inflate(
						R.layout.shopcart_cart_listitem, null);

				TextView shopname = (TextView) contentView
						.findViewById(R.id.shopName);
				shopname.setText(mData.get(position).getSitename());
				TextView shoptime = (TextView) contentView
						.findViewById(R.id.shoptime);
				shoptime.setText("营业时间  "
						+ mData.get(position).getService_time_start() + "-"
						+ mData.get(position).getService_time_end());
				LinearLayout setshop_layout = (LinearLayout) contentView
						.findViewById(R.id.setshop_layout);
				setshop_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(mContext,
								FoodShopToFoodActivity.class);
						intent.putExtra("titlename", mData.get(position)
								.getSitename());
						intent.putExtra("siteid", mData.get(position)
								.getSiteid());
						mContext.startActivity(intent);
					}
				});
				list2 = (MyListView) contentView.findViewById(R.id.list2);
				list2.setAdapter(new Simpleadapter(mContext, mData
						.get(position).getmCartView(), R.layout.shopcart_childs,
						position));

			}
			return contentView;
		}

		/**
		 * Both places that build a CartAdapter call this right after construction, so the listener
		 * is set before any row is drawn.
		 */
		public void setOnCheckedChanged(onCheckedChanged listener) {
			this.listener = listener;

		}

		/**
		 * Binds one CartView per item row. Position starts as the shop's index, but the minus and
		 * plus handlers overwrite it with a quantity, and it is shared by every row of the shop.
		 */
		class Simpleadapter extends CommonAdapter<CartView> {
			int Position = 0;

			public Simpleadapter(Context context, List<CartView> datas,
					int layoutId, int groupPosition) {
				super(context, datas, layoutId);

				Position = groupPosition;
			}

			@Override
			public void convert(final ViewHolders holder, final CartView t) {

				TextView name = holder.getView(R.id.cart_food_name);
				name.setText(t.getName());

				TextView price = holder.getView(R.id.id_food_price);
				price.setText("￥" + t.getPrice());
				ImageView images = holder.getView(R.id.cart_food_image);
				final ImageView cart_ms_image = holder
						.getView(R.id.cart_ms_image);
				ImageLoader.getInstance().displayImage(
						t.getDefault_image().toString(),
						images,
						new ImageLoaderPicture(mContext).getOptions(),
						new SimpleImageLoadingListener());

				final CheckBox cart_checkbox = holder
						.getView(R.id.cart_item_checkbox);
				boolean ischeck = t.getIscheck();
				cart_checkbox.setOnCheckedChangeListener(null); // a reused row still holds the listener of its last food
                  cart_checkbox.setChecked(ischeck);
				
				final TextView food_number = holder
						.getView(R.id.cart_food_number);
				food_number.setText(t.getQuantity());

				TextView id_food_num = holder.getView(R.id.id_food_num);
				final Button food_down = holder.getView(R.id.food_down);
				Button food_up = holder.getView(R.id.food_up);

				// Only the first matching note is shown: no stock, then shop closed, then status
				// "1". These are the same three cases that IsCheck never selects.
				if (t.getStock().equals("0")) {
					id_food_num.setVisibility(View.VISIBLE);
					id_food_num.setText("（库存不足）");
				} else if (t.getShopstatus().equals("0")) {
					id_food_num.setVisibility(View.VISIBLE);
					id_food_num.setText("（店铺休息）");
				} else if (t.getStatus().equals("1")) {
					id_food_num.setVisibility(View.VISIBLE);
					id_food_num.setText("（产品已下架）");

				} else {
					id_food_num.setVisibility(View.GONE);
				}

				// When Is_miao is "1", the marker image is shown and a tap opens
				// SpikeDetailActivity instead of ShoppingDetailsActivity.
				if (t.getIs_miao().equals("1")) {
					cart_ms_image.setVisibility(View.VISIBLE);
				} else {
					cart_ms_image.setVisibility(View.GONE);
				}
				RelativeLayout cart_layout = holder
						.getView(R.id.cart_layout);

				cart_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (t.getIs_miao().equals("1")) {
							Intent intent = new Intent(mContext,
									SpikeDetailActivity.class);
							intent.putExtra("fid", t.getFid());
							intent.putExtra("shopstatus", t.getShopstatus());
							mContext.startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,
									ShoppingDetailsActivity.class);
							intent.putExtra("titlename", t.getName());
							intent.putExtra("fid", t.getFid());
							intent.putExtra("zoneid", Const.ZONEID);
							mContext.startActivity(intent);
						}

					}
				});

				// Both quantity buttons start from this value bound from the CartView, not from
				// the text on screen; the row is rebuilt with the server's quantity after each
				// successful reload.
				final int cartnum = Integer.parseInt(food_number.getText()
						.toString());
				// The flag is written to the CartView itself, which getChoiceData then reads when
				// it rescans the cart.
				cart_checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton arg0,
									final boolean choice) {
								cart_checkbox.setChecked(choice);
								t.setIscheck(choice);

								// Unavailable items are forced back to unchecked before the totals
								// are recomputed.
								if (t.getStock().equals("0")
										|| t.getShopstatus().equals("0")
										|| t.getStatus().equals("1")) {
									cart_checkbox.setChecked(false);
									t.setIscheck(false);
									listener .getChoiceData(holder.getPositon()	,false);									
								} else {
									listener.getChoiceData(holder.getPositon(),choice);
								}
							}
						});
				// 减
				food_down.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Example: with quantity 3, a tap sends "-1", shows "2" at once, and
						// stores the unit price in Const.ADDPRICE for the handler's case 7.
						Position = cartnum;

						if (Position > 1) {
							showProgressDialog("正在加载中...");
							if (Common.isNetworkConnected(getActivity())) {
								cartFoodAsyncTask = new CartFoodAsyncTask();
								cartFoodAsyncTask.execute(
										"initDelCartView" , Const.UID,
										t.getFid(),"-1");
								Const.ADDPRICE = Float.parseFloat(t.getPrice());
								Position = Position - 1;
								food_number.setText( Position+ "");
							} else {
								closeProgressDialog();
								Common.DisplayToast(getActivity(), "通信失败,请检查网络!",
										Toast.LENGTH_LONG);
							}

						} else if (Position <= 1) {
							// At quantity 1, a confirmed removal sends the same "-1" request
							// instead of showing 0.
							new AlertDialog.Builder(mContext)
									.setTitle("是否移除此商品？")
									.setInverseBackgroundForced(true)
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													showProgressDialog("正在加载中...");
													cartFoodAsyncTask = new CartFoodAsyncTask();
													cartFoodAsyncTask.execute(
															"initDelCartView",
															Const.UID,
															t.getFid(),"-1");
													Const.ADDPRICE = Float
															.parseFloat(t
																	.getPrice());
													Position = Position - 1;
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													dialog.dismiss();
													dialog.cancel();
												}
											})

									.create()
									.show();
						}
					}
				});
				// 加
				food_up.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Example: with quantity 5, the text shows 6; if the last increment was
						// refused for stock (ISUp), it keeps showing 5.
						Position = cartnum;
						showProgressDialog("正在加载中...");
						if (Common.isNetworkConnected(getActivity())) {
							cartFoodAsyncTask = new CartFoodAsyncTask();
							cartFoodAsyncTask.execute("initAddCartView",
									Const.UID, t.getFid(),"1");
						} else {
							closeProgressDialog();
							Common.DisplayToast(getActivity(), "通信失败,请检查网络!",
									Toast.LENGTH_LONG);
							return;
						}
						// Set after execute, but the result reaches the handler on the main thread
						// only after this click returns, so the handler still reads this price.
						Const.ADDPRICE = Float.parseFloat(t.getPrice());
						Position = Position + 1;
						if(ISUp){
							food_number.setText( (Position-1) + "");
						}else{
							food_number.setText( Position+ "");
						}
							
					}
				});

			}

		}
	}

	@SuppressWarnings("rawtypes")
	class CartFoodAsyncTask extends AsyncTask<String, String, String> {
		private List<ShopCart> cart; // not mList, which the main thread reads meanwhile (the cart loads twice)

		@Override
		protected String doInBackground(String... params) {
			// An unknown action leaves res empty, and onPostExecute then sends no message.
			String res = "";
			if (params[0].equals("initcartfood")) {

				// Results go into the task's cart and the shared field mResult, and onPostExecute
				// hands them to the handler. A null from the helper becomes message 8.
				cart = new ArrayList<ShopCart>();
				// Replaces the empty list built just above; a null result becomes "mi_error".
				cart = JsonProcessHelper.jsonProcess_getcartfood("getcart", Const.UID,
						Const.ZONEID);
				if (null != cart) {
					res = "state_topFlash";
				} else {
					res = "mi_error";
				}

			} else if (params[0].equals("initAddCartView")) {
				// Add and remove results go into the shared mResult, which onPostExecute then
				// passes on as the message object.
				mResult = new ResultView();

				mResult = JsonProcessHelper.jsonProcess_getaddcart("addcart",
						params[1], params[2], params[3]);
				if (null != mResult) {
					res = "state_status";
				} else {
					res = "mi_error";
				}

			} else if (params[0].equals("initDelCartView")) {
				mResult = new ResultView();

				mResult = JsonProcessHelper.jsonProcess_getaddcart("addcart",
						params[1], params[2], params[3]);
				if (null != mResult) {
					res = "state_status1";
				} else {
					res = "mi_error";
				}

			} else if (params[0].equals("initorder")) {
				mResult = new ResultView();

				// Uses the first shop's address item_id and mCartPutList as last built by IsCheck
				// or getChoiceData.
				mResult = JsonProcessHelper.jsonProcess_getsubmitcheckout(
						"submit_check_out", mList.get(0).getmAddress()
								.getItem_id(), Const.UID,  mCartPutList);
				if (null != mResult) {
					res = "state_order";
				} else {
					res = "mi_error";
				}
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("state_topFlash")) {
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = cart;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_status")) {
				Message msg = Message.obtain();
				msg.what = 16;
				msg.obj = mResult;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_status1")) {
				Message msg = Message.obtain();
				msg.what = 7;
				msg.obj = mResult;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_order")) {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = mResult;
				mHandler.sendMessage(msg);
			} else if (result.equals("mi_error")) {
				Message msg = Message.obtain();
				msg.what = 8;
				mHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * Called from onCreateView, onStart, onResume and the handler after a successful add or
	 * remove. With no network, it closes any open dialog and shows a toast instead.
	 */
	void initGetCartFoodView() {
		if (Common.isNetworkConnected(getActivity())) {
			cartFoodAsyncTask = new CartFoodAsyncTask();
			cartFoodAsyncTask.execute("initcartfood");
		} else {
			closeProgressDialog();
			Common.DisplayToast(getActivity(), "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Starts checkout with the current selection; with no network, it closes the dialog opened by
	 * onClick.
	 */
	void initOrderView() {
		if (Common.isNetworkConnected(getActivity())) {
			cartFoodAsyncTask = new CartFoodAsyncTask();
			cartFoodAsyncTask.execute("initorder");
		} else {
			closeProgressDialog();
			Common.DisplayToast(getActivity(), "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Each call creates a new dialog. Back can cancel it, but that does not stop a running task.
	 */
	public void showProgressDialog(String str) {

		baseProgressDialog = new ProgressDialog(getActivity());
		baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		baseProgressDialog.setIndeterminate(false);
		baseProgressDialog.setMessage(str);
		baseProgressDialog.setCancelable(true);
		baseProgressDialog.show();
	}

	/**
	 * Calling it with no dialog open does nothing, so handler cases can close unconditionally.
	 */
	public void closeProgressDialog() {
		if (baseProgressDialog != null) {
			baseProgressDialog.dismiss();
			baseProgressDialog = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		initGetCartFoodView();

	}

	@Override
	public void onAttach(Activity activity) {
		btnCallListener = (IBtnCallListener) activity;
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// After a login started from this fragment, reloads the cart once a uid exists and clears
		// the flag so it happens only once.
		if (Const.INTOSTART == 1) {
			if (Const.UID != null && !Const.UID.equals("")) {
				initGetCartFoodView();
				Const.INTOSTART = 0;
				num_choice = mCount;
			}
		}
	}

}
