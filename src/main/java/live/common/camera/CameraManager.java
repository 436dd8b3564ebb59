/*
 * Process-wide singleton standing between callers and whichever CameraControl is installed. It
 * keeps the current CameraConfiguration even while no controller is set. It pushes that
 * configuration into each controller on installation and on every change, so setConfiguration and
 * setCameraController may be called in either order. Forwarded calls are synchronized on the
 * manager, so a controller swap cannot interleave with one. getConfiguration reads its field
 * without the lock.
 */
package live.common.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Observer;

import live.common.configuration.CameraConfiguration;
import live.common.data.EncodeState;

/**
 * Single access point to the camera: holds the configuration and the controller, and forwards
 * every call to it. Without a controller calls do nothing and queries answer false/0/null/-1.
 */
public class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();
    private CameraControl controller;
    /**
     * Starts as the builder defaults (front camera, 1280x720, portrait, 20 fps), so a controller
     * installed first still receives a configuration.
     */
    private CameraConfiguration configuration = CameraConfiguration.getDefault();

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    /**
     * Passing null detaches the controller, and later calls fall back to the no-op defaults. The
     * previous controller is not closed or stopped here.
     */
    public synchronized void setCameraController(CameraControl controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setConfiguration(configuration);
        }
    }

    public synchronized void setConfiguration(CameraConfiguration configuration) {
        this.configuration = configuration;
        if (controller != null) {
            controller.setConfiguration(configuration);
        }
    }

    public CameraConfiguration getConfiguration() {
        return configuration;
    }

    public synchronized int openCamera() {
        // -1 matches CameraControl's failure value, so a missing controller looks like a failed
        // open to callers.
        return controller != null ? controller.openCamera() : -1;
    }

    public synchronized void closeCamera() {
        if (controller != null) {
            controller.closeCamera();
        }
    }

    public synchronized void startPreview() {
        if (controller != null) {
            controller.startPreview();
        }
    }

    public synchronized void stopPreview() {
        if (controller != null) {
            controller.stopPreview();
        }
    }

    public synchronized void setPreviewTexture(SurfaceTexture surfaceTexture) {
        if (controller != null) {
            controller.setSurfaceTexture(surfaceTexture);
        }
    }

    public synchronized boolean switchCamera() {
        return controller != null && controller.switchCamera();
    }

    public synchronized boolean switchFlash() {
        return controller != null && controller.switchFlash();
    }

    /** The open camera has a flash (recorded as the info's torchSupported flag). */
    public synchronized boolean isFlashTorchSupported() {
        // Calls the synchronized getPreviewInfo while already holding the same re-entrant lock.
        // The result is false when there is no controller or the controller reports no info.
        EncodeState info = getPreviewInfo();
        return info != null && info.isTorchSupported();
    }

    public synchronized boolean isAutoFocusSupported() {
        return controller != null && controller.isAutoFocusSupported();
    }

    public synchronized void autoFocus(Camera.AutoFocusCallback callback) {
        if (controller != null) {
            controller.autoFocus(callback);
        }
    }

    public synchronized int getZoom() {
        return controller != null ? controller.getZoom() : 0;
    }

    public synchronized int getMaxZoom() {
        return controller != null ? controller.getMaxZoom() : 0;
    }

    public synchronized void setZoom(int zoom) {
        if (controller != null) {
            controller.setZoom(zoom);
        }
    }

    public synchronized boolean setFocusAreas(ArrayList<Camera.Area> focusAreas) {
        return controller != null && controller.setFocusMetering(focusAreas);
    }

    /** Info of the open camera (id, preview size, orientation, facing). */
    public synchronized EncodeState getPreviewInfo() {
        return controller != null ? controller.getCurrentInfo() : null;
    }

    /**
     * Returns the same value as getPreviewInfo under a second name.
     */
    public EncodeState getCameraState() {
        return getPreviewInfo();
    }

    public synchronized CameraState getState() {
        // With no controller the state reads INIT, as if no camera had ever been opened.
        return controller != null ? controller.getState() : CameraState.INIT;
    }

    /**
     * Observers are registered on the current controller only. An observer added while none is set
     * is dropped, and after a controller swap each observer must be registered again on the new
     * one.
     */
    public synchronized void registerObserver(Observer observer) {
        if (controller != null) {
            controller.registerObserver(observer);
        }
    }

    public synchronized void unregisterObserver(Observer observer) {
        if (controller != null) {
            controller.unregisterObserver(observer);
        }
    }
}
