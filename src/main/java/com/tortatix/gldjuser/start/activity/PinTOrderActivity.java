/*
 * Shows a confirmation screen for a single group-buy or presale item, lets the user choose a
 * delivery address and payment method, submits the order and opens the matching payment screen.
 * onCreate reads the item ids from the intent and starts an OrderAsyncTask; the task runs the
 * network call in the background and posts a numbered Message to mHandler, which updates the views
 * on the main thread. Const.SPIKETOSALE == 1 switches the title and every request to the presale
 * endpoints. After a successful save, the return from payment is caught either in onActivityResult
 * or in onResume through static flags on PayActivity. The static orderid makes that follow-up
 * navigation run only once.
 */
package com.tortatix.gldjuser.start.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.PayDemoActivity;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.CommonAdapter;
import com.tortatix.gldjuser.adapter.ViewHolders;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.OrderCartView;
import com.tortatix.gldjuser.data.OrderView;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.PintOrder;
import com.tortatix.gldjuser.data.UserAddress;
import com.tortatix.gldjuser.myself.PinTuanlookActivity_;
import com.tortatix.gldjuser.myself.UserAddrActivity_;
import com.tortatix.gldjuser.order.PayActivity;
import com.tortatix.gldjuser.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in fields that both the handler and the background task read, so the address
 * id and payment type chosen on screen are what the save request sends.
 */
public class PinTOrderActivity extends BaseActivity implements View.OnClickListener
{
	private TextView title_name;
	private TextView title_right_text;
	private ImageView top_img, top_back;
	private LinearLayout id_address_layout;
	private MyListView order_list;
	private RadioGroup pay_radiogroup;
	private RadioButton Weixin_pay, Zfb_pay, Online_pay;
	private Button order_submit;
	private TextView total_price, peisong_price, food_price;
	RelativeLayout address_show, address_unshow;
	TextView username, userphone, useraddress;

	private SharedPreferences sp;
	/**
	 * Filled from the loaded order (case 4) or from the default address (case 14), then sent with
	 * the save-order request; it stays null if neither supplies one.
	 */
	private String mAddress_item_id;// 首选地址ID
	/**
	 * Amount shown as the total and handed to the payment screens; it is a "0.00"-formatted string
	 * when both price and shipping fee parse.
	 */
	private String totalmoney = "";
	/**
	 * Sent as a string in the save-order request and used in case 16 to pick the payment screen.
	 */
	private int payTypeId = 2;// 0-货到付款 2-微信支付 1-支付宝支付
	private String paytype = "在线支付享受折扣价";

	private ArrayList<OrderCartView> OrderCartList = new ArrayList<OrderCartView>();
	ArrayList<OrderView> mOrderList = new ArrayList<OrderView>();
	OrderAsyncTask mOrderAsyncTask;

	private String yhqId = "0";
	/**
	 * Sent unchanged as the cer_type argument of every save-order request.
	 */
	private String cer_type = "3";

