/*
 * Gives ShapeImageView a circle centred in the view whose diameter equals the shorter side, so a
 * non-square view shows a centred circle with the rest cut away. The same circle is used for
 * drawing, the mask overlay, the clip path and the Lollipop outline.
 */
package com.evmeto.lib.image.view.shape;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;

/**
 * Draw the shape of circle. if the width of the view not equals the height, use the min length
 * and draw circle as part of the view.
 */

public class CircleImageShape extends ImageShape {


    @Override
    public void drawShape(ShapeImageView imageView, Canvas canvas, Paint paint) {
        // For a 200x100 view, cx is 100, cy is 50 and the radius is the smaller of the two, 50.
        float cx = imageView.getWidth() * .5f;
        float cy = imageView.getHeight() * .5f;
        float radius = cx > cy ? cy : cx;
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public void drawOverlay(ShapeImageView imageView, Canvas canvas, Paint paint) {
        float cx = imageView.getWidth() * .5f;
        float cy = imageView.getHeight() * .5f;
        float radius = cx > cy ? cy : cx;
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public void buildClipPath(ShapeImageView imageView, Path path) {
        int width = imageView.getMeasuredWidth();
        int height = imageView.getMeasuredHeight();
        int diameter = width > height ? height : width;
        float cx = width * .5f;
        float cy = height * .5f;
        float radius = diameter * .5f;
        path.addCircle(cx, cy, radius, Path.Direction.CW);
    }

    /**
     * Splits the leftover space in integer halves. A 200x100 view gives diameter 100 and oval
     * 50,0,150,100. An odd leftover, such as a 101-pixel width, puts the extra pixel on the right.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void buildOutline(ShapeImageView imageView, Outline outline) {
        int width = imageView.getMeasuredWidth();
        int height = imageView.getMeasuredHeight();
        int diameter = width > height ? height : width;
        int left = (width - diameter) / 2;
        int top = (height - diameter) / 2;
        outline.setOval(left, top, left + diameter, top + diameter);
    }
}
