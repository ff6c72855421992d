// Stand-in for the WeChat Pay screen of the member shop (the WeChat Pay SDK is not part of this
// build). It answers unpaid: it closes at once with RESULT_CANCELED.
package com.tortatix.gldjuser.start.sygou;

import android.app.Activity;
import android.os.Bundle;

public class SygPayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
