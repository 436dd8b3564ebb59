/*
 * Immutable encoder settings built with a Builder, plus two rounding helpers for frame sizes. The
 * defaults are 368x640 at 20 fps, 800000 bps and a key frame every 2 seconds, in video/avc.
 * VideoSurfaceEncoder.createFormat passes width and height through align before building the
 * MediaFormat. The encoder can therefore get a slightly larger frame than configured; for example,
 * 540x960 becomes 544x960.
 */
package live.common.configuration;

/**
 * Video encode settings: size, frame rate, bitrate, key-frame interval and MIME type.
 */
public class VideoConfiguration {
    public static final int DEFAULT_WIDTH = 368;
    public static final int DEFAULT_HEIGHT = 640;
    public static final int DEFAULT_FPS = 20;
    public static final int DEFAULT_BITRATE = 800 * 1000;
    /**
     * Key-frame interval in seconds, the unit MediaFormat.KEY_I_FRAME_INTERVAL uses.
     */
    public static final int DEFAULT_IFI = 2;
    public static final String DEFAULT_MIME = "video/avc";

    private final int width;
    private final int height;
    private final int fps;
    private final int bitrate;
    private final int iFrameInterval;
    private final String mime;

    private VideoConfiguration(Builder builder) {
        width = builder.width;
        height = builder.height;
        fps = builder.fps;
        bitrate = builder.bitrate;
        iFrameInterval = builder.iFrameInterval;
        mime = builder.mime;
    }

    public static VideoConfiguration createDefault() {
        return new Builder().build();
    }

    /** Rounds up to a multiple of 16, as hardware encoders want (e.g. 368 -> 368, 370 -> 384). */
    public static int align(int value) {
        // Adding 15 and then dividing as integers drops the remainder, so an exact multiple stays
        // unchanged and 0 stays 0.
        return (value + 15) / 16 * 16;
    }

    /** Rounds down to an even number, as YUV 4:2:0 needs. */
    public static int alignDimension(int value) {
        // Clears the lowest bit, e.g. 641 -> 640; a negative odd value moves away from zero, e.g.
        // -3 -> -4.
        return value & ~1;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getFps() { return fps; }
    public int getBitrate() { return bitrate; }
    public int getIFrameInterval() { return iFrameInterval; }
    public String getMime() { return mime; }

    public static class Builder {
        private int width = DEFAULT_WIDTH;
        private int height = DEFAULT_HEIGHT;
        private int fps = DEFAULT_FPS;
        private int bitrate = DEFAULT_BITRATE;
        private int iFrameInterval = DEFAULT_IFI;
        private String mime = DEFAULT_MIME;

        /**
         * Sizes are stored as given; alignment happens only when the format is built.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setIFrameInterval(int iFrameInterval) {
            this.iFrameInterval = iFrameInterval;
            return this;
        }

        public Builder setMime(String mime) {
            this.mime = mime;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }
}
