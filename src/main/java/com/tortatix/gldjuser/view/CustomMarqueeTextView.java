package com.tortatix.gldjuser.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** One-line TextView whose text keeps scrolling (marquee) even without focus. */
public class CustomMarqueeTextView extends TextView {
	public CustomMarqueeTextView(Context context) {
		this(context, null);
	}

	public CustomMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
