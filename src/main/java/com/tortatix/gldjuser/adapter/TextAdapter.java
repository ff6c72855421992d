package com.tortatix.gldjuser.adapter;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * TextLeftAdapter without counts: a count of "food" shows no number.
 */
public class TextAdapter extends TextLeftAdapter {
	public TextAdapter(Context context, List<String> listData, int sId, int nId) {
		super(context, listData, Collections.nCopies(listData.size(), "food"), sId, nId);
	}
}
