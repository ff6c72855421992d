/*
 * Draws one dot per page of the attached pager. setViewPager makes the indicator the pager's page
 * listener. onPageSelected stores the page and redraws, and every page event is passed on to the
 * listener given through setOnPageChangeListener.
 */
package com.tortatix.gldjuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a pager; the current page's dot is filled white.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no pager or adapter, nothing is drawn.
		int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
		float radius = getHeight() / 4f;
		// Dots have radius height/4 and centres 3 radii apart, and start shifts the row so it is
		// centred: width 200, height 20 and 3 pages give radius 5 and centres at 85, 100 and 115.
		float start = getWidth() / 2f - (count - 1) * radius * 1.5f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mCurrentPage ? 0xFFFFFFFF : 0x88888888);
			canvas.drawCircle(start + i * radius * 3, getHeight() / 2f, radius, mPaint);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Replaces any page listener already on the pager; other code must register through
		// setOnPageChangeListener here to keep receiving page events.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// The pager is attached first so setCurrentItem also moves it.
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mCurrentPage = item;
		// Before a pager is attached, only the highlighted dot changes.
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item);
		}
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) mListener.onPageScrollStateChanged(state);
	}
}
