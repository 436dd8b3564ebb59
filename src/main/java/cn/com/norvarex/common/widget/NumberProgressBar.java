/*
 * Draws a progress bar whose filled line and percent label move together. The line runs from the
 * left edge to a point that still leaves room for the label, and the label starts where the line
 * ends.
 */
package cn.com.norvarex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Thin horizontal progress bar (0..100) with the percent drawn at the reached end.
 */
public class NumberProgressBar extends View {
    private final Paint reached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context) {
        super(context);
        reached.setColor(0xff3fd0f2);
        text.setColor(0xff3fd0f2);
        text.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = progress + "%";
        float textWidth = text.measureText(label);
        // Width minus label width is the track, so at 100 the label ends at the right edge.
        // Example: width 200, label 30 and progress 50 give end 85.
        float end = (getWidth() - textWidth) * progress / 100f;
        float cy = getHeight() / 2f;
        canvas.drawRect(0, cy - 2, end, cy + 2, reached);
        canvas.drawText(label, end, cy - (text.descent() + text.ascent()) / 2, text);
    }
}
