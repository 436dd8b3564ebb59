/*
 * A WebView that acts as a nested-scrolling child. Its onTouchEvent offers each vertical drag to
 * the parent before and after the WebView scrolls itself, and every NestedScrollingChild method is
 * forwarded to a NestedScrollingChildHelper. The parent may move this view during a drag, so touch
 * coordinates are shifted by the running offset nestedOffsetY to give the WebView a steady finger
 * path. A gesture starts vertical nested scrolling on ACTION_DOWN and stops it on any action other
 * than down and move.
 */
package tv.douyu.nf.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that takes part in nested scrolling, so a page inside a CoordinatorLayout moves the
 * app bar before it scrolls its own content.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {

    /**
     * Holds the link to the nested-scrolling parent and the enabled flag. It is created in the
     * three-argument constructor, which the other two constructors reach.
     */
    private final NestedScrollingChildHelper childHelper;
    /**
     * The helper fills this with how far this view moved in its window during a dispatch; index 1
     * is the vertical shift, end minus start.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * dispatchNestedPreScroll fills this with the distance the parent used; index 1 is vertical.
     */
    private final int[] scrollConsumed = new int[2];
    /**
     * The previous event's Y, corrected for any movement of the view, so deltaY measures the
     * finger's travel and not the view's.
     */
    private int lastY;
    /**
     * Total vertical movement of this view during the current gesture; it is reset on each
     * ACTION_DOWN.
     */
    private int nestedOffsetY;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        childHelper = new NestedScrollingChildHelper(this);
        // Enabled from construction, so nested scrolling works without a call from the view's
        // user.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The handler changes and recycles a copy, so the caller's event keeps its own
        // coordinates.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // Y is read before the offset is applied, so lastY and deltaY stay in the view's own
        // coordinates.
        int eventY = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. Example: lastY 500 and eventY 470 give deltaY
                // 30. If the parent consumes 20 and moves this view up 20 (scrollOffset[1] = -20),
                // deltaY becomes 10, lastY becomes 490, the event shifts down 20 and nestedOffsetY
                // becomes -20.
                int deltaY = lastY - eventY;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    lastY = eventY - scrollOffset[1];
                    event.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // The WebView scrolls its content with the distance left after the pre-scroll.
                result = super.onTouchEvent(event);
                // The distance left over is offered to the parent as unconsumed. If the parent
                // then moves the view, the event, the running offset and lastY are all shifted by
                // the same amount.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(event);
                lastY = eventY;
                // lastY is taken from this down event, so the first move measures from here.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            default:
                result = super.onTouchEvent(event);
                // Up, cancel and every other action, including a second finger's pointer actions,
                // end the nested scroll.
                stopNestedScroll();
                break;
        }
        // Only the copy is recycled.
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
