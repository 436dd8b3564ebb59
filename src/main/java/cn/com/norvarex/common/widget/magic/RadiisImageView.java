/*
 * Clips the image to a rounded rectangle the size of the view before the parent draws it.
 * setCircle stores the corner radius and redraws.
 */
package cn.com.norvarex.common.widget.magic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import cn.com.norvarex.common.image.NorvarexImageView;

/**
 * Image view clipped to rounded corners (radius in px; 0 draws square corners).
 */
public class RadiisImageView extends NorvarexImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RadiisImageView(Context context) {
        super(context);
    }

    public void setCircle(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            path.reset();
            rect.set(0, 0, getWidth(), getHeight());
            // The path is rebuilt on every draw, so size changes are picked up. A radius of half
            // the shorter side rounds the ends fully.
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
