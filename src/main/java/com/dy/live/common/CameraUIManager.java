package com.dy.live.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import live.DYGLCameraView;

/**
 * Touch on the camera preview: a two-finger pinch zooms the camera, a single tap sets the focus
 * area at the touch point. Nothing happens before the preview has started or while touch is off.
 */
public class CameraUIManager {
    private final Context context;
    private final ViewGroup previewLayout;
    private DYGLCameraView cameraView;
    private boolean touchEnabled;
    private boolean previewStarted;
    private float lastSpan;

    public CameraUIManager(Context context, ViewGroup previewLayout) {
        this.context = context;
        this.previewLayout = previewLayout;
    }

    public void setCameraView(DYGLCameraView cameraView) {
        this.cameraView = cameraView;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void onPreviewStarted() {
        previewStarted = true;
    }

    private boolean isReady() {
        return touchEnabled && previewStarted && cameraView != null;
    }

    /**
     * Returns true when the event belongs to a pinch, which then zooms by the change in finger
     * distance, scaled to the camera's zoom range over the preview width.
     */
    public boolean handleZoom(MotionEvent event) {
        if (!isReady() || event.getPointerCount() < 2) {
            lastSpan = 0;
            return false;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float span = (float) Math.sqrt(dx * dx + dy * dy);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastSpan > 0) {
            int maxZoom = cameraView.getMaxZoom();
            int width = previewLayout != null && previewLayout.getWidth() > 0 ? previewLayout.getWidth()
                    : context.getResources().getDisplayMetrics().widthPixels;
            int step = (int) ((span - lastSpan) * maxZoom / width);
            if (step == 0) {
                return true;
            }
            int zoom = cameraView.getZoom() + step;
            cameraView.setZoom(Math.max(0, Math.min(maxZoom, zoom)));
        }
        lastSpan = span;
        return true;
    }

    public void handleFocus(MotionEvent event) {
        if (isReady() && event.getActionMasked() == MotionEvent.ACTION_UP) {
            cameraView.setFocusMetering(event);
        }
    }

    public void release() {
        cameraView = null;
        previewStarted = false;
    }
}
