// Stand-in for the native face tracker's result (libdymobile): one tracked face, 68 landmarks.
package live.dymobileapi;

import android.graphics.PointF;

public class DYMobile68 {
    public int yaw;
    public int pitch;
    public int roll;
    private final PointF[] points;

    public DYMobile68(PointF[] points) {
        this.points = points;
    }

    public PointF[] getPointsArray() {
        return points;
    }
}