	private String fid = "";
	private String tuanid = "";
	private PintOrder ptOrder;
	/**
	 * Static, so onResume and onActivityResult can see the id saved in case 16; clearing it to ""
	 * stops the post-payment navigation from running twice.
	 */
	public static String orderid = "";
	private Handler mHandler;
	private ArrayList<UserAddress> initList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pintorder);
		isCleanimage = false;
		order_list = (MyListView) findViewById(R.id.order_mylist);
		pay_radiogroup = (RadioGroup) findViewById(R.id.pay_radiogroup);
		Weixin_pay = (RadioButton) findViewById(R.id.order_weixin_RadioButton1);
		Zfb_pay = (RadioButton) findViewById(R.id.order_zfb_RadioButton3);
		Online_pay = (RadioButton) findViewById(R.id.order_online_RadioButton2);

		// Builds the label for the cash-on-delivery radio button, with the discount hint rendered
		// in red through Html.fromHtml.
		String mKeyword = "<font color=#FF0000>" + paytype + "</font>";
		Online_pay.setText(Html.fromHtml("\u8d27\u5230\u4ed8\u6b3e\uff08" + mKeyword + "\uff09"));
		order_submit = (Button) findViewById(R.id.order_submit);
		id_address_layout = (LinearLayout) findViewById(R.id.id_address_layout);
		id_address_layout.setOnClickListener(this);
		address_show = (RelativeLayout) findViewById(R.id.address_show);
		address_unshow = (RelativeLayout) findViewById(R.id.address_unshow);
		username = (TextView) findViewById(R.id.username);
		userphone = (TextView) findViewById(R.id.userphone);
		useraddress = (TextView) findViewById(R.id.useraddress);
		food_price = (TextView) findViewById(R.id.food_price);
		peisong_price = (TextView) findViewById(R.id.peisong_price);
		total_price = (TextView) findViewById(R.id.total_price);
		order_submit.setOnClickListener(this);

		TopTitleinit();

		// Without extras, fid and tuanid stay "" and are sent that way in the requests.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			fid = bundle.getString("fid");
			tuanid = bundle.getString("tuanid");
		}
		// The dialog is closed by handler case 4 or 8, or by the offline branch of
		// initGetFoodView.
		showProgressDialog("正在加载中...");
		initGetFoodView();

		pay_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// 0-货到付款 2-微信支付 1-支付宝支付
				if (checkedId == R.id.order_weixin_RadioButton1)
				{
					payTypeId = 2;
					// Example: price "12.5" and ship fee "3" give 15.5, so totalmoney becomes
					// "15.50"; with no order loaded, the null ptOrder throws and p stays "".
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					String p = "";
					try
					{
						p = decimalFormat.format(Float.parseFloat(ptOrder.getPrice()));
						// If the ship fee does not parse, p keeps the price-only value formatted
						// above; with no order loaded or no price, p stays "".
						float total = Float.parseFloat(ptOrder.getPrice())
								+ Float.parseFloat(ptOrder.getShip_fee());

						p = decimalFormat.format(total);
					}
					catch (Exception e)
					{

					}
					totalmoney = "" + p;
				}
				else if (checkedId == R.id.order_zfb_RadioButton3)
				{
					payTypeId = 1;
					// Same total as the WeChat branch; only payTypeId differs.
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					String p = "";
					try
					{
						p = decimalFormat.format(Float.parseFloat(ptOrder.getPrice()));
						float total = Float.parseFloat(ptOrder.getPrice())
								+ Float.parseFloat(ptOrder.getShip_fee());
						p = decimalFormat.format(total);
					}
					catch (Exception e)
					{

					}
					totalmoney = "" + p;

				}
				else if (checkedId == R.id.order_online_RadioButton2)
				{
					// Cash on delivery shows the market price alone, with no shipping fee added.
					payTypeId = 0;
					totalmoney = ptOrder != null ? ptOrder.getMarket_price() : "";
				}
				total_price.setText("￥" + totalmoney);
			}
		});

		// Assigned after initGetFoodView starts the task, which works because onPostExecute runs
		// on the main thread and so cannot run before onCreate returns.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// 在这里过滤收到的事件，
				switch (msg.what)
				{
				// Order details loaded; only status "1" fills the screen, and any other status
				// shows the server message and closes the activity.
				case 4:
				{
					closeProgressDialog();
					ptOrder = (PintOrder) msg.obj;
					String status = ptOrder.getStatus();
					if (status != null && status.equals("1"))
					{
						String uname = ptOrder.getUname();
						// A non-empty name means the order already carries an address, so the
						// filled address block is shown instead of the prompt.
						if (uname != null && !uname.equals(""))
						{
							address_show.setVisibility(View.GONE);
							address_unshow.setVisibility(View.VISIBLE);
							username.setText(ptOrder.getUname());
							mAddress_item_id = ptOrder.getAddritemid();
							userphone.setText(ptOrder.getPhone());
							useraddress.setText(ptOrder.getAddress());
						}
						else
						{
							address_show.setVisibility(View.VISIBLE);
							address_unshow.setVisibility(View.GONE);
						}

						// The list always holds one row with quantity "1", built from the order's
						// name and price.
						OrderCartList = new ArrayList<OrderCartView>();
						OrderCartView cart = new OrderCartView();
						cart.setFname(ptOrder.getName());
						cart.setStock("1");
						cart.setPrice(ptOrder.getPrice());
						OrderCartList.add(cart);
						order_list.setAdapter(new OrderAdapter(PinTOrderActivity.this,
								OrderCartList, R.layout.orderlist_item));
						// Starts as the raw price so something is shown if a parse fails;
						// otherwise it becomes the formatted price plus shipping, e.g. "9.9" + "2"
						// gives "11.90".
						totalmoney = ptOrder.getPrice();
						try
						{
							DecimalFormat decimalFormat = new DecimalFormat("0.00");
							float total = Float.parseFloat(ptOrder.getPrice())
									+ Float.parseFloat(ptOrder.getShip_fee());
							totalmoney = decimalFormat.format(total);
						}
						catch (Exception e)
						{

						}

						food_price.setText("￥" + ptOrder.getPrice());
						peisong_price.setText("￥" + ptOrder.getShip_fee());
						total_price.setText("￥" + totalmoney);

					}
					else
					{
						Common.DisplayToast(PinTOrderActivity.this, ptOrder.getMessage(),
								Toast.LENGTH_LONG);
						Log.i("mLog", ptOrder.getMessage() + "100");
						finish();
					}
				}
					break;
				// Any failed initorder or initpay request ends here; unlike a bad status in case
				// 4, the activity stays open.
				case 8:// 其它错误
				{
					closeProgressDialog();
					Common.DisplayToast(PinTOrderActivity.this, "接口数据获取失败",
							Toast.LENGTH_LONG);
				}
					break;
				// Address list returned after the address screen closes; the first entry with
				// is_default "1" is shown, and if none is marked, the previous display is kept.
				case 14:
				{
					initList = (ArrayList<UserAddress>) msg.obj;
					int len = initList.size();
					for (int i = 0; i < len; i++)
					{
						UserAddress addata = initList.get(i);
						String isdef = addata.getIs_default();
						if (isdef != null && isdef.equals("1"))
						{
							// 设置默认地址
							address_show.setVisibility(View.GONE);
							address_unshow.setVisibility(View.VISIBLE);
							username.setText(addata.getUname());
							mAddress_item_id = addata.getItem_id();
							userphone.setText(addata.getPhone());
							useraddress.setText(addata.getAddress());
							break;
						}
					}
				}
					break;
				// Result of the save-order request; status "1" stores the returned order and group
				// ids before choosing a payment path.
				case 16:
				{
					closeProgressDialog();
					PhpJsonBean jsonResult = (PhpJsonBean) msg.obj;
					if (jsonResult != null && jsonResult.getStatus().equals("1"))
					{
						orderid = jsonResult.getMain_id();
						tuanid = jsonResult.getTuan_id();
						// WeChat path: the amount is sent in cents, e.g. totalmoney "15.50" gives
						// 1550.0, sent as "1550"; an empty total sends "0".
						if (payTypeId == 2)
						{
							// 0-货到付款 2-微信支付 1-支付宝支付
							Intent intent = new Intent(PinTOrderActivity.this,
									PayActivity.class);
							intent.putExtra("orderid", orderid);
							String foodmoney = totalmoney;
							float money = 0;
							if (foodmoney != null && !foodmoney.equals(""))
							{
								money = Float.parseFloat(foodmoney) * 100;
							}
							intent.putExtra("price", "" + Math.round(money));
							intent.putExtra("ordertype", "1");
							startActivity(intent);
						}
						else if (payTypeId == 1 || payTypeId == 3)
						{
							Intent intent = new Intent(PinTOrderActivity.this,
									PayDemoActivity.class);
							Bundle b = new Bundle();
							b.putString("subject",
									getResources().getString(R.string.title));
							b.putString("body", orderid);
							b.putString("price", totalmoney);
							b.putString("ordertype", "1");
							intent.putExtras(b);
							startActivityForResult(intent, 0);
						}
						else if (payTypeId == 0)
						{
							Intent intent = new Intent(PinTOrderActivity.this,
									MenuFragmentActivity.class);
							startActivity(intent);
							Const.INTOSTART = 3;
							finish();
						}

					}
					else
					{
						// On failure, the server message is shown only when a response object
						// exists; the activity stays open so the user can retry.
						if (jsonResult != null)
						{
							Common.DisplayToast(PinTOrderActivity.this,
									jsonResult.getMessage(), Toast.LENGTH_LONG);
						}
						Log.i("mLog", (jsonResult != null ? jsonResult.getMessage() : "") + "200");
					}
				}
				// Case 16 reaches here by fall-through, and default only breaks, so nothing more
				// runs.
				default:
					break;
				}
			}
		};
	}

	/**
	 * Sets up the title bar: the right-side text and image are hidden, and the back arrow simply
	 * finishes the activity.
	 */
	private void TopTitleinit()
	{
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("拼团订单");
		// The same flag that selects presale requests in OrderAsyncTask switches the title.
		if (Const.SPIKETOSALE == 1)
		{
			title_name.setText("预售订单");
		}
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_img = (ImageView) findViewById(R.id.top_img);
		top_img.setVisibility(View.GONE);
		title_right_text.setVisibility(View.GONE);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

	}

	/**
	 * Request code 0 comes back from the Alipay screen and request code 1 from the address list;
	 * non-OK results are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{

			if (requestCode == 0)
			{
				// A non-empty orderid means case 16 saved an order that has not yet been followed
				// up.
				if (orderid != null && !orderid.equals(""))
				{
					orderid = "";
					// Group-buy orders open the group view with the tuanid returned by the save
					// request, while presale orders return to the main menu.
					if (Const.SPIKETOSALE != 1)
					{
						Intent intent = new Intent(PinTOrderActivity.this,
								PinTuanlookActivity_.class);
						intent.putExtra("tuanid", tuanid);
						intent.putExtra("istuanpay", "1");
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(PinTOrderActivity.this,
								MenuFragmentActivity.class);
						startActivity(intent);
						Const.INTOSTART = 3;
					}
					finish();
				}
			}
			else if (requestCode == 1)
			{
				// Reloads the user's addresses so case 14 can show the default one after the list
				// was edited.
				new OrderAsyncTask().execute("getuseraddr");// 获取地址
			}
		}
	}
	/**
	 * Catches the return from the WeChat PayActivity using its static flags. The flags are reset
	 * to "" and -1 first, so later resumes skip this block.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if (PayActivity.ordertype != null && PayActivity.ordertype.equals("1"))
		{
			PayActivity.ordertype = "";
			if (PayActivity.isMainPay == 0)// 支付成功
			{
				PayActivity.isMainPay = -1;
				if (orderid != null && !orderid.equals(""))
				{
					orderid = "";
					if (Const.SPIKETOSALE != 1)
					{
						Intent intent = new Intent(PinTOrderActivity.this,
								PinTuanlookActivity_.class);
						intent.putExtra("tuanid", tuanid);
						intent.putExtra("istuanpay", "1");
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(PinTOrderActivity.this,
								MenuFragmentActivity.class);
						startActivity(intent);
						Const.INTOSTART = 3;
					}
					finish();
				}
			}
		}
	}
	/**
	 * The submit button and the address row are the only two views registered with this listener.
	 */
	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
		case R.id.order_submit:
			Log.i("mLog", "点击提交订单");
			initpayView();
			break;
		case R.id.id_address_layout:
			// 跳转到地址列表
			Intent intent = new Intent(PinTOrderActivity.this, UserAddrActivity_.class);
			intent.putExtra("fromtype", "2");
			startActivityForResult(intent, 1);
			break;
		}

	}

	/**
	 * Loads the order details; when offline there is nothing to show, so the activity closes.
	 */
	void initGetFoodView()
	{

		if (Common.isNetworkConnected(this))
		{
			mOrderAsyncTask = new OrderAsyncTask();
			mOrderAsyncTask.execute("initorder");
		}
		else
		{
			closeProgressDialog();
			Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
			finish();
		}
	}

	/**
	 * Submits the order; when offline the activity stays open so the user can retry.
	 */
	void initpayView()
	{
		if (Common.isNetworkConnected(this))
		{
			Log.i("mLog", "点击提交订单");
			showProgressDiaNo("正在提交...");
			mOrderAsyncTask = new OrderAsyncTask();
			mOrderAsyncTask.execute("initpay");
		}
		else
		{
			closeProgressDialog();
			Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
		}
	}
	/**
	 * The single command string chooses one of three requests. The result is kept in the task's
	 * fields and passed on through mHandler; an unknown command returns "", which onPostExecute
	 * ignores.
	 */
	class OrderAsyncTask extends AsyncTask<String, String, String>
	{
		private PintOrder pintord;
		private PhpJsonBean phpJson;
		private PhpJsonBean addresult;
		private ArrayList<UserAddress> lists;

		@Override
		protected String doInBackground(String... arg0)
		{
			String res = "";
			if (arg0[0].equals("initorder"))
			{
				// The user id comes from the loginInfo preferences and is "" when not logged in.
				sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
				String uid = sp.getString("uid", "");
				// The presale call takes fid and uid; the group-buy call also takes tuanid, and
				// the order of its arguments differs.
				if (Const.SPIKETOSALE == 1)
				{
					pintord = JsonProcessHelper.jsonProcess_getyushousure(
							"yushou_order_sure", fid, uid);
				}
				else
				{
					pintord = JsonProcessHelper.jsonProcess_pintordsure(
							"pintuan_order_sure_ship_fee", uid, fid, tuanid);
				}

				// Only a null result counts as failure here; the server status is checked later in
				// handler case 4.
				if (pintord != null)
				{
					res = "state_topFlash";
				}
				else
				{
					res = "mi_error";
				}
			}
			else if (arg0[0].equals("initpay"))
			{
				Log.i("mLog", "进入请求前");
				sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
				String uid = sp.getString("uid", "");
				// Both save calls send the address id, cer_type and payTypeId; only the group-buy
				// call also sends tuanid.
				if (Const.SPIKETOSALE == 1)
				{
					Log.i("mLog", "预售");
					phpJson = JsonProcessHelper.jsonProcess_pintsaveord(
							"yushou_save_order", fid, uid, mAddress_item_id,
							cer_type, payTypeId + "");

				}else
				{
					Log.i("mLog", "拼团");
					phpJson = JsonProcessHelper.jsonProcess_pintsaveord(
							"pintuan_save_order", fid, uid, tuanid,
							mAddress_item_id, cer_type, payTypeId + "");

				}
				if (phpJson != null)
				{
					Log.i("mLog", "请求成功");
					res = "state_pay";
				}
				else
				{
					Log.i("mLog", "请求失败");
					res = "mi_error";
				}
			}
			else if (arg0[0].equals("getuseraddr"))
			{
				sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
				String uid = sp.getString("uid", "");
				lists = JsonProcessHelper.jsonProcess_getuserAddr(
						"get_user_addr_ince", uid, "1");
				// A null list means the request failed, while an empty list still counts as
				// success.
				if (lists != null)
				{
					res = "getaddrok";
				}
				else
				{
					res = "getaddrerror";
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Maps each result string to a handler code: state_topFlash to 4, state_pay to 16,
			// mi_error to 8, getaddrok to 14 and getaddrerror to 15, which the handler's default
			// branch ignores.
			if (result.equals("state_topFlash"))
			{
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = pintord;
				mHandler.sendMessage(msg);
			}
			else if (result.equals("state_pay"))
			{
				Message msg = Message.obtain();
				msg.what = 16;
				msg.obj = phpJson;
				mHandler.sendMessage(msg);
			}
			else if (result.equals("mi_error"))
			{
				Message msg = Message.obtain();
				msg.what = 8;
				mHandler.sendMessage(msg);
			}
			else if (result.equals("getaddrok"))
			{
				Message msg = Message.obtain();
				msg.obj = lists;
				msg.what = 14;
				mHandler.sendMessage(msg);
			}
			else if (result.equals("getaddrerror"))
			{
				Message msg = Message.obtain();
				msg.what = 15;
				mHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Binds each cart row to its name, "x" plus the quantity, and "￥" plus the price.
	 */
	class OrderAdapter extends CommonAdapter<OrderCartView>
	{
		public OrderAdapter(Context context, List<OrderCartView> datas, int layoutId)
		{
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolders holder, OrderCartView t)
		{
			holder.setText(R.id.foodname, t.getFname());
			holder.setText(R.id.foodnum, "x" + t.getStock());
			holder.setText(R.id.foodprice, "￥" + t.getPrice());
		}
	}
}
