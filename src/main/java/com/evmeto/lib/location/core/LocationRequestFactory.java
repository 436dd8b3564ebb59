package com.evmeto.lib.location.core;

import android.content.Context;

/** Makes location requests; type is the caller's locate mode (4 everywhere: any enabled provider). */
public class LocationRequestFactory {

    public LocationRequest create(Context context, int type) {
        return create(context, type, 0);
    }

    /** A request that starts locating delayMillis after requestLocation(). */
    public LocationRequest create(Context context, int type, long delayMillis) {
        return new LocationRequest(context, type, delayMillis);
    }
}
