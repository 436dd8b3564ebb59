/*
 * onMeasure measures every child at its natural width and adds up the widths that still fit in the
 * available width. The tallest child that fits sets the height. onLayout then places children left
 * to right from the left padding, aligned to the top, and gives zero size to any child that would
 * pass the right edge. Both passes use the same rule: a child that does not fit is skipped, and a
 * narrower child after it can still be shown.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right on one line; children that do not fit are not shown.
 */
public class OneLineLayout extends ViewGroup {

    public OneLineLayout(Context context) {
        super(context);
    }

    public OneLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int used = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified width lets each child report its full natural width, which the fit
            // test compares with the space left.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            // Example: a width of 100 and children of 60, 50 and 30. The 60 fits; the 50 would
            // make 110 and is skipped; the 30 makes 90 and fits. When the width is unspecified,
            // every child counts.
            if (used + child.getMeasuredWidth() <= maxWidth || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                used += child.getMeasuredWidth();
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(used + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int right = r - l - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x + w > right) {
                // A zero rect hides the child without changing its visibility.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
            x += w;
        }
    }
}
