package com.tortatix.gldjuser.view;

import android.content.Context;
import android.util.AttributeSet;

/** The same round image view under the name the goods and spike lists use. */
public class CircleImageView1 extends CircleImageView {
	public CircleImageView1(Context context) {
		super(context);
	}

	public CircleImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
