// Stand-in for the WeChat Pay screen (the WeChat Pay SDK is not part of this build). It answers
// unpaid: it closes at once and leaves the static result flags alone, so callers see no payment.
package com.tortatix.gldjuser.order;

import android.app.Activity;
import android.os.Bundle;

public class PayActivity extends Activity {
	/** Set to the caller's "ordertype" extra when a payment completes; callers reset it to "". */
	public static String ordertype = "";
	/** 0 after a completed payment; callers reset it to -1. */
	public static int isMainPay = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
