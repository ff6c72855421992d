/*
 * Shows a checkout screen for one order and starts the payment screen for the option the user
 * picks. onCreate reads the order id, amount and item name from the intent extras before views
 * exist, and initView fills the labels once views are injected. The radio listener keeps paytype
 * in step with the checked button, and submt reads it to choose which payment activity to start
 * for a result. When either payment screen returns RESULT_OK with a true paySucc extra, the
 * success screen opens and this one closes.
 */
package com.tortatix.gldjuser.myself;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.start.sygou.SygPayActivity;
import com.tortatix.gldjuser.start.sygou.SygPayDemoActivity;
import com.tortatix.gldjuser.start.sygou.SygPaySuccActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * sygou支付提交
 * */
@EActivity(R.layout.syg_paysubmit)
public class SygPaySubActivity extends BaseActivity {
	
	@ViewById
	RadioGroup pay_radiogroup;
	
	@ViewById
	Button order_submit;	//提交支付
	
	@ViewById
	TextView paymoney;	//总金额
	
	@ViewById
	TextView wupname;	//物品名称
	
	@ViewById
	TextView title_name;

	@ViewById
	ImageView top_back;

	/**
	 * Defaults to "1", so submitting without touching the radio group takes the first payment
	 * branch; only "1" and "2" are acted on.
	 */
	private String paytype = "1";
	private String mainq = "";
	private String wname = "";
	private String orderid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the intent carries extras; mainq may still be null if the caller left it out.
		orderid = getIntent().getExtras().getString("orderid");
		mainq = getIntent().getExtras().getString("mainq");
		wname = getIntent().getExtras().getString("wupname");
	}

	@AfterViews
	void initView(){
		title_name.setText(getResources().getString(R.string.title)+"收银台");
		paymoney.setText("￥"+mainq);
		wupname.setText(wname);
		order_submit.setText("确认支付 ￥"+mainq);
		pay_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.weixin_RadioButton1){
					paytype = "1";
				}else if(checkedId==R.id.zfb_RadioButton3){
					paytype = "2";
				}
			}
		});
	}
	
	@Click(R.id.top_back)
	void backtop() {
		finish();
	}

	@Click(R.id.order_submit)
	void submt() {
		// If mainq is null or not a number, the exception leaves price at 0, neither branch runs
		// and submit does nothing.
		float price = 0;
		try {
			price = Float.parseFloat(mainq);
		} catch (Exception e) {}
		if(paytype.equals("1")&&price>0){
			Intent intent;
			//start 微信支付
			intent = new Intent(this, SygPayActivity.class);
			intent.putExtra("orderid", orderid);
			
			String foodmoney = mainq;
			float money = 0.00f;
			if (foodmoney != null && !foodmoney.equals("")) {
				// Converts the decimal amount to hundredths, e.g. "12.5" gives 1250.0.
				money = Float.parseFloat(foodmoney) * 100;
			}
			// Rounding absorbs float error, e.g. "0.29" times 100 gives 28.999998, which rounds to
			// 29.
			intent.putExtra("price", Math.round(money)+""+"");
			// Request code 1 is handled by case 1 in onActivityResult.
			startActivityForResult(intent, 1);
		}else if(paytype.equals("2")&&price>0){
			//支付宝支付
			Intent intent;
			intent = new Intent(this, SygPayDemoActivity.class);
			Bundle bundle = new Bundle();
			// Unlike the first branch, this one passes the amount as the original decimal string,
			// not scaled to hundredths.
			bundle.putString("subject", getResources().getString(R.string.title)+Const.SYGTITLE);
			bundle.putString("body", orderid);
			bundle.putString("price", mainq);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves this screen open with nothing changed.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0: {
				boolean isSucc = false;
				// A null intent or missing extras throws here and is caught, so isSucc stays
				// false.
				try {
					isSucc = data.getExtras().getBoolean("paySucc");
				} catch (Exception e) {
				}
				if (isSucc) {
					
					Intent intent = new Intent(this, SygPaySuccActivity.class);
					
					startActivity(intent);
					finish();
				}
				break;
			}
			case 1:{
				boolean isSucc = false;
				try {
					isSucc = data.getExtras().getBoolean("paySucc");
				} catch (Exception e) {
				}
				if (isSucc) {
					
					Intent intent = new Intent(this, SygPaySuccActivity.class);
					
					startActivity(intent);
					finish();
				}
			}
			}
		}
	}
}
