package com.evmeto.yuba.widget.multitypeadapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Clicks on whole rows of a MultiTypeAdapter; a long click returns true when it is handled.
 */
public interface OnItemClickListener {
    void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position);

    boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position);
}
