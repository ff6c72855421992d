package com.tortatix.gldjuser.view;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/**
 * Extends OnPageChangeListener, so an implementation can itself be registered on the pager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 */
	void setViewPager(ViewPager view);
	
	
	/**
	 * Call when the pager's pages change so the indicator is rebuilt.
	 */
	void notifyDataSetChanged();

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 * @param initialPosition
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>
	 * Set the current page of both the ViewPager and indicator.
	 * </p>
	 * 
	 * <p>
	 * This <strong>must</strong> be used if you need to set the page before the
	 * views are drawn on screen (e.g., default start page).
	 * </p>
	 * 
	 * @param item
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 * 
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Lets callers size the indicator through this interface. A View subclass already has this
	 * method.
	 */
	void setLayoutParams(ViewGroup.LayoutParams params);

	ViewGroup.LayoutParams getLayoutParams();
}
