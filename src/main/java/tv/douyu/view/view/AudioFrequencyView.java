/*
 * Draws a row of vertical bars that flicker like a level meter, with a translucent overlay over
 * the lower half. Each bar keeps a base height picked once per bar count, times a random ratio
 * drawn again every frame. onSizeChanged derives the center line and the bar gap from the width,
 * so setLineNum and setPadding must be called before layout for the spacing to match. start() sets
 * running and invalidates, and onDraw reschedules itself every 150 ms until stop() clears the
 * flag.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;

import java.util.Random;

/**
 * 音频频率动画
 */

public class AudioFrequencyView extends View implements IFrequency {
    private static final int DEFAULT_LINE_NUM = 38;
    private Paint paint;
    private int lineNum; //数量
    /**
     * Per-bar base factor between 0.2 and 0.9, kept until setLineNum runs again.
     */
    private float[] lineHeights;
    private Random random;
    private float centerY;
    private float halfHeight;
    private int lineSpacing;
    private int strokeWidth;
    private boolean enabled; //是否开启
    private boolean running; //是否开始动画
    private int padding;

    public AudioFrequencyView(Context context) {
        this(context, null);
    }

    public AudioFrequencyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Provisional gap only; onSizeChanged replaces it with one derived from the width.
        lineSpacing = DYDensityUtils.dip2px(20f);
        strokeWidth = DYDensityUtils.dip2px(1f);
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        random = new Random();
        setLineNum(DEFAULT_LINE_NUM);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerY = h / 2;
        halfHeight = h * 0.5f;
        // Integer division: w=400, 38 bars, stroke 1, padding 10 gives (400-38-20)/37 = 9. lineNum
        // - 1 is the divisor, so lineNum must be at least 2 here.
        lineSpacing = (w - lineNum * strokeWidth - padding * 2) / (lineNum - 1);
    }

    @Override
    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
        lineHeights = new float[this.lineNum];
        for (int i = 0; i < this.lineNum; i++) {
            // nextInt(8) yields 0..7, so the factor runs from 0.2 to 0.9.
            lineHeights[i] = (2 + random.nextInt(8)) * 1.0f / 10;
        }
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < lineNum; i++) {
            // Bar i sits after i+1 stroke widths and i gaps, plus padding; with the numbers above,
            // bar 0 is at 11 and bar 1 at 21.
            float x = (i + 1) * strokeWidth + i * lineSpacing + padding;
            paint.setColor(Color.parseColor("#AA9E8F"));
            // Ratio 0.4..0.7, drawn anew each frame; this is what makes the bars jump.
            float ratio = (4 + random.nextInt(4)) * 1.0f / 10;
            // Top bar runs from centerY*base*ratio down to the center: centerY 50, base 0.5, ratio
            // 0.4 puts its top at 10.
            canvas.drawLine(x, centerY * lineHeights[i] * ratio, x, centerY, paint);
            paint.setColor(Color.parseColor("#B3AA9E8F"));
            // Lower part has length centerY*(1-ratio), independent of the base factor; ratio 0.4
            // and centerY 50 end it at 80.
            float h2 = centerY + centerY * (1 - ratio);
            canvas.drawLine(x, centerY, x, h2 , paint);
        }
        paint.setColor(Color.parseColor("#7F2C1F2A"));
        // Drawn after the bars so the overlay tints their lower halves.
        canvas.drawRect(0, centerY, getWidth(), getHeight(), paint);
        if (running) {
            // Keeps the frame loop alive; stop() only clears the flag, so one already scheduled
            // frame still draws.
            postInvalidateDelayed(150);
        }
    }

    @Override
    public void start() {
        // Guard stops a second chain of delayed redraws from starting.
        if (!running) {
            running = true;
            invalidate();
        }
    }

    @Override
    public void stop() {
        running = false;
    }
}
