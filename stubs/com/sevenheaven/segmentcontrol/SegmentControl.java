// Stand-in for SegmentControl (sevenheaven, fork): a working segmented switch drawn in code; texts from setText or app:texts="A|B".
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SegmentControl extends View {
    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private String[] texts = new String[0];
    private int selectedIndex;
    private int strokeColor = 0xffff7700, checkItemColor = 0xffff7700, textColor = 0xffff7700, checkedTextColor = Color.WHITE;
    private boolean isCustomPage;
    private OnSegmentControlClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue(APP_NS, "texts", 0);
            String t = res != 0 ? context.getString(res) : attrs.getAttributeValue(APP_NS, "texts");
            if (t != null) texts = t.split("\\|");
        }
    }

    public void setText(String... texts) {
        this.texts = texts == null ? new String[0] : texts;
        if (selectedIndex >= this.texts.length) selectedIndex = 0;
        requestLayout();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    /** The app's own pages draw the control with the colours set here rather than the theme's. */
    public void setIsCustomPage(boolean isCustomPage) {
        this.isCustomPage = isCustomPage;
        invalidate();
    }

    public void setStrokeColor(String color) {
        strokeColor = Color.parseColor(color);
        textColor = strokeColor;
        invalidate();
    }

    public void setCheckItemColor(int color) {
        checkItemColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float max = 0;
        for (String t : texts) max = Math.max(max, paint.measureText(t));
        int w = (int) ((max + 24 * density) * Math.max(1, texts.length));
        int h = (int) (paint.getTextSize() + 12 * density);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = texts.length;
        if (n == 0) return;
        float w = getWidth(), h = getHeight(), seg = w / n, r = 4 * density, half = density / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checkItemColor);
        canvas.drawRect(seg * selectedIndex, 0, seg * (selectedIndex + 1), h, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(new RectF(half, half, w - half, h - half), r, r, paint);
        for (int i = 1; i < n; i++) canvas.drawLine(seg * i, 0, seg * i, h, paint);
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < n; i++) {
            paint.setColor(i == selectedIndex ? checkedTextColor : textColor);
            canvas.drawText(texts[i], seg * i + (seg - paint.measureText(texts[i])) / 2, (h - fm.ascent - fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (texts.length == 0) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() / (getWidth() / (float) texts.length));
            index = Math.max(0, Math.min(texts.length - 1, index));
            if (index != selectedIndex) {
                selectedIndex = index;
                invalidate();
                if (listener != null) listener.onSegmentControlClick(index);
            }
            performClick();
        }
        return true;
    }
}
