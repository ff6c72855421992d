package com.tortatix.gldjuser.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * The same pager, used for the topic tiles.
 */
public class Bee_Page2Adapter extends Bee_PageAdapter {
	public Bee_Page2Adapter(ArrayList<View> listViews) {
		super(listViews);
	}
}
