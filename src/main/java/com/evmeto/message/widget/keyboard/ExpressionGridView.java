/*
 * Detects a long press on the grid by posting a runnable on ACTION_DOWN and removing it if the
 * finger moves past the touch slop or lifts first. Once the runnable fires, the grid is in preview
 * mode: it asks its parent not to intercept and reports items through touch, which skips repeats
 * of the same position. In preview mode, move, up and cancel events return here without reaching
 * GridView's own handling. Leaving preview mode resets the remembered position, so each gesture
 * starts fresh.
 */
package com.evmeto.message.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * Grid of expressions with press-and-hold preview: after a long press the listener hears
 * onItemTouch for the item under the finger (again whenever the finger moves to another item),
 * and onItemDisTouch when the finger is lifted. While previewing, the grid keeps the touch.
 */
public class ExpressionGridView extends GridView {
    private OnItemTouchListener listener;
    private boolean previewing;
    /**
     * Holds the last reported position, and is INVALID_POSITION between gestures.
     */
    private int currentPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            previewing = true;
            // Without this, a scrolling parent could take the gesture as soon as the finger moves,
            // which would cut the preview short.
            getParent().requestDisallowInterceptTouchEvent(true);
            touch(pointToPosition((int) downX, (int) downY));
        }
    };

    public interface OnItemTouchListener {
        void onItemTouch(android.view.View view, int position);

        void onItemDisTouch(android.view.View view);
    }

    public ExpressionGridView(Context context) {
        super(context);
    }

    public ExpressionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemTouchListener(OnItemTouchListener listener) {
        this.listener = listener;
    }

    private void touch(int position) {
        // Touches between cells (INVALID_POSITION) and the item already reported are ignored, so
        // the listener hears about each item once per visit.
        if (position == INVALID_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        if (listener != null) {
            // getChildAt takes an index among the visible children, so the adapter position is
            // offset by the first visible one. For example, position 10 with first visible 8 gives
            // child 2.
            listener.onItemTouch(getChildAt(position - getFirstVisiblePosition()), position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (previewing) {
                    touch(pointToPosition((int) ev.getX(), (int) ev.getY()));
                    return true;
                }
                // Movement beyond the slop counts as a scroll, not a hold, so the pending long
                // press is dropped.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(ev.getX() - downX) > slop || Math.abs(ev.getY() - downY) > slop) {
                    removeCallbacks(longPress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without this, a short tap could still start a preview after the finger is gone.
                removeCallbacks(longPress);
                if (previewing) {
                    previewing = false;
                    // Resetting here means the next preview reports its first item even if it is
                    // the same one as last time.
                    currentPosition = INVALID_POSITION;
                    if (listener != null) {
                        listener.onItemDisTouch(this);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
