package tv.douyu.vod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A horizontal row that gives each visible child the same width. */
public class AverageLinearLayout extends LinearLayout {

    public AverageLinearLayout(Context context) {
        super(context);
    }

    public AverageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shares the width equally among the visible children. */
    public void averageChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.width = 0;
            lp.weight = child.getVisibility() == GONE ? 0 : 1;
            child.setLayoutParams(lp);
        }
        requestLayout();
    }
}
