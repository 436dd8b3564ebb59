/*
 * Draws a horizontal seek bar with evenly spaced labelled stops and a draggable round thumb, and
 * turns the thumb position into a ratio. labelsText is split on "|" into the stops; stop i sits at
 * i * stepWidth along a track that is the view width minus one thumbRadius. A drag must start on
 * the thumb. On release the position is converted to a ratio of 1 plus the number of steps
 * covered, clamped to maxRatio, and passed to the listener. thumbPosition is the only moving state
 * and is shared by drawing and touch handling.
 */
package com.dy.video.widgets;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;

/**
 * 每段标签的绘制位置如下：
 * <p>
 * 第一段区间：绘制的起始坐标为thumbRadius / 2 - trackHeight / 2，长度为stepWidth
 * 第二段区间：绘制的起始坐标为thumbRadius / 2 - trackHeight / 2 + stepWidth，长度为stepWidth
 * .........
 * 最后一段区间：绘制的起始坐标为 thumbRadius / 2 - trackHeight / 2 + (labels.length - 1) * stepWidth
 */
public class SectionSeekBar extends View {
    private Paint paint;
    private String labelsText = "1x|2x|3x|4x|5x";
    private int thumbPosition;
    private boolean isDragging = false;
    private String[] labels;
    // 配置项
    private int trackColor;
    private int progressColor;
    private int labelColor;
    private int labelTextSize;
    private int thumbColor;
    /**
     * Despite the name this is used as the thumb's diameter: the circle is drawn with half of it
     * as radius, and half of it pads each end of the track.
     */
    private int thumbRadius; // 拖动按钮的直径
    private int trackHeight;
    private boolean isLocked;
    private Listener listener;
    /**
     * Upper bound for the reported ratio; it starts at the number of labels and is narrowed by
     * setMaxRatio.
     */
    private float maxRatio;

