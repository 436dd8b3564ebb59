/*
 * Draws a fixed ruler: a "0" label at the left edge, a "Max" label at the right edge, a thick red
 * line down the centre, and peeNum evenly spaced grey ticks between the labels. onMeasure caches
 * the measured size in width and height, and onDraw takes every coordinate from these. The view
 * holds no value and handles no input.
 */
package com.evmeto.message.motorcade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class MCCallRulerView extends View {
    private Paint mTextPaint;
    private Paint mRulerPaint;
    private Paint mRedRulerPaint;

    private String startText = "0";
    private String endText = "Max";

    /**
     * Number of ticks, and the width in pixels reserved for each tick when the gaps are computed.
     */
    private int peeNum = 40;
    private int peeWidth = 2;

    private int width;
    private int height;

    public MCCallRulerView(Context context) {
        super(context);
        init();
    }

    public MCCallRulerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MCCallRulerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(2);
        mTextPaint.setTextSize(18);

        mRulerPaint = new Paint();
        mRulerPaint.setAntiAlias(true);
        mRulerPaint.setStyle(Paint.Style.FILL_AND_STROKE);      // 填充风格：填充并描边
        mRulerPaint.setColor(Color.GRAY);
        mRulerPaint.setStrokeWidth(2);

        mRedRulerPaint = new Paint();
        mRedRulerPaint.setAntiAlias(true);
        mRedRulerPaint.setStyle(Paint.Style.FILL_AND_STROKE);      // 填充风格：填充并描边
        mRedRulerPaint.setColor(Color.RED);
        mRedRulerPaint.setStrokeWidth(4);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect startBounds = new Rect();
        float start = mTextPaint.measureText(startText);
        mTextPaint.getTextBounds(startText, 0, startText.length(), startBounds);
        // The baseline is placed at the label's bounds height, so the glyphs sit just inside the
        // top edge.
        canvas.drawText(startText, 0, startBounds.height(), mTextPaint);

        Rect endBounds = new Rect();
        float end = mTextPaint.measureText(endText);
        mTextPaint.getTextBounds(endText, 0, endText.length(), endBounds);
        // The label is right-aligned by its measured width and shares the start label's baseline.
        canvas.drawText(endText, width - end, startBounds.height(), mTextPaint);

        // The space left after both labels and all tick widths is split into peeNum+1 gaps. For
        // example, width 500 with labels measuring 10 and 30 gives (500-10-30-80)/41 ≈ 9.27. The
        // division is in float because start and end are floats.
        float d = (width - start - end - peeNum * peeWidth) / (peeNum + 1);

        // 画中间竖线
        canvas.drawLine(width / 2, 0, width / 2, height, mRedRulerPaint);

        // Tick i sits at start + d*(i+1) + i*peeWidth. With the numbers above, tick 0 lands at
        // 19.27 and tick 1 at 30.54.
        for (int i = 0; i < peeNum; i++) {
            // 画刻度线
            float pos = start + d * (i + 1) + i * peeWidth;
            // 靠近中间红线的刻度不绘制
            if (Math.abs(pos - width / 2) < d) {
                // Ticks closer than one gap to the centre are skipped so that none overlaps the
                // red line. width / 2 is integer division, so an odd width rounds the centre down.
                continue;
            }
            // Ticks span the top two thirds of the height, while the red line spans all of it.
            canvas.drawLine(pos, 0, pos, height * 2 / 3, mRulerPaint);
        }
    }
}
