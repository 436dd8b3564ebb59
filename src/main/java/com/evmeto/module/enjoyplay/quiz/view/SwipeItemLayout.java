/*
 * Lets a row be swiped left to reveal the action views under its top child, by shifting that
 * child's translationX between 0 and minus the width of the first child. onInterceptTouchEvent
 * takes the gesture from child views once horizontal movement passes the touch slop. onTouchEvent
 * then drags the top child within that range and, on release, snaps it to open or closed. open and
 * close set the opened flag and notify the delegate.
 */
package com.evmeto.module.enjoyplay.quiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row whose top (last) child slides left by a swipe to uncover the action views under it
 * (the first child, at the right end). open and close move it without a swipe.
 */
public class SwipeItemLayout extends FrameLayout {

    public interface SwipeItemLayoutDelegate {
        void onSwipeOpen(SwipeItemLayout swipeItemLayout);

        void onSwipeClose(SwipeItemLayout swipeItemLayout);

        void onSwipeMove(SwipeItemLayout swipeItemLayout);
    }

    private final int touchSlop;
    private SwipeItemLayoutDelegate delegate;
    private boolean swipeAble = true;
    private boolean opened;
    private float downX;
    private boolean dragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(SwipeItemLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        moveTo(-actionWidth());
        opened = true;
        if (delegate != null) delegate.onSwipeOpen(this);
    }

    public void close() {
        moveTo(0);
        opened = false;
        if (delegate != null) delegate.onSwipeClose(this);
    }

    private View top() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * With only one child there is nothing to reveal, so the width is 0 and the row cannot move.
     */
    private int actionWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private void moveTo(float x) {
        View top = top();
        if (top != null) {
            top.setTranslationX(x);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeAble) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        // Returns true only after a move beyond the slop, so taps and small movements stay with
        // the child views.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeAble) {
            return super.onTouchEvent(ev);
        }
        View top = top();
        // Drag offsets are measured from where the row rests now: 0 when closed, or minus the
        // action width when open.
        float base = opened ? -actionWidth() : 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamps the offset to the range from minus the action width to 0. For example,
                // with a 200 px action area, an open row dragged 50 px right sits at -150.
                moveTo(Math.max(-actionWidth(), Math.min(0, base + ev.getX() - downX)));
                if (delegate != null) delegate.onSwipeMove(this);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past halfway the row snaps open, otherwise it closes. With a 200 px action area,
                // -120 opens and -80 closes.
                if (top != null && top.getTranslationX() < -actionWidth() / 2f) open(); else close();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