    public SectionSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each value falls back to its default when the attribute is absent; a configured label
        // string replaces "1x|2x|3x|4x|5x".
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SectionSeekBar);

        this.trackColor = typedArray.getColor(0,
                getResources().getColor(air.tv.douyu.comics.R.color.white_transparent_30));

        this.progressColor = typedArray.getColor(1,
                getResources().getColor(air.tv.douyu.comics.R.color.dy_orange));

        this.labelColor = typedArray.getColor(2
                , getResources().getColor(com.evmeto.scan.R.color.white));

        this.labelTextSize = typedArray.getDimensionPixelSize(3
                , spToPx(14));

        final String configuredLabels = typedArray.getString(4);
        if (configuredLabels != null) {
            this.labelsText = configuredLabels;
        }

        this.thumbRadius = typedArray.getDimensionPixelSize(6
                , dip2px(18));

        this.isLocked = typedArray.getBoolean(5, false);

        this.trackHeight = typedArray.getDimensionPixelSize(7
                , dip2px(1));

        this.thumbColor = typedArray.getColor(8,
                getResources().getColor(com.evmeto.scan.R.color.white));

        typedArray.recycle();

        // The separator is escaped because split takes a regex; at least two labels are needed,
        // since stepWidth divides by labels.length - 1.
        labels = labelsText.split("\\|");
        maxRatio = (float) labels.length;

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public SectionSeekBar(Context context) {
        this(context, null);
    }

    public SectionSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Thumb positions run from 0 to effectiveWidth. The track is offset by half the thumb
        // diameter so the thumb never overhangs either edge.
        final int effectiveWidth = getWidth() - thumbRadius;
        // 绘制最基本的背景进度条
        paint.setColor(trackColor);
        canvas.drawRect(thumbRadius / 2, (getHeight() - trackHeight) / 2, thumbRadius / 2 + effectiveWidth, (getHeight() + trackHeight) / 2, paint);

        // Shifts each tick left by half its width so it is centred on its stop point on the track.
        final int start = thumbRadius / 2 - trackHeight / 2;
        // Integer division. Example: width 418 and thumb diameter 18 give effectiveWidth 400, and
        // 5 labels give stepWidth 100.
        final int stepWidth = effectiveWidth / (labels.length - 1);

        // 绘制文字和每一段的小标签
        for (int i = 0; i < labels.length; i++) {
            final int leftSide = start + i * stepWidth;
            paint.setColor(trackColor);
            // A tick trackHeight wide and 6 * trackHeight tall, centred vertically on the track.
            canvas.drawRect(leftSide, getHeight() / 2 - 3 * trackHeight,
                    leftSide + trackHeight, getHeight() / 2 + 3 * trackHeight, paint);
            paint.setColor(labelColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(labelTextSize);
            // Labels are centred over their ticks with the baseline one thumb diameter above the
            // track centre.
            canvas.drawText(labels[i], leftSide + trackHeight / 2, getHeight() / 2 - thumbRadius, paint);
        }

        // 绘制进度条
        paint.setColor(progressColor);
        canvas.drawRect(thumbRadius / 2, (getHeight() - trackHeight) / 2, thumbRadius / 2 + thumbPosition, (getHeight() + trackHeight) / 2, paint);

        // Stops at or behind the thumb are redrawn in the progress colour. Example: thumbPosition
        // 150 with stepWidth 100 gives index 1, so ticks 0 and 1 are coloured.
        final int progressIndex = thumbPosition / stepWidth;
        for (int i = 0; i < progressIndex + 1; i++) {
            final int leftSide = i * stepWidth + start;
            canvas.drawRect(leftSide, getHeight() / 2 - 3 * trackHeight,
                    leftSide + trackHeight, getHeight() / 2 + 3 * trackHeight, paint);
        }

        // 绘制拖动按钮
        paint.setColor(thumbColor);
        // thumbPosition is the thumb's left edge in track coordinates, so its centre is half a
        // diameter further right.
        canvas.drawCircle(thumbPosition + thumbRadius / 2, getHeight() / 2, thumbRadius / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final float downX = event.getX();
                final float downY = event.getY();
                // A drag starts only if the press lands within one diameter of thumbPosition
                // horizontally and of the track centre vertically; otherwise the gesture is
                // ignored.
                isDragging = Math.abs(downX - thumbPosition) < thumbRadius && Math.abs(downY - getHeight() / 2) < thumbRadius;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // When locked the thumb stays put, but the release still reports the ratio for
                    // the unchanged position.
                    if (!isLocked) {
                        // Centres the thumb under the finger, then clamps it to the
                        // 0..effectiveWidth range.
                        thumbPosition = (int) (event.getX() - thumbRadius / 2);
                        // 越界校正
                        final int effectiveWidth = getWidth() - thumbRadius;
                        if (thumbPosition < 0) {
                            thumbPosition = 0;
                        } else if (thumbPosition > effectiveWidth) {
                            thumbPosition = effectiveWidth;
                        }
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    isDragging = false;
                    // 更新比例
                    if (listener != null) {
                        // Uses float step width here, so the reported ratio is finer than the
                        // integer step used for drawing.
                        float stepWidth = (float) (getWidth() - thumbRadius) / (labels.length - 1);
                        // Example: stepWidth 100 and thumbPosition 150 give ratio 2.5. With
                        // maxRatio 3 and thumbPosition 320, ratio 4.2 is clamped to 3 and the
                        // thumb snaps back to 200.
                        float ratio = (float) thumbPosition / stepWidth + 1f;
                        if (ratio > maxRatio) {
                            ratio = maxRatio;
                            thumbPosition = (int) (stepWidth * (maxRatio - 1));
                            invalidate();
                            // When clamping occurs, onMaxRatioReached fires before onRatioChanged
                            // receives the clamped value.
                            listener.onMaxRatioReached();
                        }
                        listener.onRatioChanged(ratio);
                    }
                }
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture so the view keeps receiving MOVE and UP after
        // DOWN.
        return true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMaxRatio(float maxRatio) {
        // Keeps maxRatio between 1 and the label count, the range a thumb position can map to.
        if (maxRatio > labels.length) {
            this.maxRatio = (float) labels.length;
        } else if (maxRatio < 1f) {
            this.maxRatio = 1f;
        } else {
            this.maxRatio = maxRatio;
        }
    }

    /**
     * Moves the thumb to the first stop and reports ratio 1 without any touch.
     */
    public void reset() {
        thumbPosition = 0;
        invalidate();
        if (listener != null) {
            listener.onRatioChanged(1f);
        }
    }

    private int spToPx(float spValue) {
        return DYDensityUtils.sp2px(spValue);
    }

    public int dip2px(float dpValue) {
        return DYDensityUtils.dip2px(dpValue);
    }


    public interface Listener {
        void onRatioChanged(float ratio);

        void onMaxRatioReached();
    }
}
