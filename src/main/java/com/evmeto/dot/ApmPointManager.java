package com.evmeto.dot;

/**
 * App performance (APM) points; it uses the DotInterface of PointManager unless given its own.
 */
public class ApmPointManager extends PointManager {
    private static final ApmPointManager INSTANCE = new ApmPointManager();

    public static ApmPointManager getInstance() {
        return INSTANCE;
    }
}
