package com.tortatix.gldjuser.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pull-to-refresh around one scrolling child: pulling down while the child is at its top shows
 * the spinner and calls OnRefreshListener.onRefresh(); setRefreshing(false) hides it again.
 * TopPointY holds how far (px) the current gesture has pulled down.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {
	public int TopPointY = 0;
	private float downY;

	public PullRefreshLayout(Context context) {
		super(context);
	}

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Spinner colours: style 3 (ring) cycles four colours, any other style uses the top-bar red. */
	public void setRefreshStyle(int style) {
		if (style == 3) {
			setColorSchemeColors(0xFFFF2544, 0xFFFF9800, 0xFF4CAF50, 0xFF2196F3);
		} else {
			setColorSchemeColors(0xFFFF2544);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			TopPointY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			TopPointY = (int) Math.max(0, ev.getY() - downY);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
