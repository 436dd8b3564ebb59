/*
 * Extends NestedScrollView so touch scrolling can be switched off entirely or only in one
 * direction, and reports reaching the top or bottom edge to a listener. onScrollChanged classifies
 * the position after each scroll. While a finger is down the top callback is held back, and
 * dispatchTouchEvent checks both edges again on ACTION_UP. onTouchEvent and onInterceptTouchEvent
 * infer direction by comparing each event's Y with the previous one each saw, so they keep
 * separate copies of the last event.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义scrollView
 * 能设置是否滑动到底部是否可以向上滑
 * ture代表滚轴滑到底部还可以继续滑动，false代表滚轴到底部之后便不能向上拉伸
 */
public class CustomScrollView extends NestedScrollView {
    static String TAG = "onScrollChange";
    MotionEvent frazeEvent;
    MotionEvent lastEvent;
    MotionEvent lastInterceptEvent;

    private boolean pendingBottomEdge = false;
    private boolean pendingTopEdge = false;
    private boolean touchActive = false;
    boolean mScrollable = true;
    boolean mScrollToBottomAble = true;
    boolean mScrollToTopAble = true;
    OnScrollToEdgeListener mOnScrollToEdge = null;
    boolean isScrolledToTop = false;
    boolean isScrolledToBottom = false;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Disabling makes onTouchEvent and onInterceptTouchEvent return false for every event.
     */
    public void setScrollable(boolean scrollable) {
        this.mScrollable = scrollable;
        if (!mScrollable) {
            frazeEvent = lastEvent;
        }
    }

    public void setScrollToBottomAble(boolean scrollToBottomAble) {
        this.mScrollToBottomAble = scrollToBottomAble;
        if (!mScrollToBottomAble) {
            frazeEvent = lastEvent;
        }
    }

    public void setScrollToTopAble(boolean scrollToTopAble) {
        this.mScrollToTopAble = scrollToTopAble;
        if (!mScrollToTopAble) {
            frazeEvent = lastEvent;
        }
    }

    public void setOnScrollToEdge(OnScrollToEdgeListener listener) {
        this.mOnScrollToEdge = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // scrollY 0 is the top. The bottom is reached when scrollY plus the height without padding
        // equals the child height; for example, a 2000px child in an 800px view with no padding
        // reaches it at scrollY 1200.
        if (getScrollY() == 0) {
            isScrolledToTop = true;
            isScrolledToBottom = false;
            if (mOnScrollToEdge != null) {
                // While a finger is down, the top callback is not sent here; dispatchTouchEvent
                // sends it on ACTION_UP if the view is still at the top.
                if (touchActive) {
                    pendingTopEdge = true;
                } else {
                    mOnScrollToEdge.onScrollToTop();
                }
            }
        } else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
            isScrolledToBottom = true;
            isScrolledToTop = false;
            if (mOnScrollToEdge != null && !touchActive && mOnScrollToEdge != null) {
                if (touchActive) {
                    pendingBottomEdge = true;
                } else {
                    mOnScrollToEdge.onScrollToBottom();
                }
            }
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = false;
            // Any position between the edges is passed on as a plain scroll.
            if (mOnScrollToEdge != null) {
                mOnScrollToEdge.onScrolled(l, t, oldl, oldt);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracks whether a gesture is in progress. ACTION_UP checks both edges directly because
        // callbacks during the drag may have been held back.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                break;
            case MotionEvent.ACTION_UP:
                touchActive = false;
                if (mOnScrollToEdge != null && getScrollY() == 0) {
                    mOnScrollToEdge.onScrollToTop();
                }
                if (mOnScrollToEdge != null && getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
                    mOnScrollToEdge.onScrollToBottom();
                }
                break;
        }
        // The edge bookkeeping never consumes events; the parent class still handles every one.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        if (mScrollable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    res = super.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // A larger Y than the previous event means the finger moved down, which
                    // scrolls toward the top, so mScrollToTopAble decides; a smaller Y uses
                    // mScrollToBottomAble. A blocked direction returns false without calling the
                    // parent.
                    if (lastEvent != null && event.getY() != lastEvent.getY()) {
                        if (event.getY() > lastEvent.getY()) {
                            res = mScrollToTopAble ? super.onTouchEvent(event) : mScrollToTopAble;
                        } else {
                            res = mScrollToBottomAble ? super.onTouchEvent(event) : mScrollToBottomAble;
                        }
                    } else {
                        // A move with unchanged Y always reaches the parent, but an ACTION_UP with
                        // unchanged Y does so only when neither direction is blocked.
                        if (event.getAction() != MotionEvent.ACTION_UP || (mScrollToTopAble && mScrollToBottomAble)) {
                            res = super.onTouchEvent(event);
                        }
                    }
                    break;
                default:
                    res = super.onTouchEvent(event);
                    break;
            }
            // Stores a copy because the framework reuses the event object after dispatch.
            lastEvent = MotionEvent.obtain(event);
        }
        return res;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        if (mScrollable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    intercept = super.onInterceptTouchEvent(ev);
                    break;
                default:
                    // The direction rules mirror onTouchEvent: a blocked direction is never
                    // intercepted, so the child keeps the gesture.
                    if (lastInterceptEvent != null && ev.getY() != lastInterceptEvent.getY()) {
                        if (ev.getY() > lastInterceptEvent.getY()) {
                            intercept = !mScrollToTopAble ? false : super.onInterceptTouchEvent(ev);
                        } else {
                            intercept = !mScrollToBottomAble ? false : super.onInterceptTouchEvent(ev);
                        }
                    } else {
                        intercept = super.onInterceptTouchEvent(ev);
                    }
                    break;
            }
        }
        // For example, moving 30px sideways and 10px vertically since the last intercepted event
        // is never intercepted, even when scrolling is allowed.
        if (lastInterceptEvent!=null) {
            float distanceX = Math.abs(lastInterceptEvent.getX() - ev.getX());
            float distanceY = Math.abs(lastInterceptEvent.getY() - ev.getY());
            //如果X轴的滑动距离大于Y轴，则不拦截
            if (distanceX > distanceY){
                intercept = false;
            }
        }
        lastInterceptEvent = MotionEvent.obtain(ev);
        return intercept;
    }

    public interface OnScrollToEdgeListener {
        void onScrollToBottom();

        void onScrollToTop();

        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
