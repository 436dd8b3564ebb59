/*
 * start records a start time and triggers a draw. onDraw works out three ring phases from the
 * elapsed time, draws them, and asks for the next frame, so the animation feeds itself while
 * running is true. stop clears the flag, and the next onDraw draws nothing and does not ask for
 * another frame.
 */
package com.evmeto.game.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The searching animation of the match screen: rings grow from the centre and fade out, a new one
 * every 800 ms, while started.
 */
public class WaveView extends View {
    private static final long PERIOD = 2400;
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private boolean running;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        if (!running) {
            running = true;
            // Set only when not already running, so repeated start calls do not restart the rings.
            startTime = System.currentTimeMillis();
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
        if (!running) {
            return;
        }
        // The largest radius is half the smaller side, so rings stay inside the view.
        float max = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = System.currentTimeMillis() - startTime;
        for (int i = 0; i < RINGS; i++) {
            // Rings are a third of the period apart; at 1000 ms the phases are 0.417, 0.75 and
            // 0.083 (2600 % 2400 = 200), and ring 0 gets alpha 148.
            float phase = ((elapsed + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * phase, paint);
        }
        // Keeps the redraw loop going; it ends when onDraw returns early after stop.
        postInvalidateOnAnimation();
    }
}
