/*
 * Draws a one-pixel light grey line below each visible row except the bottom-most child. The line
 * starts leftInset past the list's left padding and runs to its right padding. Each row also gets
 * one pixel of bottom offset, so there is room for the line.
 */
package com.evmeto.module.fm.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** One-pixel line under each row except the last; the line starts leftInset px from the left. */
public class FMListItemDivider extends RecyclerView.ItemDecoration {
    private final int leftInset;
    private final Paint paint = new Paint();

    public FMListItemDivider(int leftInset) {
        this.leftInset = leftInset;
        paint.setColor(Color.parseColor("#e5e5e5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        // count - 1 skips the last attached child, so with one child or none nothing is drawn.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(parent.getPaddingLeft() + leftInset, top, right, top + 1, paint);
        }
    }
}
