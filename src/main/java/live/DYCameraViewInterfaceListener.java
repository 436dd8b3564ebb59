package live;

/** Events of the camera view: surface ready, camera open failure, preview started. */
public interface DYCameraViewInterfaceListener {
    void onSurfaceCreated();

    void onCameraOpenFailed(String error);

    void onCameraPreview(int cameraId);
}
