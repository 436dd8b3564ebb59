/*
 * Draws a rounded rectangle over the whole view. The same radius is used for the border stroke,
 * the overlay fill, the clip path and the outline. Each call reuses one RectF, resized from the
 * view's current or measured size, so drawing allocates nothing.
 */
package com.evmeto.lib.image.view.shape;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/** Rounded rectangle over the whole view; a radius of 0 gives a plain rectangle. */
public class RoundRectImageShape extends ImageShape {

    /**
     * Corner radius in pixels, 0 by default. The same value is used for both the x and y radii
     * everywhere.
     */
    private float radius;
    private final RectF rect = new RectF();

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void drawShape(ShapeImageView imageView, Canvas canvas, Paint paint) {
        // The border stroke is centered on the edge, so it is inset by half its width.
        float half = paint.getStrokeWidth() * .5f;
        // The stroke is centred on the path. For example, a 4px stroke gives a rect from 2 to
        // width - 2, which keeps the border fully inside the view.
        rect.set(half, half, imageView.getWidth() - half, imageView.getHeight() - half);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void drawOverlay(ShapeImageView imageView, Canvas canvas, Paint paint) {
        // Unlike the border, the overlay covers the full bounds with no inset.
        rect.set(0, 0, imageView.getWidth(), imageView.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void buildClipPath(ShapeImageView imageView, Path path) {
        // The clip path and the outline use the measured size, not getWidth and getHeight.
        rect.set(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void buildOutline(ShapeImageView imageView, Outline outline) {
        outline.setRoundRect(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), radius);
    }
}
