/*
 * A FrameLayout that watches every touch sent to its subtree and reports horizontal swipes longer
 * than 300 pixels. On ACTION_UP it compares the last recorded x with the down x; for example, a
 * down at 100 and a last move at 450 give +350, which is a right swipe. A detected swipe returns
 * true before super is called, so the UP event is not dispatched to child views; a shorter
 * movement is dispatched normally. onTouchEvent separately passes any event that reaches this view
 * itself to the callback.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.orhanobut.logger.MasterLog;

public class GestureView extends FrameLayout {

    private float downX;
    private float downY;
    private float currentX;
    private float currentY;
    private static final int SWIPE_THRESHOLD= 300;


    public GestureView(@NonNull Context context) {
        super(context);
    }

    public GestureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // current is reset to down here, so a tap with no ACTION_MOVE measures zero
                // movement at UP.
                downX = ev.getX();
                downY = ev.getY();
                currentX = ev.getX();
                currentY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = ev.getX();
                currentY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                //向右
                if (currentX - downX > 0 && Math.abs(currentX - downX) > SWIPE_THRESHOLD) {
                    MasterLog.info("zhonghua-", "\nslide right: ");
                    if (callback!=null){
                        callback.onSlideRight();
                    }
                    return true;
                }else if (currentX - downX < 0 && Math.abs(currentX - downX) > SWIPE_THRESHOLD) {
                    MasterLog.info("zhonghua-", "\nslide left: ");
                    if (callback!=null){
                        callback.onSlideLeft();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface Callback{
        void onTouch(MotionEvent event);
        void onSlideLeft();
        void onSlideRight();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    //底层也调用下
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback!=null){
            callback.onTouch(event);
        }

        return super.onTouchEvent(event);
    }
}
