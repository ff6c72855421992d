// Stand-in for the Alipay screen of the member shop (the Alipay SDK is not part of this
// build). It answers unpaid: it closes at once with RESULT_CANCELED.
package com.tortatix.gldjuser.start.sygou;

import android.app.Activity;
import android.os.Bundle;

public class SygPayDemoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
