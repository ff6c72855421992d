/*
 * Renders the HTML from the "content" extra into one text view. An image getter loads the pictures
 * it references through a memory cache that belongs to this activity and is cleared when the
 * activity is destroyed.
 */
package com.tortatix.gldjuser.start;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.imageload.MemoryCache;
import com.tortatix.gldjuser.start.activity.adapter.MyImageGetter;

/**
 * 图文详情: shows a food's HTML content (extra "content"), images included.
 */
public class DetailContentActivity extends BaseActivity {

	private TextView detail_content;
	private MemoryCache memoryCache = new MemoryCache();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_content);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("图文详情");
		findViewById(R.id.title_right_text).setVisibility(View.GONE);
		findViewById(R.id.top_img).setVisibility(View.GONE);
		ImageView top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		detail_content = (TextView) findViewById(R.id.detail_content);
		String content = getIntent().getStringExtra("content");
		// Without the extra, the text view stays empty.
		if (content != null) {
			detail_content.setText(Html.fromHtml(content,
					new MyImageGetter(this, detail_content, memoryCache), null));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the cached images; the cache is created with this activity and is not handed
		// anywhere but the image getter.
		memoryCache.clear();
	}
}
