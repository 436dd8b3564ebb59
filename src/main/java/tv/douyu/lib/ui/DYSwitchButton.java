/*
 * A click goes from performClick to toggle and then setChecked, which stores the state, redraws
 * and notifies the listener. setCheckedWithoutCallListener takes the same path without the
 * callback. onMeasure gives a default size in dp, and onDraw paints the track and thumb from the
 * current state, the enabled flag and the padding.
 */
package tv.douyu.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch: a rounded track with a round thumb at its left (off) or right (on) end. A tap
 * toggles it; every change of the checked state is reported to the listener.
 */
public class DYSwitchButton extends View implements Checkable {
    /**
     * The on color is per view and can be changed through setCheckdColor; the off color is shared
     * by every instance.
     */
    private int colorOn = Color.parseColor("#ff7700");
    private static final int COLOR_OFF = Color.parseColor("#d9d9d9");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public DYSwitchButton(Context context) {
        this(context, null);
    }

    public DYSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value returns at once, with no redraw and no callback, so a listener
        // that sets the same value again does not recurse.
        if (this.checked != checked) {
            // The field changes before the callback runs, so isChecked inside the listener already
            // gives the new value.
            this.checked = checked;
            invalidate();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    /** Sets the state without telling the listener (for binding recycled rows). */
    public void setCheckedWithoutCallListener(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    /** The track color of the on state. */
    public void setCheckdColor(int color) {
        this.colorOn = color;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggles before the base click handling, so an OnClickListener sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default is 48×28 dp: 96×56 px at density 2. resolveSize keeps it for wrap_content,
        // caps it to an at-most limit and gives way to an exact size.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the inner height turns the track ends into semicircles and sizes the thumb to the
        // track.
        float radius = h / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        // A disabled switch always shows the off color, even when checked.
        paint.setColor(isEnabled() ? (checked ? colorOn : COLOR_OFF) : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from an end: for a 96×56 px track with no padding
        // the radius is 28, and cx is 68 when on and 28 when off.
        float cx = checked ? track.right - radius : track.left + radius;
        // The thumb is 2 dp smaller than the radius, so a rim of track color shows around it (28 −
        // 4 = 24 px at density 2).
        canvas.drawCircle(cx, track.centerY(), radius - 2 * getResources().getDisplayMetrics().density, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(DYSwitchButton switchButton, boolean isChecked);
    }
}
