/*
 * Drives an android.hardware.Camera preview on this SurfaceView and passes every preview buffer,
 * with the chosen size and the sensor orientation, to the YuvFrameListener. The camera runs only
 * while both previewWanted and surfaceReady hold. restartPreview and surfaceCreated start it;
 * stopPreview, release and surfaceDestroyed close it. The public lifecycle methods and the surface
 * callbacks are synchronized on the view, so starting and stopping never interleave.
 * onPreviewFrame is not synchronized and reads the listener field once.
 */
package live.voip;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

import live.DYLog;

/**
 * The viewer's own camera during a link: previews the front camera (640x480 NV21 where offered)
 * and hands each frame to the listener, which sends it to the other side.
 */
public class LocalPreviewView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "LocalPreviewView";
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private boolean surfaceReady;
    /**
     * True from construction, so a surface that appears before any call starts the camera at once.
     */
    private boolean previewWanted = true;
    private YuvFrameListener frameListener;
    private int previewWidth;
    private int previewHeight;
    private int orientation;

    public LocalPreviewView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public LocalPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setFrameListener(YuvFrameListener listener) {
        frameListener = listener;
    }

    public synchronized boolean isPreviewing() {
        return camera != null;
    }

    public synchronized void restartPreview() {
        previewWanted = true;
        // Closes any running camera first, so the restart picks up a changed cameraId. If the
        // surface is not ready yet, surfaceCreated starts the camera later, since previewWanted is
        // now true.
        stopCamera();
        if (surfaceReady) {
            startCamera();
        }
    }

    public synchronized void stopPreview() {
        previewWanted = false;
        stopCamera();
    }

    /** Switches between front and back camera; the preview restarts when running. */
    public synchronized void switchCamera() {
        // With a single camera the id is left unchanged.
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Only a running camera is restarted; otherwise the new id is used by the next start.
        if (camera != null) {
            stopCamera();
            startCamera();
        }
    }

    public synchronized void release() {
        previewWanted = false;
        stopCamera();
        frameListener = null;
    }

    private void startCamera() {
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            // After setting parameters, the size in effect is read back, so the sizes handed to
            // the listener match the buffers actually delivered.
            Camera.Size size = pickSize(params.getSupportedPreviewSizes());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
            }
            params.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(params);
            Camera.Size actual = camera.getParameters().getPreviewSize();
            previewWidth = actual.width;
            previewHeight = actual.height;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            orientation = info.orientation;
            // Front cameras get the inverse angle: a sensor orientation of 270 gives (360 - 270) %
            // 360 = 90. Back cameras use the orientation as it is. The listener always receives
            // the raw orientation, not this value.
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - info.orientation % 360) % 360 : info.orientation);
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "startCamera", e);
            // Any failure while opening or configuring releases the camera and leaves it null, so
            // isPreviewing reports false.
            stopCamera();
        }
    }

    /**
     * Returns an exact 640x480 at once. Otherwise it picks the size whose pixel count is nearest
     * 307200, and the earlier size wins ties. Example: 720x480 (345600, off by 38400) beats
     * 800x600 (480000, off by 172800). A null list gives null, and the camera's own size is kept.
     */
    private static Camera.Size pickSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width == 640 && size.height == 480) {
                    return size;
                }
                if (best == null || Math.abs(size.width * size.height - 640 * 480) < Math.abs(best.width * best.height - 640 * 480)) {
                    best = size;
                }
            }
        }
        return best;
    }

    private void stopCamera() {
        if (camera != null) {
            try {
                // Clears the callback before stopping. A failure here is only logged, so the
                // release below still runs and camera becomes null.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                DYLog.infoWithException(TAG, "stopCamera", e);
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Runs without the view's lock. The local copy keeps a listener cleared in the meantime
        // from being used as null.
        YuvFrameListener listener = frameListener;
        if (listener != null && data != null) {
            listener.onPreviewFrame(data, previewWidth, previewHeight, orientation);
        }
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (previewWanted && camera == null) {
            startCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        // Closes the camera with the surface but keeps previewWanted, so a recreated surface
        // resumes the preview.
        surfaceReady = false;
        stopCamera();
    }
}
