package live.gles.decorate;

/** Reports on a face sticker effect: started/stopped, face found or lost, and errors. */
public interface DYFaceEffectCallback {
    void onEffectStateChanged(String stickerPath, String musicPath, boolean running);

    void onFaceDetected(boolean detected);

    void onError(Exception e, String message);
}
