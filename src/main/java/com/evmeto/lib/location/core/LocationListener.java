package com.evmeto.lib.location.core;

/** Result of a location request (called on the main thread). */
public interface LocationListener {

    void onLocateSuccess(Location location);

    /** code: LocationRequest.ERROR_*. */
    void onLocateFail(int code, String message);
}
