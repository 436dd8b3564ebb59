/*
 * Holds an index, an array of PointF points and a count.
 */
package live.common.data;

import android.graphics.PointF;

public class LandmarkData {
    public int index;
    public PointF[] points;
    public int count;
}
