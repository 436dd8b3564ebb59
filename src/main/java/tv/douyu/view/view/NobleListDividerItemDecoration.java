/*
 * hasDivider decides, for each adapter position, whether a row gets a divider, based on the
 * callback's start position. getItemOffsets reserves height pixels under such rows. onDraw paints
 * the drawable into that gap across the parent's width minus its padding. The callback is asked on
 * every call, so a changed start position takes effect at the next layout and draw.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal lines of the given height below the rows of the noble list, from the row the
 * callback names (getStartPosition) on.
 */
public class NobleListDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int height;
    private NobleListDividerItemCallback callback;

    public NobleListDividerItemDecoration(Context context, Drawable divider, int height) {
        this.divider = divider;
        this.height = height;
    }

    public void setCallback(NobleListDividerItemCallback callback) {
        this.callback = callback;
    }

    private boolean hasDivider(int position) {
        // With no callback every row gets a line. Example: start 3 leaves rows 0 to 2 without a
        // line and gives one to row 3 and on. A view being removed reports NO_POSITION (-1), so it
        // never gets a divider.
        int start = callback == null ? 0 : callback.getStartPosition();
        return position >= start;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view)) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child))) {
                continue;
            }
            // The line starts at the child's bottom, inside the gap getItemOffsets reserved, so it
            // does not overlap the next row.
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }

    public interface NobleListDividerItemCallback {
        int getStartPosition();
    }
}
