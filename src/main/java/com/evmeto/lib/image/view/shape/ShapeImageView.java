/*
 * ImageView whose drawing is left to ShapeHelper. setImageShape and setRoundRectRadius tell the
 * helper about the shape, and onSizeChanged passes on new sizes. onDraw lets the helper draw
 * first, then strokes the border with borderPaint over the result. doSuperDraw exposes the plain
 * ImageView drawing within the package, since onDraw never calls super.onDraw itself.
 */
package com.evmeto.lib.image.view.shape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn in the form of its ImageShape, with an optional border along the shape. */
@SuppressLint("AppCompatCustomView")
public class ShapeImageView extends ImageView {

    private final ShapeHelper shapeHelper = new ShapeHelper();
    private ImageShape imageShape;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The border is drawn only when this is above 0. It starts at 0, so there is no border until
     * setBorderWidth is called.
     */
    private int borderWidth;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke style makes drawShape outline the shape instead of filling it. The colour is
        // white until setBorderColor.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public ImageShape getImageShape() {
        return imageShape;
    }

    public void setImageShape(ImageShape imageShape) {
        this.imageShape = imageShape;
        shapeHelper.applyShape(this, imageShape);
        invalidate();
    }

    /** Sets the corner radius when the shape is a rounded rectangle. */
    public void setRoundRectRadius(float radius) {
        // With any other shape, or none, the call does nothing and the radius is lost.
        if (imageShape instanceof RoundRectImageShape) {
            ((RoundRectImageShape) imageShape).setRadius(radius);
            // The helper is refreshed because the clip or outline it built still uses the old
            // radius.
            shapeHelper.refreshShape(this);
            invalidate();
        }
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    void doSuperDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shapeHelper.drawShaped(this, canvas);
        // The border is drawn last so it sits on top of the shaped image.
        if (imageShape != null && borderWidth > 0) {
            imageShape.drawShape(this, canvas, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shapeHelper.onSizeChanged(this, w, h);
    }

}
