/*
 * Draws a trimming bar: a left and a right thumb bound a selected span, the area outside it is
 * dimmed, and a narrow marker shows a position that can be tapped, optionally dragged, or set from
 * outside. x1, x2 and xc are pixel offsets in a track whose length is the view width minus two
 * thumb widths; the left thumb covers [x1, x1+thumbWidth] and the right one [x2+thumbWidth,
 * x2+2*thumbWidth]. onTouchEvent decides on ACTION_DOWN which part is grabbed, clamps positions on
 * each move, redraws, and reports fractions of the track to the Listener. reset() must run after
 * layout to put the right thumb at the track end; until then x2 stays 0.
 */
package com.dy.video.widgets;

import air.tv.douyu.android.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;

public class AltRangeBar extends View {

    private Listener listener;

    private int backgroundColor;
    private int progressColor;
    private int handleColor;
    private int centerColor;

    /**
     * Height of the top and bottom frame strips; touches count only strictly between them.
     */
    private int verticalPadding;
    /**
     * Width of each thumb; the usable track is the view width minus two of these.
     */
    private int thumbWidth;
    //滑动手柄的宽高
    private int handleWidth;
    private int handleHeight;

    /**
     * When false, the marker moves only by tapping or by setProgress, not by dragging.
     */
    private boolean dragCenter;
    //中间点的宽
    private int centerThumbWidth;

    private Paint paint;
    /**
     * The thumb and marker rectangles are recomputed in each onDraw and reused by the ACTION_DOWN
     * hit tests, so hits are judged against the last drawn positions.
     */
    private Rect leftRect = new Rect();
    private Rect rightRect = new Rect();
    private RectF centerRect = new RectF();

    /**
     * Set on ACTION_DOWN and cleared on up or cancel; they decide what ACTION_MOVE changes and
     * make setProgress do nothing while a finger is down.
     */
    private boolean leftThumbTouched, rightThumbTouched,centerThumbTouched;

    int x1 = 0;
    int x2 = 0;
    int xc = 0;
    /**
     * Minimum gap between the thumbs in pixels, kept by the clamps in ACTION_MOVE; it stays 0
     * unless setDeltaX is called.
     */
    int deltaX = 0;

    public AltRangeBar(Context context) {
        this(context, null);
    }

