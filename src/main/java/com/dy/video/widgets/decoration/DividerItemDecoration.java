/*
 * Space and drawing are handled apart: getItemOffsets reserves room after each item by its adapter
 * position, and onDraw paints the divider into that room for the children now laid out. Any
 * orientation other than 1 is treated as horizontal.
 */
package com.dy.video.widgets.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider drawable between the items of a list: orientation 1 (vertical) draws lines
 * under each item but the last, 0 (horizontal) draws them to the right of each item. The
 * drawable's intrinsic size gives the thickness, at least 1 px.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, Drawable divider, int orientation) {
        this.divider = divider;
        this.orientation = orientation;
    }

    private int thickness() {
        int size = orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // Drawables without an intrinsic size report -1, a plain ColorDrawable among them, so they
        // get a 1 px line.
        return Math.max(1, size);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // With 5 items, positions 0 to 3 get a gap and 4 gets none. A view with no adapter
        // position, or an empty or missing adapter (count - 1 is -1), gets none either.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // Goes over the attached children except the last one in layout order.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                // The line starts below the child's bottom margin and spans the list's width
                // inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + thickness());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + thickness(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }
}
