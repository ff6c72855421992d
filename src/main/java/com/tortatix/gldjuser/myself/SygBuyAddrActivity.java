/*
 * Lets the user pick a delivery address for a purchase. Saved rows from AccountDB are listed, and
 * tapping one writes its name, address and coordinates into the shared Const.gbuytip, then closes
 * the screen. Tapping the address field instead opens BuyaddaddressPoiActivity_ and closes this
 * screen. The activity owns the cursor and database opened in initView and closes both in
 * onDestroy, while AccountListAdapter reads rows from that same cursor.
 */
package com.tortatix.gldjuser.myself;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.AccountDB;
import com.tortatix.gldjuser.common.Const;

/**
 * 选择购买收货地址
 */
public class SygBuyAddrActivity extends BaseActivity implements View.OnClickListener {
	private ImageView top_back;
	private TextView title_name;
	private TextView myaddview;
	private EditText buyaddr;
	private ListView listView;
	private AccountListAdapter accountAdapter;
	private AccountDB accountDB;
	/**
	 * Shared with AccountListAdapter. Column 1 is the name, 2 the address, 3 the latitude and 4
	 * the longitude, as read below.
	 */
	private Cursor acccursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syg_selbuyaddr);
		initView();
	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		title_name = (TextView) findViewById(R.id.title_name);
		buyaddr = (EditText) findViewById(R.id.buyaddr);
		myaddview = (TextView) findViewById(R.id.myaddview);
		listView = (ListView) findViewById(R.id.listView);

		title_name.setText("选择购买地址");

		top_back.setOnClickListener(this);
		buyaddr.setOnClickListener(this);

		accountDB = new AccountDB(this);
		acccursor = accountDB.select();
		// The saved-address header is shown only when at least one saved row exists.
		if (acccursor != null && acccursor.getCount() > 0) {
			myaddview.setVisibility(View.VISIBLE);
		} else {
			myaddview.setVisibility(View.GONE);
		}

		accountAdapter = new AccountListAdapter(acccursor, this);
		listView.setAdapter(accountAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.buyaddr:
			Intent intent = new Intent(SygBuyAddrActivity.this,
					BuyaddaddressPoiActivity_.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	static class ViewHolder {
		TextView item_name;
		TextView item_distance;
		TextView item_address;
	}

	/**
	 * Binds cursor rows by position. getItem returns only the position, so row data must be read
	 * through the cursor.
	 */
	public class AccountListAdapter extends BaseAdapter {
		private Context context;
		private Cursor accursor;

		public AccountListAdapter(Cursor accursor, Context context) {
			this.accursor = accursor;
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null cursor gives an empty list rather than an exception.
			return accursor != null ? accursor.getCount() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is none to recycle; otherwise the cached ViewHolder
			// avoids repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_listview, null);
				holder.item_name = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.item_distance = (TextView) convertView
						.findViewById(R.id.item_distance);
				holder.item_address = (TextView) convertView
						.findViewById(R.id.item_address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 设置数据
			if (accursor.getCount() > position) {
				accursor.moveToPosition(position);
				holder.item_name.setText(accursor.getString(1));
				holder.item_address.setText(accursor.getString(2));
			}
			// A new listener is set on each bind so it captures this row's position, and the
			// cursor is moved back to that row before reading.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 返回到上个界面
					Const.gbuytip = new Tip();
					accursor.moveToPosition(position);
					Const.gbuytip.setName(accursor.getString(1));
					Const.gbuytip.setAddress(accursor.getString(2));
					String lat = accursor.getString(3);// latitude
					String lng = accursor.getString(4);// longitude
					// Coordinates are stored as strings. If either one fails to parse, the tip
					// keeps its name and address but gets no position.
					try {
						double latdb = Double.parseDouble(lat);
						double lngdb = Double.parseDouble(lng);
						LatLonPoint point = new LatLonPoint(latdb, lngdb);
						Const.gbuytip.setPostion(point);
					} catch (Exception e) {
					}
					finish();// 返回 并且 定位
				}
			});
			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the cursor before the database that produced it; the adapter must not be used
		// after this point.
		if (acccursor != null && !acccursor.isClosed()) {
			acccursor.close();
		}
		if (accountDB != null) {
			accountDB.close();
		}
	}
}
