package com.evmeto.dot;

/**
 * Performance points (stream bandwidth and the like), kept and sent apart from the user points.
 */
public class PerformancePointManager extends PointManager {
    private static final PerformancePointManager INSTANCE = new PerformancePointManager();

    public static PerformancePointManager getInstance() {
        return INSTANCE;
    }
}
