/*
 * Carries a resolution choice as an int code, with the current value fixed at construction and the
 * pending and last values set afterwards.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 *  分辨率
 */

public class VodResolutionEvent extends DYAbsLayerEvent {

    /**
     * Codes run from 1 to 4; the constructor stores any int without checking it against them.
     */
    public static final int RESOLUTION_SMOOTH = 1;
    public static final int RESOLUTION_STANDARD = 2;
    public static final int RESOLUTION_HIGH = 3;
    public static final int RESOLUTION_SUPER = 4;

    private int resolution;

    /**
     * Stays 0, which matches none of the codes, until setPendingResolution runs; lastResolution
     * starts the same way.
     */
    private int pendingResolution;

    private int lastResolution;

    public VodResolutionEvent(int resolution) {
        this.resolution = resolution;
    }

    public int getResolution() {
        return resolution;
    }

    public int getPendingResolution() {
        return pendingResolution;
    }

    public void setPendingResolution(int pendingResolution) {
        this.pendingResolution = pendingResolution;
    }

    public int getLastResolution() {
        return lastResolution;
    }

    public void setLastResolution(int lastResolution) {
        this.lastResolution = lastResolution;
    }
}
