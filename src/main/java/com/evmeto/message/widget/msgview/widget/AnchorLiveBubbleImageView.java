/*
 * Clips the image's own drawing to a bubble shape that onDraw rebuilds on every pass from the
 * current size and arrow side. Changing the side triggers a redraw only when the value actually
 * differs.
 */
package com.evmeto.message.widget.msgview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image of a chat bubble: clipped to a rounded rectangle with a small arrow at the top of the
 * left side (arrow location 1, a message from the other side) or the right side (-1, own).
 */
public class AnchorLiveBubbleImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Pixels per dp, used to turn the 6 dp arrow and corner radius and the 12 dp arrow offset into
     * pixels.
     */
    private final float density;
    /**
     * Any value other than -1 puts the arrow on the left.
     */
    private int arrowLocation = 1;

    public AnchorLiveBubbleImageView(Context context) {
        this(context, null);
    }

    public AnchorLiveBubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setArrowLocation(int arrowLocation) {
        if (this.arrowLocation != arrowLocation) {
            this.arrowLocation = arrowLocation;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float arrow = 6 * density;
        float radius = 6 * density;
        float top = 12 * density;
        int w = getWidth();
        int h = getHeight();
        path.reset();
        if (arrowLocation == -1) {
            // The body leaves one arrow width free on the right. At density 2 on a 200 px wide
            // view, the body spans 0 to 188 and the arrow runs from y 24 to 48, with its tip at x
            // 200, y 36.
            rect.set(0, 0, w - arrow, h);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            path.moveTo(w - arrow, top);
            path.lineTo(w, top + arrow);
            path.lineTo(w - arrow, top + 2 * arrow);
        } else {
            rect.set(arrow, 0, w, h);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            path.moveTo(arrow, top);
            path.lineTo(0, top + arrow);
            path.lineTo(arrow, top + 2 * arrow);
        }
        path.close();
        int save = canvas.save();
        // Clipping before super.onDraw keeps the image inside the bubble. restoreToCount removes
        // the clip so later drawing on the canvas is unaffected.
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
