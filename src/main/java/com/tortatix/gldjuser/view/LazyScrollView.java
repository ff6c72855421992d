package com.tortatix.gldjuser.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView that tells, after each drag gesture has settled, whether the content stopped at the
 * top (pull-down refresh), at the bottom (load more) or in between. Call getView() once the
 * content is in place to start watching.
 */
public class LazyScrollView extends ScrollView {
	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();
	}

	private View view;
	private OnScrollListener onScrollListener;
	private int lastScrollY = -1;
	private float downY;
	private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

	/** Checks every 100 ms until the scroll position stops changing (a fling has ended). */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (view == null || onScrollListener == null) {
				return;
			}
			int scrollY = getScrollY();
			if (scrollY != lastScrollY) {
				lastScrollY = scrollY;
				sendEmptyMessageDelayed(1, 100);
				onScrollListener.onScroll();
				return;
			}
			if (scrollY <= 0) {
				onScrollListener.onTop();
			} else if (view.getMeasuredHeight() <= scrollY + getHeight()) {
				onScrollListener.onBottom();
			}
		}
	};

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Takes the scrolled content (first child) and starts watching gestures on it. */
	public View getView() {
		view = getChildAt(0);
		return view;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (view != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downY = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(event.getY() - downY) > touchSlop) {
				lastScrollY = -1;
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 100);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
}
