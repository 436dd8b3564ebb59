/*
 * Keeps the on state in a field, redraws from it in onDraw and flips it on its own clicks. setOn
 * only changes the state and redraws, while a tap also notifies the listener. A disabled switch is
 * drawn at half opacity and ignores taps.
 */
package com.dy.live.ui.impls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dy.live.ui.interfaces.IToggleButton;

/**
 * A drawn on/off switch: a rounded track (orange when on, grey when off) with a white knob. A tap
 * flips it and tells the listener.
 */
public class ToggleButtonImpl extends View implements IToggleButton, View.OnClickListener {
    private static final int COLOR_ON = 0xFFFF7700;
    private static final int COLOR_OFF = 0xFFCCCCCC;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private boolean toggleEnabled = true;
    private OnToggleChangeListener listener;

    public ToggleButtonImpl(Context context) {
        this(context, null);
    }

    public ToggleButtonImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    @Override
    public boolean isOn() {
        return on;
    }

    @Override
    public void setToggleEnabled(boolean enabled) {
        toggleEnabled = enabled;
        // Only the flag and the look change; the view stays clickable, and onClick drops the tap.
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void setOnToggleChangeListener(OnToggleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!toggleEnabled) {
            return;
        }
        setOn(!on);
        if (listener != null) {
            // The listener receives the state after the flip.
            listener.onToggleChanged(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48x28 dp unless the parent fixes or caps the size; at density 2, for example,
        // that is 96x56 pixels.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // A radius of half the height gives round ends. The knob sits at the right end when on and
        // the left end when off, and it is 3 pixels smaller than the track so a rim of track
        // colour shows. For example, height 56 gives radius 28 and knob radius 25.
        float knobX = on ? w - radius : radius;
        canvas.drawCircle(knobX, radius, radius - 3, paint);
    }
}
