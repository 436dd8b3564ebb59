package live.utils;

import android.media.MediaExtractor;

import java.io.File;

/** Tells whether a recorded segment is a readable media file with at least one track. */
public class DYMediaValidatorChecker {
    public static boolean isValid(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            return extractor.getTrackCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            extractor.release();
        }
    }
}
