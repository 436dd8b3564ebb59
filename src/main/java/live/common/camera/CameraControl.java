/*
 * Contract for a camera driver: configuration, opening and closing, preview on a SurfaceTexture,
 * facing and flash switching, zoom, focus areas, and java.util.Observer registration.
 * CameraManager calls setConfiguration whenever a controller is attached or the configuration
 * changes. Implementations must therefore accept it at any point in their life cycle.
 */
package live.common.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Observer;

import live.common.configuration.CameraConfiguration;
import live.common.data.EncodeState;

/** A camera device driver; CameraManager forwards to one. */
public interface CameraControl {
    void setConfiguration(CameraConfiguration config);

    /** Returns the camera id, or -1 on failure. */
    int openCamera();

    void closeCamera();

    void startPreview();

    void stopPreview();

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    boolean switchCamera();

    boolean isFaceEnabled();

    boolean isAutoFocusSupported();

    int getMaxZoom();

    int getZoom();

    void setZoom(int zoomValue);

    boolean setFocusMetering(ArrayList<Camera.Area> focusAreas);

    void autoFocus(Camera.AutoFocusCallback cb);

    boolean switchFlash();

    EncodeState getCurrentInfo();

    CameraState getState();

    void registerObserver(Observer observer);

    void unregisterObserver(Observer observer);
}
