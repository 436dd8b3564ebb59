/*
 * Process-wide holder for the most recently set Location; hasLocation stays false until
 * setLocation receives a non-null value, and setting null clears it again.
 */
package com.dy.live.common;

import com.evmeto.lib.location.core.Location;

/**
 * @description 存放地理位置信息
 */
public class LiveLocationManager {

    private static LiveLocationManager instance = null;

    private LiveLocationManager() {
    }

    /**
     * Every call takes the class lock, so the instance is created only once.
     */
    public static LiveLocationManager getInstance() {
        synchronized (LiveLocationManager.class) {
            if (instance == null) {
                instance = new LiveLocationManager();
            }
        }

        return instance;
    }

    /*定位信息*/
    private Location location;

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public boolean hasLocation() {
        return location != null;
    }
}
