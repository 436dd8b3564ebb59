package live.gles.decorate.utils;

import android.graphics.PointF;

/** Landmark geometry for the front camera's mirrored preview. */
public class PointUtils {

    /**
     * Mirrors a normalised landmark horizontally and turns it into pixels of a frame whose x side
     * is xSize and y side ySize: (0.2, 0.5) with 720 and 1280 gives (576, 640).
     */
    public static PointF mirrorPoint(PointF point, int xSize, int ySize) {
        return new PointF((1.0f - point.x) * xSize, point.y * ySize);
    }
}
