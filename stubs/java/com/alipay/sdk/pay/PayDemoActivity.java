// Stand-in for the Alipay payment screen (the Alipay SDK is not part of this build). It answers
// unpaid: it closes at once with RESULT_CANCELED.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Bundle;

public class PayDemoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
