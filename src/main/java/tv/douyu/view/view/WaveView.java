/*
 * Draws nothing until start(). While running, each frame draws the fixed inner ring and one wave
 * ring whose radius and transparency come from the time since start, then asks for the next frame,
 * so the drawing loops by itself. stop(), which is also called on detach, clears the flag, so the
 * next draw paints nothing and asks for no further frame.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "speaking" wave around an avatar: between start() and stop() a ring grows from the inner
 * circle (innerRadius, innerWidth) outwards and fades, over and over; the outer ring has
 * outerWidth.
 */
public class WaveView extends View {
    private static final long PERIOD_MS = 1200;

    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float innerRadius;
    private float innerWidth;
    private float outerWidth;
    private boolean running;
    private long startTime;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setColor(Color.WHITE);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setColor(Color.WHITE);
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = innerRadius;
        invalidate();
    }

    public void setInnerWidth(float innerWidth) {
        this.innerWidth = innerWidth;
        invalidate();
    }

    public void setOuterWidth(float outerWidth) {
        this.outerWidth = outerWidth;
        invalidate();
    }

    public void start() {
        // A second start() while running keeps the first start time, so the wave does not jump
        // back.
        if (!running) {
            running = true;
            startTime = System.currentTimeMillis();
            // start() makes the view visible; stop() does not hide it but leaves it blank.
            setVisibility(VISIBLE);
            invalidate();
        }
    }

    public void stop() {
        running = false;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (!running) {
            return;
        }
        innerPaint.setStrokeWidth(innerWidth);
        canvas.drawCircle(cx, cy, innerRadius, innerPaint);
        // The wave's stroke is centred on its radius, so half its width is taken off to keep it
        // inside the view.
        float maxRadius = Math.min(cx, cy) - outerWidth / 2f;
        // Progress runs from 0 to just under 1 every 1200 ms. For example, 1500 ms after start it
        // is 300/1200 = 0.25, which puts the radius a quarter of the way from innerRadius to
        // maxRadius and sets alpha to 191 (255 × 0.75, cut down).
        float progress = ((System.currentTimeMillis() - startTime) % PERIOD_MS) / (float) PERIOD_MS;
        float radius = innerRadius + (maxRadius - innerRadius) * progress;
        wavePaint.setStrokeWidth(outerWidth);
        wavePaint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawCircle(cx, cy, radius, wavePaint);
        // Asking for a redraw on the next frame keeps the wave moving; without it the ring would
        // freeze.
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
