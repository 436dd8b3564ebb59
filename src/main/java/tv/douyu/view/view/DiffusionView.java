/*
 * Draws one expanding, fading ring for every 1500 ms cycle while started, and asks both callbacks
 * on every frame whether to draw. start records the time and begins a redraw loop driven by
 * postInvalidateOnAnimation in onDraw; stop ends that loop at the next draw. When neither callback
 * allows drawing, the loop keeps running but draws nothing, so a ring shows again as soon as the
 * count rises.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread out from the centre and fade while started; a new ring starts only while the
 * callback's count is above 0 (or in auto play).
 */
public class DiffusionView extends View {
    private static final long PERIOD_MS = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DiffusionCallback callback;
    private AutoPlayCallBack autoCallback;
    private boolean running;
    private long startTime;

    public DiffusionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCallBack(DiffusionCallback callback) {
        this.callback = callback;
    }

    public void setAutoCallback(AutoPlayCallBack autoCallback) {
        this.autoCallback = autoCallback;
    }

    public void start() {
        running = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    private boolean active() {
        return (autoCallback != null && autoCallback.isAutoPlay()) || (callback != null && callback.getCount() > 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        if (active()) {
            // Progress is the elapsed time modulo the period, scaled to 0..1. At 2250 ms after
            // start it is 750/1500 = 0.5, so the radius is half of max and alpha is 127.
            float progress = ((System.currentTimeMillis() - startTime) % PERIOD_MS) / (float) PERIOD_MS;
            // Subtracting the stroke width keeps the largest ring inside the view. For a 200×300
            // view with a 2 dp stroke at density 2, max = 100 − 4 = 96.
            float max = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
            paint.setAlpha((int) (255 * (1 - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * progress, paint);
        }
        // The next frame is asked for even when nothing was drawn, so a change in the callbacks
        // shows without another start call.
        postInvalidateOnAnimation();
    }

    public interface DiffusionCallback {
        int getCount();
    }

    public interface AutoPlayCallBack {
        boolean isAutoPlay();
    }
}
