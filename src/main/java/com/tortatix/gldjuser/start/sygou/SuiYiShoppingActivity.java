/*
 * Loads the errand-service home for the saved position and fills it in. onCreate binds the views
 * and click targets, shows a progress dialog and starts getAsyncTask. That task reads lat and lng
 * from the loginInfo preferences and requests the index. The result goes to mHandler, which closes
 * the dialog; only when the reply's ret is "200" does it fill the title, banner, courier count,
 * user count, rules and service grid. onClick routes the back button, order list, user count and
 * banner; the banner opens its link only once a load has set a non-empty bannerhref.
 */
package com.tortatix.gldjuser.start.sygou;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.SygJsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.SuiYiGouData;
import com.tortatix.gldjuser.start.StartBannerWebViewActivity;
import com.tortatix.gldjuser.start.activity.adapter.SYGTitleListAdapter;
import com.tortatix.gldjuser.view.MyGridView;

/**
 * Errand-service home: banner, service tiles (buy / send / get / other, see SYGTitleListAdapter),
 * couriers nearby, how many use it (opens SYGUseEveryActivity), the fee rules, and the user's
 * errand orders. Loaded for the current position.
 */
public class SuiYiShoppingActivity extends BaseActivity implements View.OnClickListener {
	private ImageView syg_banner;
	private MyGridView syg_grid;
	private TextView title_name, syg_empnum, syg_useevery, syg_rule;
	/**
	 * Empty until a successful load, so a banner tap before then does nothing.
	 */
	private String bannerhref = "";
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syg_index);
		findViewById(R.id.top_back).setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		TextView myorder = (TextView) findViewById(R.id.title_right_text);
		myorder.setText("我的订单");
		myorder.setOnClickListener(this);
		syg_banner = (ImageView) findViewById(R.id.syg_banner);
		syg_banner.setOnClickListener(this);
		syg_grid = (MyGridView) findViewById(R.id.syg_grid);
		syg_empnum = (TextView) findViewById(R.id.syg_empnum);
		syg_useevery = (TextView) findViewById(R.id.syg_useevery);
		syg_useevery.setOnClickListener(this);
		syg_rule = (TextView) findViewById(R.id.syg_rule);
		title_name.setText("随意购");
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeProgressDialog();
				SuiYiGouData data = (SuiYiGouData) msg.obj;
				// A null result means the request or its parsing failed; a result whose ret is not
				// "200" shows the server's msg, or a fixed text when msg is null.
				if (data == null) {
					Common.DisplayToast(SuiYiShoppingActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
				} else if (!"200".equals(data.getRet())) {
					Common.DisplayToast(SuiYiShoppingActivity.this,
							data.getMsg() != null ? data.getMsg() : "数据加载有误", Toast.LENGTH_LONG);
				} else {
					// Kept in the shared Const so the banner's web page, opened later from
					// onClick, gets the same title.
					Const.SYGTITLE = data.getTitle();
					title_name.setText(data.getTitle());
					bannerhref = data.getHref();
					if (imageLoader != null && data.getImage() != null && !data.getImage().equals(""))
						imageLoader.displayImage(data.getImage(), syg_banner);
					syg_empnum.setText("附近有" + data.getEmpnum() + "位跑腿员为您服务");
					syg_useevery.setText("已有" + data.getBuy_orders() + "人在用 >");
					syg_rule.setText(data.getDescription());
					syg_grid.setAdapter(new SYGTitleListAdapter(SuiYiShoppingActivity.this,
							data.getSYGTypeList(), R.layout.syg_title_item, imageLoader, options));
				}
			}
		};
		showProgressDialog("数据加载中....");
		// No network check is made first; a failed request arrives as a null result and shows the
		// network toast.
		new getAsyncTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.title_right_text:
			startActivity(new Intent(this, SygOrderListActivity.class));
			break;
		case R.id.syg_useevery:
			startActivity(new Intent(this, SYGUseEveryActivity.class));
			break;
		case R.id.syg_banner:
			if (bannerhref != null && !bannerhref.equals("")) {
				Intent intent = new Intent(this, StartBannerWebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("wapUrl", bannerhref);
				bundle.putString("wapTitle", Const.SYGTITLE);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
	}

	class getAsyncTask extends AsyncTask<String, String, SuiYiGouData> {
		@Override
		protected SuiYiGouData doInBackground(String... params) {
			SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
			// Uses the stored position when present, else the defaults in Const; a user with no
			// saved lat is sent Const.latitude.
			return SygJsonProcessHelper.jsonProcess_getindex("get_index",
					sp.getString("lat", Const.latitude), sp.getString("lng", Const.lontitude));
		}

		@Override
		protected void onPostExecute(SuiYiGouData result) {
			// what stays 0 because the handler reads only obj.
			Message msg = Message.obtain();
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	}
}
