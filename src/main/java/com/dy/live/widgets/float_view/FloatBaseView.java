/*
 * Subclasses supply message handling and the click action; mHandler forwards each message it
 * receives to onHandleMessage. Moving the window needs setWidowManager to have been called first.
 * Without it a drag is still detected, which suppresses the click, but the window does not move.
 * onTouch records the touch-down point and the window's origin, and treats movement beyond the
 * touch slop as a drag that moves the window by the finger's offset. On release it reports a click
 * only when no drag happened, and mLocationX and mLocationY follow each move.
 */
package com.dy.live.widgets.float_view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Base of the floating windows shown over other apps while broadcasting. Children hand their touch
 * targets to this view: a drag moves the window and a tap is reported through onFloatClick. The
 * last position is kept, so a window added again shows where it was left.
 */
public abstract class FloatBaseView extends FrameLayout implements View.OnTouchListener {

    /**
     * Bound to the main looper, so messages are handled on the UI thread whichever thread sends
     * them.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    };

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private int mLocationX;
    private int mLocationY;
    private float mDownRawX;
    private float mDownRawY;
    private int mDownX;
    /**
     * The window's origin at touch-down; each move adds the total finger offset to it, rather than
     * adding up steps, so rounding errors do not build up.
     */
    private int mDownY;
    private boolean mMoved;

    public FloatBaseView(Context context) {
        super(context);
    }

    public FloatBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    abstract void onHandleMessage(Message msg);

    abstract void onFloatClick(View v);

    /**
     * Called once the view is added to the window, with the params it was added with.
     */
    public void setWidowManager(WindowManager windowManager, WindowManager.LayoutParams params) {
        mWindowManager = windowManager;
        mParams = params;
    }

    public int getLocationX() {
        return mLocationX;
    }

    public int getLocationY() {
        return mLocationY;
    }

    protected void updateViewSize(int width, int height) {
        // Size changes apply only once the window manager and params are set and the view is
        // attached; otherwise they are dropped.
        if (mWindowManager != null && mParams != null && isAttachedToWindow()) {
            mParams.width = width;
            mParams.height = height;
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                // Without params, the origin is taken as 0,0.
                mDownX = mParams != null ? mParams.x : 0;
                mDownY = mParams != null ? mParams.y : 0;
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - mDownRawX);
                int dy = (int) (event.getRawY() - mDownRawY);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // With a slop of 16 px, a 10 px wobble still counts as a tap; once past the slop,
                // mMoved stays true, so returning to the start point is still a drag.
                if (!mMoved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    break;
                }
                mMoved = true;
                if (mWindowManager != null && mParams != null && isAttachedToWindow()) {
                    mParams.x = mDownX + dx;
                    mParams.y = mDownY + dy;
                    mLocationX = mParams.x;
                    mLocationY = mParams.y;
                    mWindowManager.updateViewLayout(this, mParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // v is the touched child that the subclass registered this listener on.
                    onFloatClick(v);
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the target view's own click handling from running, so taps
        // arrive only through onFloatClick.
        return true;
    }
}
