package com.evmeto.module.rn.nativeviews.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One React child of the list. React lays out its content, so onLayout does nothing; the item
 * keeps the index React gave it.
 */
public class RCTRecyclerItemView extends ViewGroup {
    private int itemIndex;

    public RCTRecyclerItemView(Context context) {
        super(context);
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
