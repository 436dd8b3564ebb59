/*
 * RelativeLayout that uses ViewDragHelper to let the user drag one chosen child inside its padded
 * area and keeps the child where it was dropped. setDragTargetView must be called before touches
 * arrive, because the intercept path reads that view. The helper callback clamps each move and
 * records the new position in dragPosition. onLayout then turns that position into margins so
 * later layout passes do not snap the view back. setmCallback registers a listener that is told
 * when a drag is captured.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DragLayout extends RelativeLayout {

    private ViewDragHelper dragHelper;
    private View dragTargetView;
    /**
     * Top-left of the target in this layout's coordinates; (0,0) is treated as no saved position.
     */
    private Point dragPosition = new Point();
    private DragViewCallBack dragCallBack;

    /**
     * Set after the first layout that has a target, so dragPosition starts where the layout placed
     * the view.
     */
    private boolean positionInitialized;

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the visible target can be captured, and onDragStart fires on every capture.
                if (child == dragTargetView && dragTargetView.getVisibility() == VISIBLE) {
                    if (dragCallBack != null) {
                        dragCallBack.onDragStart();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Both sides use the left padding; e.g. width 1080, child width 200 and padding 16
                // allow left from 16 to 864. The vertical clamp uses the top padding the same way.
                final int leftBound = getPaddingLeft();
                final int rightBound = getWidth() - child.getWidth() - leftBound;
                return Math.min(Math.max(left, leftBound), rightBound);

            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                final int topBound = getPaddingTop();
                final int bottomBound = getHeight() - child.getHeight() - topBound;
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper treat moves past touch slop as drags, even over
                // clickable children.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Recorded on every move so onLayout can restore the spot.
                dragPosition.x = left;
                dragPosition.y = top;
            }
        });

        int edgeFlags = ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the target is hidden, any drag in progress is cancelled and touches go through
        // normal handling.
        if (dragTargetView.getVisibility() != VISIBLE) {
            dragHelper.abort();
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Keeps receiving the gesture only while the target is captured; touches elsewhere fall
        // through.
        return dragHelper.getCapturedView() != null;
    }

    @Override
    public void computeScroll() {
        // Advances any settle animation frame by frame until it is done.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (dragTargetView != null) {
            if (!positionInitialized) {
                dragPosition.x = dragTargetView.getLeft();
                dragPosition.y = dragTargetView.getTop();
                positionInitialized = true;
            }
            // Skipped while the target is hidden or at (0,0), which leaves the layout's own rules
            // in place.
            if (dragTargetView.getVisibility() == VISIBLE && !(dragPosition.x == 0 && dragPosition.y == 0)) {
                LayoutParams params = (LayoutParams) dragTargetView.getLayoutParams();
                // Rewritten only when the margins differ, since setLayoutParams asks for a new
                // layout and an unconditional update would repeat on each pass. ALIGN_PARENT_RIGHT
                // is removed so the left margin decides placement; e.g. position (300,500) with
                // padding 16 gives margins 284 and 484.
                if (params.leftMargin != dragPosition.x - getPaddingLeft() || params.topMargin != dragPosition.y - getPaddingTop()) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    params.leftMargin = dragPosition.x - getPaddingLeft();
                    params.topMargin = dragPosition.y - getPaddingTop();
                    params.rightMargin = 0;
                    params.bottomMargin = 0;
                    dragTargetView.setLayoutParams(params);
                }
            }
        }
    }

    public void setDragTargetView(View targetView) {
        this.dragTargetView = targetView;
    }

    public void setmCallback(DragViewCallBack callback) {
        this.dragCallBack = callback;
    }


    public interface DragViewCallBack {
        public void onDragStart();
    }

}
