/*
 * Rotates a view about its vertical axis from startDegrees to endDegrees while moving it along the
 * depth axis, producing a flip. With reverse set the view is pushed from 0 back to depth over the
 * run; otherwise it comes forward from depth to 0. The Camera is created in initialize, which the
 * animation framework calls before applyTransformation. Each frame's matrix is pivoted on
 * (centerX, centerY).
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Description : 3d旋转动画 实现翻转效果
 */
public class Rotate3dAnimation extends Animation {

    private final float startDegrees;
    private final float endDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    /**
     * Display density read in the constructor; each frame's perspective term is divided by it.
     */
    float density = 1.0f;

    public Rotate3dAnimation(Context context, float startDegrees, float endDegrees,
                             float centerX, float centerY, float depth, boolean reverse) {
        this.startDegrees = startDegrees;
        this.endDegrees = endDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = startDegrees;
        // From 0 to 90 degrees with depth 300, an interpolatedTime of 0.5 gives 45 degrees and,
        // when not reversed, a depth offset of 150.
        float degrees = fromDegrees + (endDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        // save and restore leave the shared Camera unchanged, so each frame starts from the same
        // camera state.
        camera.save();
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // 按屏幕密度修正透视，避免高密度屏幕上变形过大
        float[] mValues = new float[9];
        matrix.getValues(mValues);
        // Index 6 is the x perspective entry of the matrix; at density 3 it shrinks to a third.
        mValues[6] = mValues[6] / density;
        matrix.setValues(mValues);
        // The pivot is moved to the origin before the camera transform and back after it, so the
        // rotation turns around (centerX, centerY) instead of the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
