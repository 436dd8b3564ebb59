package com.evmeto.lib.image.view.shape;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The shape of a ShapeImageView: drawShape draws its border, drawOverlay its mask; a shape using an
 * outline or a clip path builds those instead of the mask.
 */
public abstract class ImageShape {

    public abstract void drawShape(ShapeImageView imageView, Canvas canvas, Paint paint);

    public abstract void drawOverlay(ShapeImageView imageView, Canvas canvas, Paint paint);

    public void buildClipPath(ShapeImageView imageView, Path path) {
    }

    public void buildOutline(ShapeImageView imageView, Outline outline) {
    }

    public boolean useOutline() {
        return false;
    }

    public boolean useClipPath() {
        return false;
    }
}
