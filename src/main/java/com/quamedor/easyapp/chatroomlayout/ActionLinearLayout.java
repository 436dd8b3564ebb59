/*
 * A LinearLayout whose expanded state is kept in an ActionContainerHelper. The helper is built
 * from the containerVisibility and expanded attributes, and both interface methods go through it.
 * ActionButtonGroup builds its own behaviour on top of this class.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ActionLinearLayout extends LinearLayout implements IActionContainer {
    /**
     * The attribute indices are handed to the helper in this order, the same order as in the frame
     * and relative variants.
     */
    private static final int[] styleableIds = new int[]{
            R.styleable.ActionLinearLayout_containerVisibility,
            R.styleable.ActionLinearLayout_expanded
    };
    private final ActionContainerHelper containerHelper;

    public ActionLinearLayout(Context context) {
        this(context, null);
    }

    public ActionLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionLinearLayout);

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
