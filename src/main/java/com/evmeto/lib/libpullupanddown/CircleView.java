/*
 * Draws a filled circle centred in the view, orange until setColor is called. onMeasure asks for
 * 6dp in both directions, so wrap_content gives a small dot. onDraw fits the circle to the smaller
 * side.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/** A filled dot of the pull-refresh headers; with wrap_content it is 6dp wide. */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#ff7700"));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 6dp converted to pixels, rounded to nearest. For example, density 3 gives 18.5, which
        // truncates to 18.
        int size = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        // An exact spec overrides the 6dp, and an at-most spec can only shrink it.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius is half the smaller side, so a non-square view still shows a whole circle,
        // centred.
        float r = Math.min(getWidth(), getHeight()) * .5f;
        canvas.drawCircle(getWidth() * .5f, getHeight() * .5f, r, paint);
    }
}
