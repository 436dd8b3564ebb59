package com.dy.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps a width/height ratio inside the space it is given (the camera
 * preview's ratio); a ratio of 0 or less measures like a plain FrameLayout.
 */
public class AspectFrameLayout extends FrameLayout {
    private double targetAspect = -1.0;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the ratio and where this layout sits in a FrameLayout parent (a Gravity value, e.g.
     * Gravity.TOP or Gravity.CENTER).
     */
    public void setAspectRatio(double aspectRatio, int gravity) {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
        }
        if (aspectRatio != targetAspect) {
            targetAspect = aspectRatio;
        }
        requestLayout();
    }

    public double getAspectRatio() {
        return targetAspect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetAspect > 0) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);
            int horizPadding = getPaddingLeft() + getPaddingRight();
            int vertPadding = getPaddingTop() + getPaddingBottom();
            initialWidth -= horizPadding;
            initialHeight -= vertPadding;
            if (initialWidth > 0 && initialHeight > 0) {
                double viewAspect = (double) initialWidth / initialHeight;
                double aspectDiff = targetAspect / viewAspect - 1;
                if (Math.abs(aspectDiff) > 0.01) {
                    if (aspectDiff > 0) {
                        initialHeight = (int) (initialWidth / targetAspect);
                    } else {
                        initialWidth = (int) (initialHeight * targetAspect);
                    }
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth + horizPadding, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(initialHeight + vertPadding, MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
