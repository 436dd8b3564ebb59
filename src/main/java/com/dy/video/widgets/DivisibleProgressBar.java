/*
 * Draws a recording progress bar in two sections and keeps a stack of pause points so recorded
 * segments can be marked and removed one at a time. The first section has a fixed pixel width and
 * covers 0 to splitPoint ms. The rest of the width covers splitPoint to maxDuration ms.
 * setProgress moves the bar and pause records a segment boundary. preDelete highlights the newest
 * segment, and doDelete pops it and animates progress back to the previous boundary, reporting
 * each step to the listener. onDraw reads progress, status and the stack on every invalidate.
 */
package com.dy.video.widgets;

import air.tv.douyu.android.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.evmeto.yuba.util.DisplayUtil;

import java.util.Stack;

public class DivisibleProgressBar extends View {
    private static final int DEFAULT_MAX_DURATION = 5 * 60 * 1000;// 默认5分钟
    private static final int DEFAULT_LINE_WIDTH = 2;
    private static final int DEFAULT_MARKER_WIDTH = 2;
    /**
     * Given in dp and converted with dip2px, so the first section keeps this physical width
     * however wide the view is.
     */
    private static final int DEFAULT_SECTION_WIDTH = 56;
    /**
     * Milliseconds of recording that fill the first section; anything above it is spread over the
     * remaining width.
     */
    private static final int DEFAULT_SPLIT_POINT = 10 * 1000;// 默认分割点

    private Paint paint;
    private int progress;
    private Status status;
    /**
     * Progress values in ms recorded at each pause, oldest at the bottom; each pair of
     * neighbouring entries bounds one recorded segment.
     */
    private Stack<Integer> pausedProgressStack;
    private ValueChangeListener valueChangeListener;

    // 配置项
    private int unplayedColor;
    private int playedColor;
    private int deletingColor;
    private int segmentColor;
    private int segmentLineWidth;
    private int firstSectionWidth;
    private int markerLineWidth;
    private int markerColor;
    private int splitPoint;
    private int maxDuration;

    public DivisibleProgressBar(Context context) {
        this(context, null);
    }

    public DivisibleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivisibleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each value falls back to its default when the attribute is absent; dimension defaults
        // are dp converted to pixels, and durations are plain millisecond integers.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DivisibleProgressBar);
        unplayedColor = typedArray.getColor(1, context.getResources().getColor(air.tv.douyu.comics.R.color.white_transparent_20));
        playedColor = typedArray.getColor(0, context.getResources().getColor(air.tv.douyu.comics.R.color.dy_orange));
        deletingColor = typedArray.getColor(2, context.getResources().getColor(air.tv.douyu.comics.R.color.dy_orange_transparent_50));
        segmentColor = typedArray.getColor(3, context.getResources().getColor(air.tv.douyu.comics.R.color.white_transparent_80));
        segmentLineWidth = typedArray.getDimensionPixelSize(4, DisplayUtil.dip2px(context, DEFAULT_LINE_WIDTH));
        firstSectionWidth = typedArray.getDimensionPixelSize(7, DisplayUtil.dip2px(context, DEFAULT_SECTION_WIDTH));
        markerLineWidth = typedArray.getDimensionPixelSize(5, DisplayUtil.dip2px(context, DEFAULT_MARKER_WIDTH));
        markerColor = typedArray.getColor(6, context.getResources().getColor(air.tv.douyu.comics.R.color.yellow));
        splitPoint = typedArray.getInteger(9, DEFAULT_SPLIT_POINT);
        maxDuration = typedArray.getInteger(8, DEFAULT_MAX_DURATION);

        typedArray.recycle();

        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        status = Status.STOPPED;
        progress = 0;
        pausedProgressStack = new Stack<>();
        // The drawing and doDelete read the entry below the top, so this base entry lets the very
        // first segment be highlighted and deleted back to 0, and keeps size() above 1 whenever a
        // real pause exists.
        pausedProgressStack.push(0);// Always push 0 as the first progress
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();
        // 第二段的时长范围
        final int range = maxDuration - splitPoint;
        // 右侧(第二段)部分的宽度
        final int rightArcWidth = width - firstSectionWidth;

        // 按照矩形来绘制背景
        paint.setColor(unplayedColor);
        canvas.drawRect(0, 0, width, height, paint);

        if (progress > 0) {
            paint.setColor(playedColor);
            // Example: with firstSectionWidth 56 px and splitPoint 10000, progress 5000 fills 28
            // px; with width 400, progress 155000 fills 56 + 344 * (145000 / 290000) = 228 px.
            if (progress <= splitPoint) {
                // 还在第一段待合成视频中
                canvas.drawRect(0, 0, firstSectionWidth * ((float) progress / splitPoint), height, paint);
            } else {
                // 在第二段待合成视频中
                final float rightRectWidth = rightArcWidth * ((float) (progress - splitPoint) / range);
                canvas.drawRect(0, 0, firstSectionWidth + rightRectWidth, height, paint);
            }
        }

        // 绘制分割点标记(marker)
        paint.setColor(markerColor);
        // A marker of markerLineWidth pixels centred on the boundary between the two sections.
        canvas.drawRect(firstSectionWidth - markerLineWidth / 2f, 0, firstSectionWidth + markerLineWidth / 2f, height, paint);

