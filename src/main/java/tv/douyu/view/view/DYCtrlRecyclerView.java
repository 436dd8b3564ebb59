/*
 * Extends RecyclerView so scrolling in each direction can be blocked separately, which keeps it
 * from competing with a nested scrolling parent. On each move it compares the touch with the last
 * position RecyclerView recorded, read through reflection from the private mLastTouchX and
 * mLastTouchY fields, to find the direction. For that direction it matches nested scrolling to the
 * allow flag and turns blocked moves into cancels before passing the event to RecyclerView.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

/**
 * 1.解决与nestedScrollView嵌套时滑动冲突问题
 * 2.设置自己是否 滑动到底部(false代表到底时无法继续向上拉动 )
 * 3.设置自己是否滑动到顶部
 */
public class DYCtrlRecyclerView extends RecyclerView {
    Field mLastTouchY_Filed = null;
    Field mLastTouchX_Filed = null;
    boolean mCanScrollDown = true;
    boolean mCanScrollUp = true;

    public DYCtrlRecyclerView( Context context) {
        super(context);
    }

    public DYCtrlRecyclerView( Context context, @Nullable  AttributeSet attrs) {
        super(context, attrs);
    }

    public DYCtrlRecyclerView( Context context, @Nullable  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel.
                int x = (int) (e.getX() + 0.5f);
                int y = (int) (e.getY() + 0.5f);
                int deltaX = getLastTouchX() - x;
                int deltaY = getLastTouchY() - y;
                // A positive deltaY means the finger moved up since the last recorded touch; zero
                // falls into the downward branch.
                if (deltaY > 0) { //上滑
                    // Nested scrolling is switched only when it differs from the flag, so a
                    // blocked direction also stops nested scroll dispatch to the parent.
                    if (isNestedScrollingEnabled() != mCanScrollUp) {
                        setNestedScrollingEnabled(mCanScrollUp);
                    }
                    // Turning the move into a cancel makes RecyclerView end the drag. Every
                    // upward move is cancelled while scrolling up is blocked.
                    if (!mCanScrollUp) {
                        e.setAction(MotionEvent.ACTION_CANCEL);
                    }
                } else {
                    if (isNestedScrollingEnabled() != mCanScrollDown) {
                        setNestedScrollingEnabled(mCanScrollDown);
                    }
                    // As in the upward branch, every downward move is cancelled while scrolling
                    // down is blocked.
                    if (!mCanScrollDown) {
                        e.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        // Every event, including those changed to ACTION_CANCEL, still goes to RecyclerView.
        return super.onTouchEvent(e);
    }



    /**
     * Reports the flag set by setCanScrollDown, not whether the list can actually scroll further.
     */
    public boolean canScrollDown() {
        return mCanScrollDown;
    }

    public void setCanScrollDown(boolean canScrollDown) {
        this.mCanScrollDown = canScrollDown;
    }

    public boolean canScrollUp() {
        return mCanScrollUp;
    }

    public void setCanScrollUp(boolean canScrollUp) {
        this.mCanScrollUp = canScrollUp;
    }

    /**
     * 反射读取RecyclerView的mLastTouchY
     */
    private int getLastTouchY() {
        // The field is looked up once on the direct superclass of the runtime class and then
        // cached. If lookup or reading fails, Integer.MIN_VALUE is returned.
        if (mLastTouchY_Filed == null) {
            try {
                mLastTouchY_Filed = getClass().getSuperclass().getDeclaredField("mLastTouchY");
                mLastTouchY_Filed.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        int mLastTouchY = Integer.MIN_VALUE;
        try {
            mLastTouchY = (int) mLastTouchY_Filed.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLastTouchY;
    }

    /**
     * 反射读取RecyclerView的mLastTouchX
     */
    private int getLastTouchX() {
        // Uses the same cached reflection as getLastTouchY, but only IllegalAccessException is
        // caught while reading.
        if (mLastTouchX_Filed == null) {
            try {
                mLastTouchX_Filed = getClass().getSuperclass().getDeclaredField("mLastTouchX");
                mLastTouchX_Filed.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        int mLastTouchX = Integer.MIN_VALUE;
        try {
            mLastTouchX = (int) mLastTouchX_Filed.get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mLastTouchX;
    }

}
