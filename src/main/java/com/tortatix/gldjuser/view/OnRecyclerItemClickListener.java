/*
 * Callbacks for a click on an item at a position, and for a click on a given view at a position.
 */
package com.tortatix.gldjuser.view;

import android.view.View;

public interface OnRecyclerItemClickListener {

    void onItemClick(int position);

    void onViewClick(View v, int position);
}
