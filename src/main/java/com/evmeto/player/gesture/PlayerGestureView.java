/*
 * Turns touch input on a player surface into playback gestures: each raw event goes through
 * updateEventStatus, then an Android GestureDetector whose callbacks this view implements, and
 * each recognized gesture is forwarded to the OnPlayerViewGestureListener. A scroll locks into one
 * mode for the whole touch: vertical on the left half adjusts brightness, vertical on the right
 * half adjusts volume, and horizontal seeks. gestureMode, scrolling and seekOffset are shared
 * between the detector callbacks and onTouchEvent, and are cleared on each ACTION_DOWN. Without a
 * listener, events go straight to View.
 */
package com.evmeto.player.gesture;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.player.listener.OnPlayerViewGestureListener;

public class PlayerGestureView extends View implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    private static final String TAG = "PlayerGestureView";
    /**
     * Scroll modes. Once one is set during a touch, scrolls that would pick another mode return
     * false until the next ACTION_DOWN.
     */
    private static final int MODE_LEFT_VERTICAL = 0;
    private static final int MODE_RIGHT_VERTICAL = 1;
    private static final int MODE_HORIZONTAL = 2;
    private static final int MODE_IDLE = 3;
    /**
     * A fling needs more than 100 px of horizontal travel and more than 200 px/s of horizontal
     * speed, both compared strictly.
     */
    private static final int FLING_DISTANCE_THRESHOLD = 100;
    private static final int FLING_VELOCITY_THRESHOLD = 200;
    /**
     * Horizontal distance in dp that counts as one seek step; it is converted to pixels once, in
     * the constructor.
     */
    private static final int SEEK_STEP_DP = 5;
    /**
     * Current scroll mode; MODE_IDLE until a scroll direction has been chosen.
     */
    private int gestureMode = MODE_IDLE;
    /**
     * Set once a horizontal scroll has produced a seek offset in this touch; it gates onSeekEnd on
     * ACTION_UP so the end is reported once.
     */
    private boolean scrolling;
    private GestureDetector gestureDetector;
    private OnPlayerViewGestureListener listener;
    private int seekStepPx;
    /**
     * Seek steps for the current horizontal scroll, measured from the touch-down point rather than
     * summed across onScroll calls.
     */
    private int seekOffset;

    public PlayerGestureView(Context context) {
        this(context, null);
    }

    public PlayerGestureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerGestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(getContext().getApplicationContext(), this);
        seekStepPx = DYDensityUtils.dip2px((float) SEEK_STEP_DP);
    }

    public void setOnGestureListener(OnPlayerViewGestureListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // Must run before the detector, so that a new ACTION_DOWN clears the previous gesture's
        // mode and offset before onDown and onScroll see them.
        updateEventStatus(event.getAction());
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // Reached only when the detector did not consume the event. On ACTION_UP after a scroll,
        // that happens when onFling returns false, and the final offset is then reported.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                if (seekOffset != 0 && scrolling) {
                    listener.onSeekEnd(seekOffset);
                    scrolling = false;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Single tap (with confirmation).
        return listener != null && listener.onSingleTap((int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Double tap. This is the second tap.
        return listener != null && listener.onDoubleTap((int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // This is raised for every event at the second tap.
        return false;
    }

    /**
     * Returning true makes the detector report ACTION_DOWN as consumed, so this view keeps
     * receiving the rest of the touch stream.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if (listener != null) {
            listener.onDown();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Direction is judged on the total raw movement since touch-down, and the side on where the
     * touch started relative to half the view width. distanceY is the change since the previous
     * scroll event and is positive when the finger moves up.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Determine which kind of scroll this is: vertical or horizontal.
        if (Math.abs(e2.getRawY() - e1.getRawY()) > Math.abs(e2.getRawX() - e1.getRawX())) {
            // A vertical scroll.
            if (e1.getX() < getWidth() / 2) {
                // Left side of the screen
                if (gestureMode == MODE_LEFT_VERTICAL || gestureMode == MODE_IDLE) {
                    gestureMode = MODE_LEFT_VERTICAL;
                    return listener.adjustBrightness((int) distanceY);
                }
            } else {
                // Right side of the screen.
                if (gestureMode == MODE_RIGHT_VERTICAL || gestureMode == MODE_IDLE) {
                    gestureMode = MODE_RIGHT_VERTICAL;
                    return listener.adjustVolume((int) distanceY);
                }
            }
        } else {
            // A horizontal scroll.
            if (gestureMode == MODE_HORIZONTAL || gestureMode == MODE_IDLE) {
                gestureMode = MODE_HORIZONTAL;
                float dtX = e2.getX() - e1.getX();
                Log.i(TAG, "onScroll dtX:=" + dtX);
                scrolling = true;
                // The cast truncates toward zero: with seekStepPx of 10, a drag of 57 px right
                // gives 5 and a drag of 57 px left gives -5.
                seekOffset = (int) (dtX / seekStepPx);
                if (listener == null) {
                    return false;
                }
                return listener.seekBy(seekOffset);
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (listener != null) {
            listener.onLongPress();
        }
    }

    /**
     * Example: a touch that starts at x 500 and lifts at x 350 with velocityX -900 travels 150 px
     * left, so onFlingLeft is called.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > FLING_DISTANCE_THRESHOLD && Math.abs(velocityX) > FLING_VELOCITY_THRESHOLD) {
            //向左滑动
            return listener.onFlingLeft();
        } else if (e2.getX() - e1.getX() > FLING_DISTANCE_THRESHOLD && Math.abs(velocityX) > FLING_VELOCITY_THRESHOLD) {
            //向右滑动
            return listener.onFlingRight();
        }
        return false;
    }

    /**
     * Only a plain ACTION_DOWN resets state; every other action leaves it untouched.
     */
    public void updateEventStatus(int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            gestureMode = MODE_IDLE;
            scrolling = false;
            seekOffset = 0;
        }
    }
}
