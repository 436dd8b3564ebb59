/*
 * Draws a ring directly on the canvas: a translucent white full circle and, over it, a yellow
 * round-capped arc whose sweep is the progress out of 100. setProgress clamps negative values to 0
 * and invalidates, so onDraw runs again with the new sweep.
 */
package com.evmeto.module.lottery.components.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a percentage: a faint full circle with an arc from the top, clockwise, of
 * progress/100 of it. Values above 100 draw a full ring.
 */
public class CircleProgressBar extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 3 dp to pixels; at density 2 the stroke is 6 px.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FFD100"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, progress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke so the stroke is not clipped at the edges; a 100 px
        // view with a 6 px stroke draws the oval from 3 to 97.
        float half = bgPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, bgPaint);
        // An angle of -90 starts at the top; progress 25 sweeps 90 degrees, to three o'clock, and
        // 150 is capped at 100, giving the full 360.
        canvas.drawArc(oval, -90, 360f * Math.min(progress, 100) / 100f, false, arcPaint);
    }
}
