/*
 * Records one encoder setup: frame size, bitrate, frame rate, mirroring, rotation, torch support
 * and a camera id, each read and written through a plain getter and setter.
 */
package live.common.data;

/**
 * Plain mutable holder for encoder settings with no validation. toString prints only height,
 * bitrate, frame rate and the mirrored flag, so width, rotation and torchSupported never show in logs.
 */
public class EncodeState {
    /**
     * Every field starts at the Java default of 0 or false until it is set, so a fresh instance
     * prints 0--0--0--false.
     */
    private int width;
    private int height;
    private int bitrate ;
    private int frameRate;
    private boolean mirrored;
    private int rotation;
    private boolean torchSupported ;
    private int cameraId;

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isTorchSupported() {
        return torchSupported;
    }

    public void setTorchSupported(boolean torchSupported) {
        this.torchSupported = torchSupported;
    }

    @Override
    public String toString() {
        // Example: height 720, bitrate 1500000, frameRate 30 and mirrored true print
        // 720--1500000--30--true.
        return height+"--"+bitrate+"--"+frameRate+"--"+mirrored;
    }
}
