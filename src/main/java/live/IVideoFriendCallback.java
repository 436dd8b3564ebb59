package live;

/** Told whether a face is in the camera picture while "video friend" matching is on. */
public interface IVideoFriendCallback {
    void onFaceDetected(boolean detected);
}
