/*
 * Gets one location fix and passes it to every registered listener. All state is guarded by this
 * object's lock. The handler runs on the main looper, so the delayed start, the timeout and
 * success delivery all run there, while the address lookup runs on a separate thread. A non-null
 * systemListener marks a fix in progress. take() empties the listener list when an answer is sent,
 * so each listener is answered once per round and must call requestLocation again for another fix.
 */
package com.evmeto.lib.location.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One-shot location over android.location.LocationManager: requestLocation(listener) asks the enabled
 * providers (network first, then GPS) for one fix after the request's delay, looks up the address, and
 * answers every listener still registered once; removeListener(listener) withdraws a listener.
 */
@SuppressLint("MissingPermission")
public class LocationRequest {

    /**
     * Codes passed to onLocateFail.
     */
    public static final int ERROR_NO_PERMISSION = 1;
    public static final int ERROR_NO_PROVIDER = 2;
    public static final int ERROR_TIMEOUT = 3;

    /**
     * The timeout is counted from when the system request is registered, not from requestLocation.
     */
    private static final long TIMEOUT_MS = 30000;

    private final Context context;
    private final int type;
    private final long delayMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> listeners = new ArrayList<>();
    private android.location.LocationListener systemListener;

    LocationRequest(Context context, int type, long delayMillis) {
        // The application context is kept when there is one, so a long request does not hold on to
        // an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.type = type;
        this.delayMillis = delayMillis;
    }

    public int getType() {
        return type;
    }

    public synchronized void requestLocation(LocationListener listener) {
        // A listener already in the list is not added again. A null listener adds nothing, but a
        // start is still scheduled, and start drops it if the list is empty.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // While a fix is awaited, no second start is scheduled. Starts posted during the delay are
        // stopped by the same check in start.
        if (systemListener != null) {
            return; // a request is under way; the listener gets its answer
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, delayMillis);
    }

    public synchronized void removeListener(LocationListener listener) {
        listeners.remove(listener);
        // Removing the last listener cancels the system request and the timeout. A start still
        // pending then finds no listeners and does nothing.
        if (listeners.isEmpty()) {
            stop();
        }
    }

    private synchronized void start() {
        // Returns when there is nobody to answer or a fix is already being awaited.
        if (listeners.isEmpty() || systemListener != null) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (lm != null) {
            // Network is tried before GPS. The first provider that exists and is enabled is used.
            for (String p : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (lm.getAllProviders().contains(p) && lm.isProviderEnabled(p)) {
                    provider = p;
                    break;
                }
            }
        }
        if (provider == null) {
            // Every registered listener gets ERROR_NO_PROVIDER and the list is emptied.
            fail(ERROR_NO_PROVIDER, "no location provider enabled");
            return;
        }
        systemListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(android.location.Location l) {
                // Stopping first cancels the timeout and removes the system listener before any
                // address work, so ERROR_TIMEOUT cannot follow a fix.
                stop();
                located(l);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        try {
            // Asks for a single fix, with callbacks delivered on the main looper.
            lm.requestSingleUpdate(provider, systemListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // The marker is cleared so that a later requestLocation can try again.
            systemListener = null;
            fail(ERROR_NO_PERMISSION, "location permission denied");
            return;
        }
        // The timeout is set only after registration has succeeded.
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // stop removes the system listener, so a fix arriving later is not delivered to
            // anyone.
            stop();
            fail(ERROR_TIMEOUT, "location timed out");
        }
    };

    private synchronized void stop() {
        // The timeout is cancelled even when no system listener is registered.
        handler.removeCallbacks(timeout);
        if (systemListener != null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.removeUpdates(systemListener);
            }
            systemListener = null;
        }
    }

    private void located(final android.location.Location l) {
        // The address lookup can block, so it runs on a new thread. Listeners are still answered
        // on the main thread through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Location loc = new Location(l.getLatitude(), l.getLongitude());
                try {
                    if (Geocoder.isPresent()) {
                        // At most one address is asked for, and only its first entry is used.
                        List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
                        if (list != null && !list.isEmpty()) {
                            Address a = list.get(0);
                            loc.setProvince(str(a.getAdminArea()));
                            loc.setCity(str(a.getLocality()));
                            loc.setDistrict(str(a.getSubLocality()));
                            loc.setStreet(str(a.getThoroughfare()));
                            loc.setCityCode(str(a.getPostalCode()));
                            loc.setAddress(str(a.getAddressLine(0)));
                        }
                    }
                } catch (Exception ignored) {
                    // no address: the coordinates alone are reported
                }
                // For example, an empty address with 1.5 and 2.0 gives "(1.5,2.0)".
                loc.setDetail(loc.getAddress() + "(" + loc.getLatitude() + "," + loc.getLongitude() + ")");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is taken at delivery time. Listeners removed during the lookup
                        // are not called, and listeners added during it get this fix.
                        for (LocationListener ls : take()) {
                            ls.onLocateSuccess(loc);
                        }
                    }
                });
            }
        }).start();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    /**
     * Every caller runs on the main thread, through start or the timeout, so failures arrive there
     * just as successes do.
     */
    private void fail(int code, String msg) {
        for (LocationListener ls : take()) {
            ls.onLocateFail(code, msg);
        }
    }

    private synchronized List<LocationListener> take() {
        // The list is copied and cleared under the lock, so callbacks run on the copy. A listener
        // that calls requestLocation from its callback joins the next round instead of this one.
        List<LocationListener> out = new ArrayList<>(listeners);
        listeners.clear();
        return out;
    }
}
