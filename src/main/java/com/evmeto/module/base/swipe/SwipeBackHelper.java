/*
 * A touch handler whose owner passes it each event through processTouchEvent; it keeps the down
 * point, the down time and two flags, tracking and dragging, across one gesture. DOWN resets that
 * state and decides whether the gesture may become a swipe, so every gesture must reach it from
 * DOWN on. MOVE turns tracking into dragging once the finger passes the touch slop. UP or CANCEL
 * either slides the content off and finishes the activity or slides it back.
 */
package com.evmeto.module.base.swipe;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Swipe right to go back. A drag that starts at the left edge (mode 1) or anywhere (mode 2) and
 * moves mostly sideways slides the activity's content with the finger; releasing past a third of
 * the width, or with a fast fling, finishes the activity, otherwise the content slides back.
 */
public class SwipeBackHelper {

    public static final int MODE_EDGE = 1;
    public static final int MODE_FULL = 2;

    /** The activity side of the helper. */
    public interface SlideBackManager {
        Activity getSlideActivity();

        boolean supportSlideBack();

        boolean canBeSlideBack();
    }

    private final SlideBackManager manager;
    private final int touchSlop;
    private final int edgeSize;
    private int swipeMode = MODE_FULL;
    private float downX;
    private float downY;
    private long downTime;
    private boolean tracking;
    private boolean dragging;

    public SwipeBackHelper(SlideBackManager manager) {
        this.manager = manager;
        Activity activity = manager.getSlideActivity();
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // 24dp in pixels: at density 3.0 the edge zone is 72 px.
        edgeSize = (int) (24 * activity.getResources().getDisplayMetrics().density);
    }

    public void setSwipeMode(int mode) {
        swipeMode = mode;
    }

    public int getSwipeMode() {
        return swipeMode;
    }

    /** Returns true while the event is part of a swipe, so the views below should not get it. */
    public boolean processTouchEvent(MotionEvent event) {
        // Checked on every event; if either is false, nothing moves and false is returned.
        if (!manager.supportSlideBack() || !manager.canBeSlideBack()) {
            return false;
        }
        // The decor view's first child, so the whole window content slides.
        View content = getContentView();
        if (content == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = event.getEventTime();
                // MODE_EDGE tracks only downs within edgeSize of the left; any other mode value
                // tracks every down.
                tracking = swipeMode != MODE_EDGE || downX <= edgeSize;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging) {
                    // Rightward past the slop and more than twice the vertical move: with slop 8
                    // and dx 20, dy 9 starts a drag (20 > 18) but dy 11 does not.
                    if (dx > touchSlop && dx > Math.abs(dy) * 2) {
                        dragging = true;
                    } else if (Math.abs(dy) > touchSlop || dx < -touchSlop) {
                        tracking = false;
                        return false;
                    } else {
                        return false;
                    }
                }
                // Clamped at 0, so moving back past the start never slides the content left.
                content.setTranslationX(Math.max(0, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                tracking = false;
                dragging = false;
                if (!wasDragging) {
                    return false;
                }
                float distance = event.getRawX() - downX;
                // At least 1 ms, so the speed never divides by zero.
                long duration = Math.max(1, event.getEventTime() - downTime);
                // Speed in px per ms: 300 px in 200 ms is 1.5, a fling even when short of a third
                // of the width.
                boolean fling = distance / duration > 1.0f;
                // CANCEL always slides back; on a 1080 px wide content, UP needs over 360 px or a
                // fling.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && (distance > content.getWidth() / 3f || fling)) {
                    content.animate().translationX(content.getWidth()).setDuration(150)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    Activity activity = manager.getSlideActivity();
                                    activity.finish();
                                    // No exit transition, since the content has already slid out.
                                    activity.overridePendingTransition(0, 0);
                                }
                            }).start();
                } else {
                    content.animate().translationX(0).setDuration(150).start();
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed only during a drag.
                return dragging;
        }
    }

    private View getContentView() {
        Activity activity = manager.getSlideActivity();
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildCount() > 0 ? decor.getChildAt(0) : null;
    }
}
