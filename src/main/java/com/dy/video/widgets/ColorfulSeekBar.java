/*
 * Draws a horizontal progress bar with stacked finished colored segments, a live segment growing
 * from its start to the current progress, and a draggable thumb bitmap. Values run from 0 to
 * maxValue and map linearly onto the width between the left and right padding. A segment is opened
 * with setGoingColor, closed and pushed with setGoingColorEnd, and backout pops the last one and
 * moves progress to the end of the one beneath. Drags that start near the thumb set progress and
 * notify the listener, and setProgress from outside is ignored during such a drag.
 */
package com.dy.video.widgets;

import air.tv.douyu.android.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;

import java.util.Stack;

public class ColorfulSeekBar extends View {

    private int progress;
    /**
     * Finished segments in the order they were closed; onDraw paints them in that order, so later
     * segments cover earlier ones.
     */
    private Stack<Range> rangeStack;
    private Paint paint;
    private onValueChangeListener listener;
    //默认最大值是100；
    private int maxValue = 100;
    private int color;
    private int strokeWidth;
    /**
     * While true, onDraw paints goingRange from its start up to progress; setGoingColor sets it
     * and setGoingColorEnd clears it.
     */
    private boolean going = false;
    private Range goingRange;
    private Bitmap thumbBitmap;
    /**
     * True from a down on the thumb until up or cancel.
     */
    private boolean touching;
    /**
     * Scale last applied by updateStackByRatio, which needs it to undo the previous scaling before
     * applying the next.
     */
    private float ratio = 1.0f;

    public ColorfulSeekBar(Context context) {
        this(context, null);
    }

