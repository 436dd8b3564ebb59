/*
 * Immutable camera settings built with a Builder. The defaults are front facing, 1280x720,
 * portrait and 20 fps. CameraManager starts from getDefault and hands the configuration to the
 * camera controller. CameraUtils.initCameraParams uses width and height to pick the nearest
 * supported preview size, and fps to pick a preview fps range.
 */
package live.common.configuration;

/**
 * Camera settings: facing, preview size and orientation.
 */
public class CameraConfiguration {
    public enum Facing { FRONT, BACK }

    public enum Orientation { PORTRAIT, LANDSCAPE }

    public final Facing facing;
    public final int width;
    public final int height;
    public final Orientation orientation;
    /**
     * Frames per second. initCameraParams multiplies it by 1000 to compare it with the camera's
     * fps ranges.
     */
    public final int fps;

    private CameraConfiguration(Builder builder) {
        facing = builder.facing;
        width = builder.width;
        height = builder.height;
        orientation = builder.orientation;
        fps = builder.fps;
    }

    public static CameraConfiguration getDefault() {
        return new Builder().build();
    }

    public static class Builder {
        private Facing facing = Facing.FRONT;
        private int width = 1280;
        private int height = 720;
        private Orientation orientation = Orientation.PORTRAIT;
        private int fps = 20;

        public Builder setFacing(Facing facing) {
            this.facing = facing;
            return this;
        }

        /**
         * Either orientation works, because the preview size choice compares long sides and short
         * sides.
         */
        public Builder setPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public CameraConfiguration build() {
            return new CameraConfiguration(this);
        }
    }
}
