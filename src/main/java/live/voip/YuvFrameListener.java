package live.voip;

/** Receives raw NV21 camera frames. */
public interface YuvFrameListener {
    void onPreviewFrame(byte[] data, int width, int height, int rotation);
}
