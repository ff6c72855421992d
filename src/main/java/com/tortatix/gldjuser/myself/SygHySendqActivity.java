/*
 * Drives the errand order form. onCreate reads helpyou and clears the Const hand-over fields.
 * initView shapes the form for the service and starts the tag and default-address requests.
 * onResume takes picked addresses and buy places from Const. Every server call runs in
 * SygAsyncTask, whose what code routes the result to one handler case. sendAddr, getAddr, buyTip,
 * shipfee, bonusid and bonusmoney tie these together: changing either end calls getShipfee, each
 * fee reply clears the bonus, and showTotal recomputes the sum. Submit and bonus selection both
 * need a positive fee.
 */
package com.tortatix.gldjuser.myself;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.help.Tip;
import com.tortatix.frame.SygJsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.SygBuyaddr;
import com.tortatix.gldjuser.data.SygPricekind;
import com.tortatix.gldjuser.data.SygSendtag;
import com.tortatix.gldjuser.data.UserAddress;
import com.tortatix.gldjuser.start.sygou.SygUserBonusActivity;
import com.tortatix.gldjuser.view.MyGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Errand order form. Extra "helpyou": 2 帮我送 (from a send address), 3 帮我取; SygHyBuyActivity is
 * the same form with 1 帮我买 (from a buy place, or nearby). Tags and price kinds come from the
 * server; the ship fee is asked for whenever both ends are known; a bonus can then be picked.
 * Submit saves the order and opens the checkout.
 */
@EActivity(R.layout.syg_hyform)
public class SygHySendqActivity extends BaseActivity {
	@ViewById
	ImageView top_back;
	@ViewById
	TextView title_name;
	@ViewById
	LinearLayout buyaddr_lay, sendaddr_lay, weight_lay, price_lay;
	@ViewById
	TextView buyaddr_text, sendaddr_text, getaddr_text, shipfee_text, bonus_text, total_text;
	@ViewById
	MyGridView tag_grid;
	@ViewById
	Spinner pricekind_spinner;
	@ViewById
	EditText syg_title, syg_weight, syg_price, syg_xiaofee, syg_mark;
	@ViewById
	Button syg_submit;

