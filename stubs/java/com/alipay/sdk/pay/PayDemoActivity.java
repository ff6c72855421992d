// Stand-in for the Alipay payment screen (the Alipay SDK is not part of this build). It answers
// unpaid: it closes at once with RESULT_CANCELED.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Bundle;

public class PayDemoActivity extends Activity {
	/** Tests only: true makes payments return RESULT_OK. Main code never sets it. */
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(paid ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
