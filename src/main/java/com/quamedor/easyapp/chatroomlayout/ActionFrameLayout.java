/*
 * A FrameLayout that can be expanded or collapsed, with the state kept in an
 * ActionContainerHelper. The helper is built from the containerVisibility and expanded attributes,
 * and the interface's two methods both go through it.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ActionFrameLayout extends FrameLayout implements IActionContainer {
    /**
     * The attribute indices are handed to the helper in this order, the same order as in the
     * linear and relative variants.
     */
    private static final int[] styleableIds = new int[]{
            R.styleable.ActionFrameLayout_containerVisibility,
            R.styleable.ActionFrameLayout_expanded
    };
    private final ActionContainerHelper containerHelper;

    public ActionFrameLayout(Context context) {
        this(context, null);
    }

    public ActionFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionFrameLayout);

        containerHelper = new ActionContainerHelper(this, a, styleableIds);

        // The array is recycled only after the helper's constructor has returned, since the helper
        // is handed the array while it is built.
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
