/*
 * Opens the page named by the launching intent in an embedded WebView and sets the title bar text.
 * Link navigation stays inside the same WebView, and the back icon closes the screen.
 */
package com.tortatix.gldjuser.start;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.gldjuser.R;

/**
 * Shows a web page in a WebView: extras "wapUrl" (the page) and "wapTitle".
 */
public class StartBannerWebViewActivity extends Activity {
	private WebView webview;
	private TextView title_name;
	private TextView title_right_text;
	private ImageView top_back;
	private ImageView top_img;
	String titleName="";
	/**
	 * Holds the page address from the "wapUrl" extra, and stays null when there are no extras.
	 */
	String titleImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_banner_webview);
		webview=(WebView) findViewById(R.id.webview);
		title_name = (TextView) findViewById(R.id.title_name);
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_img=(ImageView) findViewById(R.id.top_img);
		top_img.setVisibility(View.GONE);
		title_right_text.setVisibility(View.GONE);
		top_back.setVisibility(View.VISIBLE);
		Bundle bundle=getIntent().getExtras();
		if (bundle != null) {
			titleName=bundle.getString("wapTitle");
			title_name.setText(titleName);
			titleImg=bundle.getString("wapUrl");
		}
		top_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StartBannerWebViewActivity.this.finish();
			}
		});
		// Loading starts before the client is set; links followed afterwards go through the client
		// below.
		webview.loadUrl(titleImg);
		webview.setWebViewClient(new WebViewClient() {  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                // Each link is loaded in this same WebView and true is returned, so no external
                // browser is opened.
                view.loadUrl(url);  
                return true;  
            }  
		});
	}

	
}
