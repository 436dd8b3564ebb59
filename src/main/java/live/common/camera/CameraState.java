package live.common.camera;

/** Life cycle of the camera device. */
public enum CameraState {
    INIT, OPENED, PREVIEW
}