    public AltRangeBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AltRangeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AltRangeBar);
        backgroundColor = a.getColor(R.styleable.AltRangeBar_backgroundColor, getResources().getColor(air.tv.douyu.comics.R.color.black_transparent_50));
        progressColor = a.getColor(R.styleable.AltRangeBar_progressColor, getResources().getColor(air.tv.douyu.comics.R.color.dy_orange));
        handleColor = a.getColor(R.styleable.AltRangeBar_handleColor, getResources().getColor(air.tv.douyu.comics.R.color.white_transparent_50));
        centerColor = a.getColor(R.styleable.AltRangeBar_centerThumbColor, getResources().getColor(com.evmeto.scan.R.color.white));

        verticalPadding = a.getDimensionPixelSize(R.styleable.AltRangeBar_verticalPadding, dip2px(5));
        thumbWidth = a.getDimensionPixelSize(R.styleable.AltRangeBar_thumbWidth, dip2px(10));
        handleWidth = a.getDimensionPixelSize(R.styleable.AltRangeBar_handleWidth, dip2px(2));
        handleHeight = a.getDimensionPixelSize(R.styleable.AltRangeBar_handleHeight, dip2px(25));

        centerThumbWidth = a.getDimensionPixelSize(R.styleable.AltRangeBar_centerThumbWidth, dip2px(6));

        dragCenter = a.getBoolean(R.styleable.AltRangeBar_dragCenter, false);
        a.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置长条选择框宽度比例，
     */
    public void setDeltaX(float percent) {
        // Uses the current width, so it must be called after layout; a 500 px view with 10 px
        // thumbs gives a 480 px track, and 0.25 then gives a 120 px minimum gap.
        deltaX = (int) ((getWidth() - thumbWidth * 2) * percent);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        //设置背景框颜色
        paint.setColor(backgroundColor);
        // Dims what lies outside the selection on both sides, leaving the span between the thumbs
        // undimmed.
        canvas.drawRect(thumbWidth, verticalPadding, x1, height - verticalPadding, paint);
        canvas.drawRect(x2 + thumbWidth, verticalPadding, width - thumbWidth, height - verticalPadding, paint);
        paint.setColor(progressColor);
        //设置两个手柄的外框
        leftRect.set(x1, 0, x1 + thumbWidth, height);
        canvas.drawRect(leftRect, paint);
        rightRect.set(x2 + thumbWidth, 0, x2 + thumbWidth * 2, height);
        canvas.drawRect(rightRect, paint);
        //  设置上下的边缘
        canvas.drawRect(x1 + thumbWidth, 0, x2 + thumbWidth, verticalPadding, paint);
        canvas.drawRect(x1 + thumbWidth, height - verticalPadding, x2 + thumbWidth, height, paint);
        paint.setColor(handleColor);
        //    设置手柄颜色
        canvas.drawRect(x1 + thumbWidth / 2 - handleWidth / 2, height / 2 - handleHeight / 2, x1 + thumbWidth / 2 + handleWidth / 2, height / 2 + handleHeight / 2, paint);
        canvas.drawRect(x2 + thumbWidth * 3 / 2 - handleWidth / 2, height / 2 - handleHeight / 2, x2 + thumbWidth * 3 / 2 + handleWidth / 2, height / 2 + handleHeight / 2, paint);


        paint.setColor(centerColor);
        // Integer division gives the snap distance: with centerThumbWidth 6, a marker less than 3
        // px from a thumb is drawn flush against that thumb's inner edge instead of overlapping
        // it.
        if (Math.abs(xc - x1) < centerThumbWidth / 2) {
            //表示按在左页标上吧
            centerRect.set(x1 + thumbWidth, verticalPadding, x1 + thumbWidth + centerThumbWidth, height - verticalPadding);
        } else if (Math.abs(xc - x2) < centerThumbWidth / 2) {
            //表示按在右页标上吧
            centerRect.set(x2 + thumbWidth - centerThumbWidth, verticalPadding, x2 + thumbWidth, height - verticalPadding);
        } else {
            //表示按在中间的手柄上
            centerRect.set(xc + thumbWidth - centerThumbWidth / 2, verticalPadding, xc + thumbWidth + centerThumbWidth / 2, height - verticalPadding);
        }
        canvas.drawRoundRect(centerRect, 8, 8, paint);

    }

    //    按下索要的触摸的按钮是左边或者右边，没有确定用户如何按下的，所以提前先确定按下的状态
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN; only
        // an unclaimed ACTION_MOVE defers to the base class.
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 抬起时通知监听者
                if (listener != null && (leftThumbTouched || rightThumbTouched)) {
                    float width = getWidth() - thumbWidth * 2;
                    float left = x1 / width;
                    float right = x2 / width;
                    listener.onRangeChanged( left, right);
                }
                leftThumbTouched = false;
                rightThumbTouched = false;
                centerThumbTouched = false;
                break;
            case MotionEvent.ACTION_DOWN:
                int downX = (int) event.getX();
                int downY = (int) event.getY();
                // A thumb is hit when the touch is within two thumb widths of its center
                // horizontally and inside the padded band vertically; close thumbs can both match,
                // and ACTION_MOVE then moves the left one because it is checked first.
                leftThumbTouched = Math.abs(downX - leftRect.centerX()) < thumbWidth * 2 && verticalPadding < downY && downY < getHeight() - verticalPadding;
                rightThumbTouched = Math.abs(downX - rightRect.centerX()) < thumbWidth * 2 && verticalPadding < downY && downY < getHeight() - verticalPadding;
                centerThumbTouched = Math.abs(downX - centerRect.centerX()) < centerThumbWidth * 2 && verticalPadding < downY && downY < getHeight() - verticalPadding;
                // A tap in the band that grabs nothing jumps the marker there, clamped between the
                // thumbs, and reports the new position at once.
                if (!leftThumbTouched && !rightThumbTouched && !centerThumbTouched && verticalPadding < downY && downY < getHeight() - verticalPadding) {
                    xc = clampX(downX, x1, x2);
                    invalidate();
                    notifyCenterChanged();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                if (leftThumbTouched) {
                    // The left thumb stays between 0 and deltaX short of the right thumb, and the
                    // marker is pulled along to it.
                    x1 = clampX(moveX, 0, x2 - deltaX);
                    xc = x1;
                    invalidate();
                    notifyRangeChanged();
                    break;
                } else if (rightThumbTouched) {
                    // The right thumb stays at least deltaX past the left thumb and no further
                    // than the track end.
                    x2 = clampX(moveX, x1 + deltaX, getWidth() - thumbWidth * 2);
                    xc = x1;
                    invalidate();
                    notifyRangeChanged();
                    break;
                }else if (centerThumbTouched && dragCenter) {
                    // Marker drags are clamped to the selection and only happen when dragCenter is
                    // set.
                    xc = clampX(moveX, x1, x2);
                    notifyCenterChanged();
                    invalidate();
                    break;
                }
                // Nothing was grabbed, so the move goes to the base class.
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the grab without reporting a range.
                leftThumbTouched = false;
                rightThumbTouched = false;
                centerThumbTouched = false;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Reports xc as a fraction of the track; xc 240 on a 480 px track gives 0.5.
     */
    private void notifyCenterChanged() {
        if (listener != null) {
            float width = getWidth() - thumbWidth * 2.0f;
            float center = xc / width;
            listener.onCenterChanged( center);
        }
    }

    /**
     * Reports the selection width as a fraction of the track, so thumbs at 120 and 360 on a 480 px
     * track give 0.5; unlike onRangeChanged it fires on every thumb move.
     */
    private void notifyRangeChanged() {
        if (listener != null) {
            float lr = Math.abs(x1 - x2);
            float width = getWidth() - thumbWidth * 2.0f;
            listener.onRangeWidthChanged( lr / width);
        }
    }

    /**
     * The lower bound is checked first, so when min exceeds max a value below min returns min.
     */
    private int clampX(int x, int min, int max) {
        if (x < min) {
            x = min;
        } else if (x > max) {
            x = max;
        }
        return x;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Selects the whole track and puts the marker at its start; the width must already be known.
     */
    public void reset() {
        x1 = 0;
        x2 = getWidth() - thumbWidth * 2;
        xc = 0;
        invalidate();
    }

    /**
     * Ignored while any part is grabbed, so outside updates do not move the marker under the
     * finger; 0.5 on a 480 px track puts it at 240.
     */
    public void setProgress(float percent) {
        if (!leftThumbTouched && !rightThumbTouched && !centerThumbTouched) {
            xc = (int) ((getWidth() - thumbWidth * 2) * percent);
            invalidate();
        }
    }

    public int dip2px(float dipValue) {
        return DYDensityUtils.dip2px(dipValue);
    }

    /**
     * All values are fractions of the track length: onRangeWidthChanged during thumb drags,
     * onRangeChanged on release, onCenterChanged for marker taps and drags.
     */
    public interface Listener {
        void onRangeWidthChanged( float widthFactor);

        void onRangeChanged( float left, float right);

        void onCenterChanged(float center);
    }
}
