/*
 * A RelativeLayout that can be expanded or collapsed, with the state kept in an
 * ActionContainerHelper. The helper is built from the containerVisibility and expanded attributes,
 * and the interface's two methods go through it, as in the frame and linear variants.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ActionRelativeLayout extends RelativeLayout implements IActionContainer {
    /**
     * The attribute indices are handed to the helper in this order, the same order as in the frame
     * and linear variants.
     */
    private static final int[] styleableIds = new int[]{
            R.styleable.ActionRelativeLayout_containerVisibility,
            R.styleable.ActionRelativeLayout_expanded
    };
    private final ActionContainerHelper containerHelper;

    public ActionRelativeLayout(Context context) {
        this(context, null);
    }

    public ActionRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionRelativeLayout);

        containerHelper = new ActionContainerHelper(this, a, styleableIds);

        // Recycled only after the helper's constructor returns, since the helper receives the
        // array.
        a.recycle();
    }

    @Override
    public final boolean isExpanded() {
        return containerHelper.isExpanded();
    }

    @Override
    public final void setExpanded(boolean expanded) {
        containerHelper.setExpanded(this, expanded);
    }
}
