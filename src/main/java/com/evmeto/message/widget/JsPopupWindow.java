/*
 * Builds a PopupWindow through a fluent Builder that collects the context, layout id, size,
 * animation style and outside-touch flag; build hands the builder to the private constructor,
 * which inflates the layout and applies each setting.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow put together by its Builder (layout, size, animation, outside-touch cancel) and
 * shown under an anchor view with showAsLocation.
 */
public class JsPopupWindow extends PopupWindow {

    private JsPopupWindow(Builder builder) {
        // The layout is inflated without a parent, so the window size comes from width and height
        // rather than the layout's root params; context and contentViewId must be set before
        // build.
        super(LayoutInflater.from(builder.context).inflate(builder.contentViewId, null), builder.width, builder.height);
        // Zero means no style was given, so the default animation is kept.
        if (builder.animation != 0) {
            setAnimationStyle(builder.animation);
        }
        setOutsideTouchable(builder.outSideCancel);
        // Not focusable, so the window underneath keeps focus and key input.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the popup below anchor, moved by (x, y) px; returns this popup. */
    public JsPopupWindow showAsLocation(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
        return this;
    }

    public static class Builder {
        private Context context;
        private int contentViewId;
        /**
         * Passed unchanged to PopupWindow as pixels or a layout constant; left unset they are 0.
         */
        private int width;
        private int height;
        private int animation;
        private boolean outSideCancel;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContentViewId(int contentViewId) {
            this.contentViewId = contentViewId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAnimation(int animation) {
            this.animation = animation;
            return this;
        }

        public Builder setOutSideCancle(boolean outSideCancel) {
            this.outSideCancel = outSideCancel;
            return this;
        }

        public JsPopupWindow build() {
            return new JsPopupWindow(this);
        }
    }
}
