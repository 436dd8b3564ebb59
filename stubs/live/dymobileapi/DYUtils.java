// Stand-in for the native face tracker's geometry helpers (libdymobile): rotates a landmark by 90 degrees.
package live.dymobileapi;

import android.graphics.PointF;

public class DYUtils {
    /** Rotates a point of a width x height frame by 90 degrees clockwise. */
    public static PointF RotateDeg(PointF point, int width, int height) {
        return new PointF(height - point.y, point.x);
    }

    /** Rotates a point of a width x height frame by 90 degrees counter-clockwise. */
    public static PointF RotateDegV(PointF point, int width, int height) {
        return new PointF(point.y, width - point.x);
    }
}
