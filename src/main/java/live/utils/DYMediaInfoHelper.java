/*
 * Wraps one MediaMetadataRetriever so that a video's size, rotation, duration and first frame can
 * be read through simple getters. setDataSource releases any earlier retriever before opening the
 * new path. If the open fails, it releases again, so initialized stays false. Every getter goes
 * through extract or the initialized check. After a release or a failed open they therefore answer
 * 0, false or null, and the retriever is freed only in release.
 */
package live.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import live.DYLog;

/**
 * Reads a recorded video's duration, orientation and first frame. setDataSource must succeed
 * (isInitialized) before the getters answer; otherwise they give 0, false or null.
 */
public class DYMediaInfoHelper {
    private static final String TAG = "DYMediaInfoHelper";
    private MediaMetadataRetriever retriever;
    private boolean initialized;

    /**
     * Returns true only when the retriever accepted the path. Calling it again replaces the
     * previous source, because release runs first and resets initialized.
     */
    public boolean setDataSource(String path) {
        release();
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            initialized = true;
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "setDataSource", e);
            // Drops the half-built retriever and leaves initialized false, so the method returns
            // false.
            release();
        }
        return initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Gives null instead of touching a null retriever when no source is open; the callers read
     * null as unknown.
     */
    private String extract(int key) {
        return initialized ? retriever.extractMetadata(key) : null;
    }

    /**
     * Trims first, so " 720 " parses as 720. Null or unparsable text gives 0, so a missing key
     * reads as 0.
     */
    private static int parseInt(String value) {
        try {
            return value != null ? Integer.parseInt(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Duration in ms, 0 when unknown. */
    public long getDuration() {
        String value = extract(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            return value != null ? Long.parseLong(value.trim()) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public int getWidth() {
        return parseInt(extract(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
    }

    public int getHeight() {
        return parseInt(extract(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    public int getRotation() {
        return parseInt(extract(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

    /** True when the picture as shown is taller than wide (rotation 90/270 swaps the sides). */
    public boolean isVertical() {
        int width = getWidth();
        int height = getHeight();
        int rotation = getRotation();
        // Example: width 1920, height 1080 and rotation 90 show as 1080 wide by 1920 tall, so
        // width > height gives true. With no metadata all three are 0, and the answer is false.
        if (rotation == 90 || rotation == 270) {
            return width > height;
        }
        return height > width;
    }

    /** The first frame, or null. */
    public Bitmap getFrame() {
        if (!initialized) {
            return null;
        }
        try {
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "getFrame", e);
            return null;
        }
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
        // Reset even when no retriever exists, so a failed setDataSource always ends
        // uninitialized.
        initialized = false;
    }
}
