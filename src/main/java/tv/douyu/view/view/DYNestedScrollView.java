package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * The scroll view of the video page, which holds a list (the comments) at its bottom. Once it is
 * scrolled to the bottom it leaves the touches to the inner list, unless that list is at its top
 * (OnScrollAbleListener.isSlidingTop) and the finger moves down. Scroll changes go to an
 * OnScrollChangeListener.
 */
public class DYNestedScrollView extends ScrollView {
    private OnScrollChangeListener onScrollListener;
    private OnScrollAbleListener onScrollAbleListener;
    private float lastY;

    public DYNestedScrollView(Context context) {
        super(context);
    }

    public DYNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollChangeListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnScrollAbleListener(OnScrollAbleListener listener) {
        this.onScrollAbleListener = listener;
    }

    /** True when the content is scrolled all the way down. */
    public boolean isAtBottom() {
        View child = getChildAt(0);
        return child == null || getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight();
    }

    public void scrollToBottom() {
        View child = getChildAt(0);
        if (child != null) {
            smoothScrollTo(0, child.getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (isAtBottom() && onScrollAbleListener != null) {
                    boolean innerAtTop = onScrollAbleListener.isSlidingTop();
                    if (!(innerAtTop && dy > 0)) {
                        return false;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(ScrollView v, int l, int t, int oldl, int oldt);
    }

    public interface OnScrollAbleListener {
        /** True when the inner list is scrolled to its top. */
        boolean isSlidingTop();
    }
}
