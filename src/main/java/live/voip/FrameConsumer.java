package live.voip;

/** Receives a frame read back from GL (or a block of audio), with its size. */
public interface FrameConsumer {
    void onFrame(byte[] data, int width, int height);
}
