package com.evtaria.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtaria.content.display.IDisplayable;

import java.util.List;

/**
 * The vertical container of a detail page's content; its id is the React tag that click events
 * are sent to.
 */
public class DetailGroup extends LinearLayout {

    public DetailGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DetailGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the shown content with the views of the given pieces, in order.
     */
    public void setContents(List<? extends IDisplayable> contents) {
        removeAllViews();
        if (contents != null) {
            for (IDisplayable displayable : contents) {
                addView(displayable.createView(getContext()));
            }
        }
    }
}
