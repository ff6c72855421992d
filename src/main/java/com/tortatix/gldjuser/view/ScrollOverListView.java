package com.tortatix.gldjuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list inside PullDownView; tells whether it is scrolled to its very top (pull-down may start). */
public class ScrollOverListView extends ListView {
	public ScrollOverListView(Context context) {
		super(context);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
