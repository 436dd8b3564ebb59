/*
 * Draws grid lines for a RecyclerView. getItemOffsets reserves lineWidth px to the right of each
 * cell that is not in the last column, and lineHeight px below every cell. onDraw then paints the
 * divider into those gaps around each visible child. The column count comes from the
 * GridLayoutManager's span count, or is 1 for any other layout manager.
 */
package tv.douyu.view.view.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines between the cells of a grid RecyclerView: a drawable (or a colour) with a given width
 * (vertical lines) and height (horizontal lines), in px.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int lineWidth;
    private final int lineHeight;

    public DividerGridItemDecoration(Context context, int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
        // A drawable with no intrinsic size still gets a 1 px line. A drawable that cannot be
        // loaded leaves both sizes 0, and onDraw then draws nothing.
        lineWidth = divider == null ? 0 : Math.max(1, divider.getIntrinsicWidth());
        lineHeight = divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    /**
     * Line sizes here are taken as given, in px.
     */
    public DividerGridItemDecoration(Context context, int color, int lineWidth, int lineHeight) {
        this.divider = new ColorDrawable(color);
        this.lineWidth = lineWidth;
        this.lineHeight = lineHeight;
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            // The horizontal line runs lineWidth past the cell's right margin, so it also covers
            // the corner where it crosses the vertical line.
            int right = child.getRight() + lp.rightMargin + lineWidth;
            int top = child.getBottom() + lp.bottomMargin;
            divider.setBounds(left, top, right, top + lineHeight);
            divider.draw(c);
            int vTop = child.getTop() - lp.topMargin;
            int vBottom = child.getBottom() + lp.bottomMargin;
            // The vertical line starts at the cell's right margin and spans the cell's full height
            // including its margins.
            int vLeft = child.getRight() + lp.rightMargin;
            divider.setBounds(vLeft, vTop, vLeft + lineWidth, vBottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spans = spanCount(parent);
        // The last column is judged by adapter position alone, for example positions 2, 5 and 8
        // with 3 spans; item span sizes are not consulted. A position of -1 (a view no longer in
        // the adapter) counts as not last.
        boolean lastColumn = position >= 0 && (position + 1) % spans == 0;
        outRect.set(0, 0, lastColumn ? 0 : lineWidth, lineHeight);
    }
}
