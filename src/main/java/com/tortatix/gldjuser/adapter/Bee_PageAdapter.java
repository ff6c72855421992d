/*
 * Pages over a fixed list of ready views. instantiateItem adds the view at a position to the
 * container and returns that view as its key. isViewFromObject compares by identity, and
 * destroyItem removes the view again when the pager drops the page.
 */
package com.tortatix.gldjuser.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over a ready-made list of page views (the home banners).
 */
public class Bee_PageAdapter extends PagerAdapter {
	private ArrayList<View> mListViews;

	public Bee_PageAdapter(ArrayList<View> listViews) {
		this.mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
