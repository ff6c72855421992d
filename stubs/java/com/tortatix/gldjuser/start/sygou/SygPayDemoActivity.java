// Stand-in for the Alipay screen of the member shop (the Alipay SDK is not part of this
// build). It answers unpaid: it closes at once with RESULT_CANCELED.
package com.tortatix.gldjuser.start.sygou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SygPayDemoActivity extends Activity {
	/** Tests only: true makes payments return RESULT_OK with paySucc true. Main code never sets it. */
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (paid) {
			setResult(RESULT_OK, new Intent().putExtra("paySucc", true));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
