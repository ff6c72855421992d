package com.tortatix.gldjuser.start.activity.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.gldjuser.data.PintuserSucc;

import java.util.ArrayList;

/**
 * Buyers listed on the group-buy detail page; the rows are those of PinTlookAdapter.
 */
public class PinTuanXqAdapter extends PinTlookAdapter {

	public PinTuanXqAdapter(Context context, ArrayList<PintuserSucc> datas,
			ImageLoader imageLoader) {
		super(context, datas, imageLoader);
	}
}