	/**
	 * Defaults to 1 when no extra is given, which is how the buy form gets its mode.
	 */
	private int helpyou = 1;
	/** 1 while the send address is being picked, 2 for the receive address. */
	private int pickWhich = 2;
	private UserAddress sendAddr, getAddr;
	private Tip buyTip;
	private ArrayList<SygPricekind> pricekinds = new ArrayList<SygPricekind>();
	/**
	 * shipfee stays 0 until a fee arrives; bonusClick and submitClick treat 0 or below as having
	 * no fee.
	 */
	private float shipfee = 0, bonusmoney = 0;
	private String bonusid = "";
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helpyou = getIntent().getIntExtra("helpyou", 1);
		// Clearing the static hand-over fields stops a pick left from an earlier screen from being
		// applied in the first onResume.
		Const.selAddr = null;
		Const.gbuytip = null;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeProgressDialog();
				switch (msg.what) {
				case 1: // tags and price kinds
					SygSendtag tag = (SygSendtag) msg.obj;
					// Only ret "200" fills the grid and spinner; otherwise pricekinds stays empty,
					// and submitClick then sends an empty setting id.
					if (tag != null && "200".equals(tag.getRet())) {
						tag_grid.setAdapter(new ArrayAdapter<String>(SygHySendqActivity.this,
								R.layout.syg_tag_item, tag.getItemtype()));
						pricekinds = tag.getPricekind();
						ArrayList<String> values = new ArrayList<String>();
						for (SygPricekind kind : pricekinds)
							values.add(kind.getValue());
						pricekind_spinner.setAdapter(new ArrayAdapter<String>(SygHySendqActivity.this,
								android.R.layout.simple_spinner_item, values));
					}
					break;
				case 2: // default address
					ArrayList<UserAddress> addrs = (ArrayList<UserAddress>) msg.obj;
					// The default address is applied only while neither end has been chosen, so it
					// cannot overwrite a pick made before this reply arrives. In 帮我送 it fills the
					// send end; in the other modes it fills the receive end.
					if (addrs != null && addrs.size() > 0 && sendAddr == null && getAddr == null) {
						setAddr(helpyou == 2 ? 1 : 2, addrs.get(0));
					}
					break;
				case 3: // ship fee
					PhpJsonBean fee = (PhpJsonBean) msg.obj;
					if (fee != null && "200".equals(fee.getStatus())) {
						// A status 200 whose data does not parse still shows the text but counts
						// the fee as 0, which blocks both submit and bonus selection.
						try {
							shipfee = Float.parseFloat(fee.getData());
						} catch (Exception e) {
							shipfee = 0;
						}
						shipfee_text.setText("￥" + fee.getData() + "（" + fee.getDistance() + "km）");
					} else {
						shipfee = 0;
						shipfee_text.setText("");
						Common.DisplayToast(SygHySendqActivity.this, fee != null ? fee.getMessage()
								: "通信失败,请检查网络!", Toast.LENGTH_LONG);
					}
					// A bonus chosen for the old fee may not fit the new one.
					bonusid = "";
					bonusmoney = 0;
					bonus_text.setText("");
					showTotal();
					break;
				case 4: // order saved
					PhpJsonBean order = (PhpJsonBean) msg.obj;
					if (order == null) {
						Common.DisplayToast(SygHySendqActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					} else if ("200".equals(order.getStatus())) {
						// The pay screen gets the order id and mainq from the reply plus the item
						// title; finishing here means back from the pay screen does not return to
						// this form.
						Intent intent = new Intent(SygHySendqActivity.this, SygPaySubActivity_.class);
						intent.putExtra("orderid", order.getMain_id());
						intent.putExtra("mainq", order.getMainq());
						intent.putExtra("wupname", syg_title.getText().toString().trim());
						startActivity(intent);
						finish();
					} else {
						Common.DisplayToast(SygHySendqActivity.this, order.getMessage(), Toast.LENGTH_LONG);
					}
					break;
				}
			}
		};
	}

	@AfterViews
	void initView() {
		title_name.setText(helpyou == 1 ? "帮我买" : helpyou == 2 ? "帮我送" : "帮我取");
		// Buy mode shows the buy place and price rows; send and take modes show the send address
		// and weight rows instead.
		buyaddr_lay.setVisibility(helpyou == 1 ? View.VISIBLE : View.GONE);
		price_lay.setVisibility(helpyou == 1 ? View.VISIBLE : View.GONE);
		sendaddr_lay.setVisibility(helpyou == 1 ? View.GONE : View.VISIBLE);
		weight_lay.setVisibility(helpyou == 1 ? View.GONE : View.VISIBLE);
		// Starts as nearby; getBuyaddr keeps reporting null until a place with a point is picked.
		buyaddr_text.setText("就近购买");
		tag_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				syg_title.setText(parent.getItemAtPosition(position).toString());
			}
		});
		syg_xiaofee.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Every edit of the tip field recomputes the total; text that is not a number counts
			// as 0 through getXiaofee.
			public void afterTextChanged(Editable s) {
				showTotal();
			}
		});
		// Both requests share one dialog, and each reply closes it in the handler, so the first
		// reply to arrive closes it.
		showProgressDialog("数据加载中....");
		new SygAsyncTask().execute("sendtag");
		new SygAsyncTask().execute("defaultaddr");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The address screens hand their pick over through Const and finish without a result.
		if (Const.selAddr != null) {
			// pickWhich, set by pickAddr before the address screen opened, decides which end the
			// returned address fills.
			setAddr(pickWhich, Const.selAddr);
			Const.selAddr = null;
		}
		// A new buy place is kept in buyTip for the fee and for getBuyaddr, and the fee is
		// requested again.
		if (Const.gbuytip != null) {
			buyTip = Const.gbuytip;
			Const.gbuytip = null;
			buyaddr_text.setText(buyTip.getName());
			getShipfee();
		}
	}

	private void setAddr(int which, UserAddress addr) {
		// The shown text is the name, two spaces and the phone, then the address on a second line.
		String text = addr.getUname() + "  " + addr.getPhone() + "\n" + addr.getAddress();
		if (which == 1) {
			sendAddr = addr;
			sendaddr_text.setText(text);
		} else {
			getAddr = addr;
			getaddr_text.setText(text);
		}
		getShipfee();
	}

	/** Asks for the fee from the start point (buy place, send address, or nearby) to the receiver. */
	private void getShipfee() {
		// No fee is requested without a receiver. In buy mode the start is the picked place, or
		// the receiver's own point when nearby, because lat1 starts as the receiver's point. In
		// send and take modes nothing is requested until the send address exists.
		if (getAddr == null)
			return;
		String lat1 = getAddr.getLat(), lng1 = getAddr.getLng();
		if (helpyou == 1 && buyTip != null && buyTip.getPoint() != null) {
			lat1 = buyTip.getPoint().getLatitude() + "";
			lng1 = buyTip.getPoint().getLongitude() + "";
		} else if (helpyou != 1) {
			if (sendAddr == null)
				return;
			lat1 = sendAddr.getLat();
			lng1 = sendAddr.getLng();
		}
		// The argument order is start latitude, start longitude, end latitude, end longitude.
		new SygAsyncTask().execute("shipfee", lat1, lng1, getAddr.getLat(), getAddr.getLng());
	}

	/**
	 * Empty or non-numeric tip text gives 0, so the total can always be computed.
	 */
	private float getXiaofee() {
		try {
			return Float.parseFloat(syg_xiaofee.getText().toString().trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private void showTotal() {
		// The total is fee plus tip minus bonus, floored at 0: fee 8, tip 2 and bonus 5 give 5.00,
		// while fee 3, tip 0 and bonus 5 give 0.00.
		float total = Math.max(0, shipfee + getXiaofee() - bonusmoney);
		total_text.setText("￥" + new DecimalFormat("0.00").format(total));
	}

	@Click(R.id.top_back)
	void backClick() {
		finish();
	}

	@Click(R.id.buyaddr_lay)
	void buyaddrClick() {
		// The buy place screen hands its pick back through Const.gbuytip, which onResume reads.
		startActivity(new Intent(this, SygBuyAddrActivity.class));
	}

	@Click(R.id.sendaddr_lay)
	void sendaddrClick() {
		pickAddr(1);
	}

	@Click(R.id.getaddr_lay)
	void getaddrClick() {
		pickAddr(2);
	}

	private void pickAddr(int which) {
		pickWhich = which;
		Intent intent = new Intent(this, SygUserAddrActivity_.class);
		// The address list opens in select-only mode, and isSend is true only when the send end is
		// being chosen.
		intent.putExtra("isOnlySel", true);
		intent.putExtra("isSend", which == 1);
		startActivity(intent);
	}

	@Click(R.id.bonus_lay)
	void bonusClick() {
		// A bonus is refused while shipfee is 0 or below; otherwise the fee goes along as a float
		// extra.
		if (shipfee <= 0) {
			Common.DisplayToast(this, "请先选择地址", Toast.LENGTH_LONG);
			return;
		}
		Intent intent = new Intent(this, SygUserBonusActivity.class);
		intent.putExtra("shipfee", shipfee);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 with RESULT_OK sets the bonus id and amount. An amount that does not parse
		// counts as 0, while its text is still shown as given.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			bonusid = data.getStringExtra("itemid");
			try {
				bonusmoney = Float.parseFloat(data.getStringExtra("typemoney"));
			} catch (Exception e) {
				bonusmoney = 0;
			}
			bonus_text.setText("-￥" + data.getStringExtra("typemoney"));
			showTotal();
		}
	}

	@Click(R.id.syg_submit)
	void submitClick() {
		// Checks run in order: title, send address (send and take only), receiver, then a positive
		// fee. Only the first miss is shown.
		if (syg_title.getText().toString().trim().equals("")) {
			Common.DisplayToast(this, helpyou == 1 ? "请填写要买的东西" : "请填写物品", Toast.LENGTH_LONG);
		} else if (helpyou != 1 && sendAddr == null) {
			Common.DisplayToast(this, "请选择发货地址", Toast.LENGTH_LONG);
		} else if (getAddr == null) {
			Common.DisplayToast(this, "请选择收货地址", Toast.LENGTH_LONG);
		} else if (shipfee <= 0) {
			Common.DisplayToast(this, "配送费获取失败,请重新选择地址", Toast.LENGTH_LONG);
		} else {
			showProgressDialog("正在提交....");
			// Positions matter: 1 title, 2 weight, 3 price, 4 price kind setting id, 5 mark, 6
			// tip. doInBackground passes them to save_order in its own order.
			new SygAsyncTask().execute("saveorder", syg_title.getText().toString().trim(),
					syg_weight.getText().toString().trim(), syg_price.getText().toString().trim(),
					pricekinds.size() > 0 ? pricekinds.get(pricekind_spinner.getSelectedItemPosition())
							.getSetting_id() : "", syg_mark.getText().toString().trim(), getXiaofee() + "");
		}
	}

	class SygAsyncTask extends AsyncTask<String, String, Object> {
		/**
		 * Set in doInBackground and read in onPostExecute, so each task carries the handler case
		 * of its own call; every call uses a new task instance.
		 */
		private int what;

		@Override
		protected Object doInBackground(String... params) {
			// Read for every call, including the two that do not send it.
			String uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
			if (params[0].equals("sendtag")) {
				what = 1;
				return SygJsonProcessHelper.jsonProcess_sendtag("get_sendtag");
			} else if (params[0].equals("defaultaddr")) {
				what = 2;
				return SygJsonProcessHelper.jsonProcess_getuserAddr("get_user_addr", uid, "1");
			} else if (params[0].equals("shipfee")) {
				what = 3;
				return SygJsonProcessHelper.jsonProcess_getshipfee("get_ship_fee", params[1],
						params[2], params[3], params[4]);
			}
			// Any mode not matched above is the save call, which reads getAddr, sendAddr, bonusid
			// and buyTip from the activity when it runs; submitClick has already checked getAddr.
			what = 4;
			return SygJsonProcessHelper.jsonProcess_getsaveorder("save_order", uid,
					getAddr.getItem_id(), sendAddr != null ? sendAddr.getItem_id() : "",
					params[6], helpyou + "", params[1], params[2], params[3], params[4],
					params[5], bonusid, getBuyaddr());
		}

		@Override
		protected void onPostExecute(Object result) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	}

	/** The buy place for 帮我买, or null ("{}" is sent) for nearby and for the other two services. */
	private SygBuyaddr getBuyaddr() {
		if (helpyou != 1 || buyTip == null || buyTip.getPoint() == null)
			return null;
		// The tip name becomes the address and the tip address the road; the coordinates become
		// strings by plain concatenation.
		SygBuyaddr addr = new SygBuyaddr();
		addr.setAddress(buyTip.getName());
		addr.setRoad(buyTip.getAddress());
		addr.setLat(buyTip.getPoint().getLatitude() + "");
		addr.setLng(buyTip.getPoint().getLongitude() + "");
		return addr;
	}
}