    public ColorfulSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorfulSeekBar);
        color = a.getColor(R.styleable.ColorfulSeekBar_bg_color, context.getResources().getColor(air.tv.douyu.comics.R.color.white_transparent_30));
        strokeWidth = a.getDimensionPixelSize(R.styleable.ColorfulSeekBar_progress_width, DYDensityUtils.dip2px(4));
        thumbBitmap = toBitmap(a.getDrawable(R.styleable.ColorfulSeekBar_thumb_icon));
        a.recycle();
        initPaint();
    }

    private void initPaint() {
        rangeStack = new Stack<>();
        progress = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制的起点和终点
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int cy = getHeight() / 2;
        int collectWidth = getWidth() - pl - pr;
        paint.setColor(color);
        // The background track spans the full content width, strokeWidth tall and centered
        // vertically.
        canvas.drawRect(pl + 0, cy - strokeWidth / 2, getWidth() - pr, cy + strokeWidth / 2, paint);
        if (!rangeStack.empty()) {
            for (int i = 0; i < rangeStack.size(); i++) {
                Range range = rangeStack.elementAt(i);
                paint.setColor(range.c);
                // Maps values to pixels: with 300 px of content, maxValue 100 and a segment from
                // 20 to 50, it spans pl+60 to pl+150.
                long l = (long) collectWidth * range.a / maxValue + pl;
                long r = pl + (collectWidth * range.b) / maxValue;
                canvas.drawRect(l, cy - strokeWidth / 2, r, cy + strokeWidth / 2, paint);
            }
        }
        if (going) {
            paint.setColor(goingRange.c);
            long l = (long) collectWidth * goingRange.a / maxValue + pl;
            // The live segment ends at the current progress rather than at a stored end value.
            long r = (progress * collectWidth) / maxValue + pl;
            canvas.drawRect(l, cy - strokeWidth / 2, r, cy + strokeWidth / 2, paint);
        }

        if (thumbBitmap != null) {
            //画点 点的游标位置
            paint.setColor(Color.WHITE);
            // The thumb is centered on the progress position.
            int w = progress * collectWidth / maxValue;
            //图片的左边和线性部分左边重合 图片本身偏移一半
            canvas.drawBitmap(thumbBitmap, w + pl - thumbBitmap.getWidth() / 2, cy - thumbBitmap.getHeight() / 2, paint);

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    //   解除当前连接指定的触摸事件
                    touching = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Only a down near the thumb starts a drag; other gestures are consumed but change
                // nothing.
                touching = isTouchOnThumb(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    //拖动转换成位置
                    progress = positionToValue(event.getX());
                    invalidate();
                    if (listener != null) {
                        listener.onValueChanged(progress);
                    }
                }
                break;
            default:
                break;
        }
        // Always true so the view keeps getting the later events of the gesture.
        return true;
    }

    //  位置转换成progress
    private int positionToValue(float x) {
        // x is clamped into the content area first; then with 20 px left padding, 300 px content
        // width and maxValue 100, x 170 gives 100*150/300 = 50, truncated toward zero.
        if (x <= getPaddingLeft()) {
            x = getPaddingLeft();
        } else if (x >= getWidth() - getPaddingRight()) {
            x = getWidth() - getPaddingRight();
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int value = (int) (maxValue * (x - getPaddingLeft()) / width);
        if (value < 0) {
            value = 0;
        } else if (value > maxValue) {
            value = maxValue;
        }
        return value;
    }

    // 判断是否点击在游标上
    private boolean isTouchOnThumb(float x, float y) {
        // 100 px of horizontal slack beyond half the thumb width makes the thumb easy to grab;
        // vertically any point within the view height counts.
        int padding = 100;
        int thumbX = (getWidth() - getPaddingLeft() - getPaddingRight()) * progress / maxValue + getPaddingLeft();
        return Math.abs(thumbX - x) <= (thumbBitmap == null ? 0 : thumbBitmap.getWidth() / 2) + padding && Math.abs(getHeight() / 2 - y) <= getHeight() / 2 ;
    }

    /**
     * Ignored mid-drag so outside updates do not fight the finger.
     */
    public void setProgress(int progress) {
        if (!touching) {
            this.progress = progress;
            invalidate();
        }
    }

    /**
     * Progress and stored segments keep their values and are not rescaled to the new maximum.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setListener(onValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Pops the last finished segment, moves progress to the end of the new top or to 0, and
     * reports it; an empty stack changes nothing.
     */
    public void backout() {
        if (!rangeStack.empty()) {
            rangeStack.pop();
            if (!rangeStack.empty()) {
                progress = (int) rangeStack.peek().b;
            } else {
                progress = 0;
            }
            invalidate();
            if (listener != null) {
                listener.onValueChanged(progress);
            }
        }
    }

    /**
     * color is a resource id resolved here, and s is the start value of the live segment.
     */
    public void setGoingColor(int color, int s) {
        goingRange = new Range();
        goingRange.c = getContext().getResources().getColor(color);
        goingRange.a = s;
        going = true;
        invalidate();
    }

    /**
     * Needs a prior setGoingColor because it reuses goingRange; the pushed object is not changed
     * later because the next setGoingColor creates a new Range.
     */
    public void setGoingColorEnd(int color, int end) {
        goingRange.c = getContext().getResources().getColor(color);
        goingRange.b = end;
        rangeStack.push(goingRange);
        going = false;
        invalidate();
    }

    public void resetStack() {
        rangeStack.clear();
        invalidate();
    }

    /**
     * Rescales every stored bound by old ratio over new ratio: going from ratio 1 to 2 turns 40
     * into 20, and back to 1 turns it into 40 again, with fractions dropped by the long cast.
     */
    public void updateStackByRatio(float ratio) {
        if (rangeStack == null || rangeStack.empty()) {
            return;
        }
        for (Range range : rangeStack) {
            range.a = (long) (range.a * this.ratio / ratio);
            range.b = (long) (range.b * this.ratio / ratio);
        }
        this.ratio = ratio;
        invalidate();
    }

    public interface onValueChangeListener {
        void onValueChanged(int progress);
    }

    /**
     * A BitmapDrawable's own bitmap is returned; any other drawable is drawn onto a new bitmap
     * sized from its bounds, or its intrinsic size if the bounds are empty, with at least 1x1
     * because the intrinsic size can be -1.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = drawable.getBounds().isEmpty() ? drawable.getIntrinsicWidth() : drawable.getBounds().width();
            int h = drawable.getBounds().isEmpty() ? drawable.getIntrinsicHeight() : drawable.getBounds().height();
            bitmap = Bitmap.createBitmap(w <= 0 ? 1 : w, h <= 0 ? 1 : h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Returns the live stack itself, so changes made through it show on the next draw.
     */
    public Stack<Range> getRangeStack() {
        return rangeStack;
    }

    /**
     * onDraw paints each entry from a to b in progress units, using c as the already resolved
     * color.
     */
    public static class Range {
        long a, b;
        int c;
    }

}
