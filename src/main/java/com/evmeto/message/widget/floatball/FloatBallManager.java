package com.evmeto.message.widget.floatball;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps the message float ball, the small overlay that leads back to a chat, so it can be hidden
 * from anywhere (e.g. when the app goes to the background). The view is held weakly.
 */
public class FloatBallManager {
    private static final FloatBallManager instance = new FloatBallManager();
    private WeakReference<View> floatBall = new WeakReference<>(null);

    public static FloatBallManager getInstance() {
        return instance;
    }

    /** The ball view now on screen, or null to forget it. */
    public void setFloatBall(View view) {
        floatBall = new WeakReference<>(view);
    }

    public boolean isShowing() {
        View view = floatBall.get();
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void hideFloatBall() {
        View view = floatBall.get();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
