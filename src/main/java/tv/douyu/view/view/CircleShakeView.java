/*
 * Draws a filled, translucent white circle whose radius swings like a sine wave around 90% of half
 * the smaller side, by up to 10% more of it. The swing is scaled by strength(): 0.5 in auto play,
 * otherwise the larger callback count out of 100, or zero with no callback. While running, each
 * onDraw advances the phase and asks for the next frame. After stop the next onDraw draws nothing
 * and asks for no further frame.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle whose edge shakes like water while started: the stronger the counts given by the
 * callback (outer and inner, e.g. the volume), or in auto play, the larger the waves.
 */
public class CircleShakeView extends View {
    /**
     * The count at which the waves reach full size; higher counts are capped.
     */
    private static final int MAX_COUNT = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CircleShakeCallback waveCallback;
    private AutoPlayCallBack autoPlayCallback;
    private boolean running;
    /**
     * Angle of the sine wave in radians, advanced 0.3 per frame, so a full wave takes about 21
     * frames.
     */
    private float phase;

    public CircleShakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(90, 255, 255, 255));
    }

    public void setWaveCallback(CircleShakeCallback waveCallback) {
        this.waveCallback = waveCallback;
    }

    public void setAutoPlayCallback(AutoPlayCallBack autoPlayCallback) {
        this.autoPlayCallback = autoPlayCallback;
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    /**
     * Auto play takes precedence over the counts; counts 30 and 60 give 0.6, and a count of 250
     * gives 1.0.
     */
    private float strength() {
        if (autoPlayCallback != null && autoPlayCallback.isAutoPlay()) {
            return 0.5f;
        }
        if (waveCallback == null) {
            return 0f;
        }
        int count = Math.max(waveCallback.getOuterCount(), waveCallback.getInnerCount());
        return Math.min(count, MAX_COUNT) / (float) MAX_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // In a 200 × 100 view cx is 100 and cy is 50, so base is 45 and the radius moves between
        // 40 and 50 at full strength.
        float base = Math.min(cx, cy) * 0.9f;
        float amplitude = Math.min(cx, cy) * 0.1f * strength();
        canvas.drawCircle(cx, cy, base + amplitude * (float) Math.sin(phase), paint);
        phase += 0.3f;
        // Asks for the next frame; running is rechecked in each onDraw, which ends the loop after
        // stop.
        postInvalidateOnAnimation();
    }

    public interface CircleShakeCallback {
        int getOuterCount();

        int getInnerCount();
    }

    public interface AutoPlayCallBack {
        boolean isAutoPlay();
    }
}
