package com.quamedor.easyapp.chatroomlayout;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Shows or hides a container with the expanded state: containerVisibility 0 is always visible,
 * 1 only when expanded, 2 only when collapsed, 3 never (the same table as the buttons).
 * styleableIds: containerVisibility, expanded.
 */
final class ActionContainerHelper {
    private final int containerVisibility;
    private boolean expanded;

    ActionContainerHelper(View container, TypedArray a, int[] styleableIds) {
        containerVisibility = a.getInt(styleableIds[0], 0);
        setExpanded(container, a.getBoolean(styleableIds[1], false));
    }

    boolean isExpanded() {
        return expanded;
    }

    void setExpanded(View container, boolean expanded) {
        this.expanded = expanded;
        boolean visible = containerVisibility == 0 || (expanded ? containerVisibility == 1 : containerVisibility == 2);
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
