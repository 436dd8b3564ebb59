/*
 * Feeds every touch to a scale detector and a gesture detector. Pinches and double taps go through
 * zoomBy, drags move the matrix only while zoomed in, and apply draws the image as its fit-center
 * placement followed by the user's matrix. Back at 1x, reset returns to FIT_CENTER and clears the
 * matrix, so MATRIX scale type is used only while zoomed.
 */
package com.evmeto.scaleview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView pinch zoom (1x to 3x), drag while zoomed, double tap to zoom in or back,
 * and a tap listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 3f;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    /**
     * User zoom and drag in view coordinates, applied on top of the fit-center base.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Running product of zoom factors, held within MIN_SCALE and MAX_SCALE by zoomBy.
     */
    private float scale = MIN_SCALE;
    private OnViewTapListener tapListener;

    public PhotoViewAttacher(ImageView view) {
        this.imageView = view;
        // Takes over the view's touch listener; one set on the view later would replace this.
        view.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1x a double tap goes back to fit; at 1x it doubles around the tap point.
                if (scale > MIN_SCALE) {
                    reset();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > MIN_SCALE) {
                    matrix.postTranslate(-dx, -dy);
                    apply();
                }
                // Returns false at 1x so the drag is not claimed when there is nothing to move.
                return scale > MIN_SCALE;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.tapListener = listener;
    }

    public float getScale() {
        return scale;
    }

    /** Scales around the point, kept between MIN_SCALE and MAX_SCALE. */
    public void zoomBy(float factor, float x, float y) {
        // Example: scale 2 and factor 2 clamp to 3, so the matrix scales by 1.5; scale 1 and
        // factor 0.5 clamp to 1, f is 1, and apply resets.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        float f = target / scale;
        scale = target;
        matrix.postScale(f, f, x, y);
        apply();
    }

    public void reset() {
        scale = MIN_SCALE;
        matrix.reset();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    private void apply() {
        if (scale <= MIN_SCALE) {
            reset();
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix base = new Matrix();
        // Until the drawable and view size are known the base stays identity, so a zoom then
        // starts from the image's intrinsic size at the top left.
        if (imageView.getDrawable() != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            android.graphics.RectF src = new android.graphics.RectF(0, 0,
                    imageView.getDrawable().getIntrinsicWidth(), imageView.getDrawable().getIntrinsicHeight());
            android.graphics.RectF dst = new android.graphics.RectF(0, 0, imageView.getWidth(), imageView.getHeight());
            base.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // postConcat puts the user matrix after the fit, which keeps the focus points in view
        // coordinates.
        base.postConcat(matrix);
        imageView.setImageMatrix(base);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // The bitwise or runs the gesture detector on every event even when the scale detector
        // handled it; a short-circuit or would skip it.
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }
}
