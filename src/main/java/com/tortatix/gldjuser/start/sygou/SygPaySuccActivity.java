/*
 * Payment-success page for an errand order; every button closes it, and the order button opens the
 * errand order list first.
 */
package com.tortatix.gldjuser.start.sygou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;

/**
 * Shown after an errand order is paid: open the errand orders, or go back.
 */
public class SygPaySuccActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syg_paysucc);
		((TextView) findViewById(R.id.title_name)).setText("支付成功");
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.succ_order).setOnClickListener(this);
		findViewById(R.id.succ_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The list is started before finish runs, so it takes this page's place; the other buttons
		// only finish.
		if (v.getId() == R.id.succ_order)
			startActivity(new Intent(this, SygOrderListActivity.class));
		finish();
	}
}
