/*
 * Edits or creates one delivery address for the user. When a UserAddress extra is given, initViews
 * fills the form from it. A map place picked on another screen comes back through the static
 * Const.gbuytip, and onResume takes it only when pickPlace started the pick and the tip object has
 * changed. Saving checks the inputs, then sends in the background either the map form (when a
 * latitude is known) or the zone form with area and zone ids from preferences. The handler shows
 * the server message and closes the screen on status "1".
 */
package com.tortatix.gldjuser.myself;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.help.Tip;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.UserAddress;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 新增/修改收货地址. The place is picked on the map screen (BuyaddaddressPoiActivity or its keyword
 * screen), which hands it back through Const.gbuytip.
 */
@EActivity(R.layout.addaddress)
public class AddaddressActivity extends BaseActivity {
	@ViewById
	ImageView top_back;
	@ViewById
	TextView title_name, map_addr;
	@ViewById
	EditText uname, phone, map_number;
	@ViewById
	Button btn_save;

	private Handler mHandler;
	private SharedPreferences sp;
	private UserAddress myAddress;
	/**
	 * itemid stays empty for a new address and holds the edited address's id otherwise; an empty
	 * lat is what marks an address with no map point, both in initViews and in saveClick.
	 */
	private String itemid = "", lat = "", lng = "", map_location = "";
	/** the tip present before the map screen was opened; a different one is the new pick */
	private Tip oldTip;
	private boolean picking = false;

	@AfterViews
	void initViews() {
		myAddress = (UserAddress) getIntent().getSerializableExtra("myAddress");
		if (myAddress != null) {
			title_name.setText("修改地址");
			itemid = myAddress.getItem_id();
			uname.setText(myAddress.getUname());
			phone.setText(myAddress.getPhone());
			// Null coordinates become empty strings, so the equals checks here and in saveClick
			// cannot throw.
			lat = myAddress.getLat() == null ? "" : myAddress.getLat();
			lng = myAddress.getLng() == null ? "" : myAddress.getLng();
			// An address with no map point shows its whole text in the detail field; one with a
			// point fills the map place and the detail separately and keeps its map_location.
			if (lat.equals("")) {
				map_number.setText(myAddress.getAddress());
			} else {
				map_addr.setText(myAddress.getMap_addr());
				map_number.setText(myAddress.getMap_number());
				map_location = myAddress.getMap_location();
			}
		} else {
			title_name.setText("新增地址");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		// Only status "1" returns RESULT_OK and finishes; any other status shows the server
		// message and leaves the form open for another try.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeProgressDialog();
				PhpJsonBean result = (PhpJsonBean) msg.obj;
				if (result == null) {
					Common.DisplayToast(AddaddressActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					return;
				}
				Common.DisplayToast(AddaddressActivity.this, result.getMessage(), Toast.LENGTH_LONG);
				if ("1".equals(result.getStatus())) {
					setResult(RESULT_OK);
					finish();
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		Tip tip = Const.gbuytip;
		// A tip is taken only when this screen started the pick, Const.gbuytip now holds a
		// different object than before, and that object has a point; a tip without coordinates is
		// ignored. Clearing Const.gbuytip afterwards stops a later resume from applying it again.
		if (picking && tip != null && tip != oldTip && tip.getPoint() != null) {
			map_addr.setText(tip.getName());
			map_location = tip.getAddress();
			lat = tip.getPoint().getLatitude() + "";
			lng = tip.getPoint().getLongitude() + "";
			Const.gbuytip = null;
		}
		// Reset on every resume, so a tip that appears after some other screen returns is not
		// applied.
		picking = false;
	}

	@Click(R.id.top_back)
	void backClick() {
		finish();
	}

	@Click(R.id.map_addr)
	void pickPlace() {
		// Remembers the current tip object, so onResume can tell a fresh pick from one that was
		// already there.
		oldTip = Const.gbuytip;
		picking = true;
		Intent intent = new Intent(this, BuyaddaddressPoiActivity_.class);
		// an address that has a point opens the map there
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		startActivity(intent);
	}

	@Click(R.id.btn_save)
	void saveClick() {
		final String name = uname.getText().toString().trim();
		final String tel = phone.getText().toString().trim();
		final String number = map_number.getText().toString().trim();
		// Checks run in order: contact and phone present, phone accepted by Common.isMobileNO,
		// then either a map point or a typed detail. Only the first failing rule is shown.
		if (name.equals("") || tel.equals("")) {
			Common.DisplayToast(this, "请输入联系人和电话!", Toast.LENGTH_LONG);
		} else if (!Common.isMobileNO(tel)) {
			Common.DisplayToast(this, "请输入正确的手机号!", Toast.LENGTH_LONG);
		} else if (lat.equals("") && number.equals("")) {
			Common.DisplayToast(this, "请选择收货地址!", Toast.LENGTH_LONG);
		} else {
			showProgressDialog("正在提交...");
			new AsyncTask<String, String, PhpJsonBean>() {
				@Override
				protected PhpJsonBean doInBackground(String... params) {
					String uid = sp.getString("uid", "");
					// with a map point the map form is saved, otherwise the address of the chosen zone
					if (!lat.equals("")) {
						return JsonProcessHelper.jsonProcess_adduserAddrmap("add_user_addr_map", uid,
								name, map_addr.getText().toString(), number, tel, lat, lng, itemid,
								map_location);
					}
					return JsonProcessHelper.jsonProcess_adduserAddr("add_user_addr_ince", uid, name,
							number, tel, sp.getString("areaid", ""), sp.getString("zoneid", ""), itemid);
				}

				@Override
				protected void onPostExecute(PhpJsonBean result) {
					// The result, null on failure, goes to the handler, which closes the dialog
					// and reads only obj.
					mHandler.obtainMessage(1, result).sendToTarget();
				}
			}.execute();
		}
	}
}
