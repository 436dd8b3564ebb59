/*
 * Sets only the left offset of each item: the adapter's first item gets 0 and every other item
 * gets the given space in pixels, so gaps appear only between items.
 */
package com.evmeto.module.enjoyplay.quiz.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts a horizontal space between neighbouring items (none before the first). */
public class SpaceLevelDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceLevelDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
