/*
 * Toggles a single location lookup and reports its progress to a Callback as status codes.
 * toggleLocation starts a request when none is marked active and cancels otherwise. The requesting
 * flag stays true after a result arrives, so the next toggle cancels and clears the location held
 * by LiveLocationManager.
 */
package com.dy.live.module.livelocation;

import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequestFactory;
import com.evmeto.module.base.DYBaseApplication;
import com.dy.live.common.LiveLocationManager;

import live.DYConstant;

/**
 * 位置信息model
 */

public class LiveLocationModel implements IModelLiveLocation {

    private static final int STATUS_LOCATING = 46;
    private static final int STATUS_SUCCESS = 79;
    private static final int STATUS_FAILURE = 272;
    private static final int STATUS_CANCELLED = 427;

    /**
     * Set when a request starts and cleared only by cancelLocation; because of it, a success that
     * arrives after cancellation is ignored.
     */
    private boolean requesting = false;

    private Callback callback;

    public LiveLocationModel(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void release() {

    }

    @Override
    public void toggleLocation() {
        if (requesting) {
            cancelLocation();
        } else {
            requestLocation();
        }
    }

    private void cancelLocation() {
        if (callback != null) {
            callback.onStatusChanged(STATUS_CANCELLED, "");
        }
        // Clears the shared location so that a cancelled lookup leaves no result behind.
        LiveLocationManager.getInstance().setLocation(null);
        requesting = false;
    }

    private void requestLocation() {
        requesting = true;
        if (callback != null) {
            callback.onStatusChanged(STATUS_LOCATING, "");
        }
        LocationRequestFactory requestFactory = new LocationRequestFactory();
        requestFactory.create(DYBaseApplication.getInstance(), 4)
                .requestLocation(new LocationListener() {
                    @Override
                    public void onLocateSuccess(Location location) {
                        if (requesting) {
                            // The result is stored, even when null, before the callback is told;
                            // the detail is copied to DYConstant only for a non-null location when
                            // a callback is present.
                            LiveLocationManager.getInstance().setLocation(location);
                            if (callback != null) {
                                if (location != null) {
                                    callback.onStatusChanged(STATUS_SUCCESS, location.getAddress());
                                    DYConstant.LOCATION_DETAIL = location.getDetail();
                                } else {
                                    callback.onStatusChanged(STATUS_FAILURE, "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onLocateFail(int errorCode, String errorReason) {
                        // Failure is reported without checking requesting, so it reaches the
                        // callback even after a cancellation.
                        callback.onStatusChanged(STATUS_FAILURE, "");
                    }
                });
    }

    public interface Callback {
        void onStatusChanged(int status, String location);
    }
}