        // 各个分段的分隔线
        if (!pausedProgressStack.empty()) {
            paint.setColor(segmentColor);
            // Walks the stack from the bottom; the base 0 entry fails the > 0 test, so no divider
            // is drawn at the left edge.
            for (Integer pausedProgress : pausedProgressStack) {
                if (pausedProgress > 0) {
                    if (pausedProgress <= splitPoint) {
                        final float start = (float) pausedProgress / splitPoint * firstSectionWidth - segmentLineWidth / 2f;
                        canvas.drawRect(start, 0, start + segmentLineWidth, height, paint);
                    } else {
                        final float start = firstSectionWidth + ((float) pausedProgress - splitPoint) / range * rightArcWidth;
                        canvas.drawRect(start, 0, start + segmentLineWidth, height, paint);
                    }
                }
            }
        }

        // Highlights the span between the top entry and the one beneath it; size() > 1 guarantees
        // that second entry exists.
        if (status == Status.DELETING && pausedProgressStack.size() > 1) {
            paint.setColor(deletingColor);
            final int currentProgress = pausedProgressStack.peek();
            final int previousProgress = pausedProgressStack.elementAt(pausedProgressStack.size() - 2);
            // The three branches cover a segment wholly in the first section, wholly in the
            // second, or starting in the first and ending in the second.
            if (currentProgress <= splitPoint && previousProgress <= splitPoint) {
                // 待删除片段在第一段
                final float previousLeft = (float) previousProgress / splitPoint * firstSectionWidth;
                final float currentRight = firstSectionWidth * ((float) currentProgress / splitPoint);
                // Both ends are pulled in by half a divider width so the highlight sits between
                // the two divider lines instead of over them.
                canvas.drawRect(previousLeft + segmentLineWidth / 2f, 0, currentRight - segmentLineWidth / 2f, height, paint);
            } else if (currentProgress > splitPoint && previousProgress > splitPoint) {
                // 待删除片段在第二段
                final float previousLeft = firstSectionWidth + ((float) previousProgress - splitPoint) * rightArcWidth / range;
                final float currentRight = firstSectionWidth + ((float) currentProgress - splitPoint) * rightArcWidth / range;
                canvas.drawRect(previousLeft + segmentLineWidth / 2f, 0, currentRight - segmentLineWidth / 2f, height, paint);
            } else if (currentProgress > splitPoint && previousProgress <= splitPoint) {
                // 待删除片段跨越两个区间
                final float previousLeft = (float) previousProgress / splitPoint * firstSectionWidth;
                final float currentRight = firstSectionWidth + ((float) currentProgress - splitPoint) * rightArcWidth / range;
                canvas.drawRect(previousLeft + segmentLineWidth / 2f, 0, currentRight - segmentLineWidth / 2f, height, paint);
            }
        }
    }


    public void setValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    /**
     * Values above maxDuration only switch status to STOPPED; progress keeps its last value and no
     * redraw is requested.
     */
    public void setProgress(int progress) {
        if (progress <= maxDuration) {
            this.status = Status.ONGOING;
            this.progress = progress;
            invalidate();
        } else {
            this.status = Status.STOPPED;
        }
    }

    public void pause() {
        status = Status.PAUSED;
        // The current progress becomes the end of the newest segment and the start of the next
        // one.
        pausedProgressStack.push(progress);
        invalidate();
    }

    public void preDelete() {
        // Only marks the newest segment for the highlight; nothing is removed until doDelete runs.
        status = Status.DELETING;
        invalidate();
    }

    public void doDelete() {
        // Only acts after preDelete and only when a real pause point sits above the base 0, so the
        // base entry is never popped.
        if (status == Status.DELETING && pausedProgressStack.size() > 1) {
            // Switching to PAUSED first stops onDraw from showing the deleting highlight while the
            // bar animates back.
            status = Status.PAUSED;
            // 获取上一个暂停点的进度，注：因为第一个进度点始终为0，所以不用担心Stack会空
            final int lastRecordedValue = pausedProgressStack.elementAt(pausedProgressStack.size() - 2);

            pausedProgressStack.pop();

            // Animates from the live progress rather than from the popped value. Example: progress
            // 12000 and previous pause 4000 slide back to 4000 with a decelerating curve.
            final ValueAnimator va = ValueAnimator.ofInt(progress, lastRecordedValue);
            va.setInterpolator(new DecelerateInterpolator());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Integer) animation.getAnimatedValue();
                    // 实现动画结果
                    invalidate();
                    if (valueChangeListener != null) {
                        // The listener hears every intermediate value, not just the final one.
                        valueChangeListener.onValueChanged(progress);
                    }
                }
            });
            va.start();
        }
    }

    public void reset() {
        // init also builds a new stack with a single 0, sets progress to 0 and status to STOPPED,
        // and replaces the Paint.
        pausedProgressStack.clear();
        init();
        invalidate();
    }

    public enum Status {
        ONGOING, PAUSED, DELETING, STOPPED
    }

    public interface ValueChangeListener {
        void onValueChanged(int progress);
    }
}
