/*
 * Registers a global layout listener on the first child of the content view. On each layout where
 * the bottom of the visible frame moved, it sets that child's height to the visible part, or back
 * to match parent. The observer holds the listener and the listener holds the helper, so nothing
 * else needs to keep it. assistActivity must run after the activity's content view is set, because
 * the constructor reads that first child and casts its layout params to FrameLayout's.
 */
package com.dy.live.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen activities with adjustResize do not shrink when the soft keyboard opens (Android
 * issue 5497). This resizes the content view to the visible frame on each layout and tells the
 * listener when the keyboard shows or hides (more than a quarter of the screen hidden).
 */
public class AndroidBug5497Workaround {

    public interface KeyboardListener {
        void onKeyboardToggle(boolean isKeyboardShowing);
    }

    public static void assistActivity(Activity activity, KeyboardListener listener) {
        new AndroidBug5497Workaround(activity, listener);
    }

    private final View childOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private final KeyboardListener listener;
    private int usableHeightPrevious;
    private boolean keyboardShowing;

    private AndroidBug5497Workaround(Activity activity, KeyboardListener listener) {
        this.listener = listener;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Acting only when the bottom moved stops the layout requested below from resizing again
        // on the pass it triggers.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // For example, with the root 1920 tall and the bottom at 1100, the difference of 820
            // exceeds 480, so the keyboard counts as showing and the height becomes 1100. With the
            // bottom back at 1920, the difference is 0 and the height returns to match parent.
            boolean showing = heightDifference > usableHeightSansKeyboard / 4;
            frameLayoutParams.height = showing ? usableHeightSansKeyboard - heightDifference : ViewGroup.LayoutParams.MATCH_PARENT;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
            // The listener hears only changes of the showing state, not every resize.
            if (showing != keyboardShowing) {
                keyboardShowing = showing;
                if (listener != null) {
                    listener.onKeyboardToggle(showing);
                }
            }
        }
    }
}
