/*
 * Answers one JS request for the device position with one promise that is either resolved with a
 * latitude and longitude map or rejected under the code "location_error". It only reads the
 * position the system already holds and never starts a location update, so a stale or missing fix
 * is returned as it is.
 */
package com.evmeto.module.rn.nativemodules;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

/**
 * Gives JS the device's last known position (network first, then GPS), as latitude and longitude.
 * The promise is rejected when no position is known or location access is not granted.
 */
public class DYRCTLocationModule extends ReactContextBaseJavaModule {

    public DYRCTLocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DYRCTLocation";
    }

    @ReactMethod
    public void getLocation(Promise promise) {
        LocationManager manager = (LocationManager) getReactApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // A missing location service leaves location null, which ends in the "no location"
            // rejection below.
            if (manager != null) {
                // The network fix is asked for first; GPS is tried only when the network provider
                // holds none.
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // Android throws SecurityException when location permission is not granted and
            // IllegalArgumentException for a provider the device lacks; either rejects the promise
            // with the exception and stops.
            promise.reject("location_error", e);
            return;
        }
        if (location == null) {
            promise.reject("location_error", "no location");
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putDouble("latitude", location.getLatitude());
        map.putDouble("longitude", location.getLongitude());
        // Coordinates are in degrees as doubles, such as 31.2 and 121.5.
        promise.resolve(map);
    }
}
