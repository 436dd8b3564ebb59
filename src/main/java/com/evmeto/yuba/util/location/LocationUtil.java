/*
 * Runs one location request and reports its outcome once, through OnLocation, as a
 * LocationInfoBean. getLocation builds a request from the application context, attaches a new
 * listener and starts the request. The listener turns a success or a failure into a bean, calls
 * the callback, and then removes itself from its own request. The static fields hold only the
 * latest request and listener, so each call replaces the references from the previous call.
 */
package com.evmeto.yuba.util.location;

import android.content.Context;

import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.location.core.LocationRequestFactory;

public class LocationUtil {

    /**
     * Status given to success beans; failure beans carry the status passed to onLocateFail, so
     * callers compare against this value.
     */
    public final static int LOCATION_SUCCESS = 1000;
    private static NewLocationListener newLocationListener;
    private static LocationRequest locationRequest;

    public interface OnLocation {
        void getLocationBean(LocationInfoBean locationBean);
    }

    /**
     * When the context or its application context is null, nothing is started and onLocation is
     * never called. The application context is used so the request does not keep a reference to an
     * Activity.
     */
    public static void getLocation(Context context, OnLocation onLocation) {
        if(null != context && null != context.getApplicationContext()){
            locationRequest =  new LocationRequestFactory().create(context.getApplicationContext(),4);
            newLocationListener = new NewLocationListener(onLocation);
            // The request is set before requestLocation so the listener can remove itself even if
            // a result arrives during that call.
            newLocationListener.request = locationRequest;
            locationRequest.requestLocation(newLocationListener);
        }
    }

    /**
     * Keeps the caller's callback and the request it was registered with, so it can unregister
     * itself after one result.
     */
    private static class NewLocationListener implements LocationListener{

        private OnLocation onLocation;
        private LocationRequest request;
        public NewLocationListener(OnLocation onLocation){
            this.onLocation = onLocation;
        }

        @Override
        public void onLocateSuccess(Location location) {
            LocationInfoBean locationBean = new LocationInfoBean();
            locationBean.status = LOCATION_SUCCESS;
            locationBean.latitude = location.getLatitude();
            locationBean.longitude = location.getLongitude();
            locationBean.city = location.getCity();
            locationBean.street = location.getStreet();
            locationBean.district = location.getDistrict();
            locationBean.cityCode = location.getCityCode();
            locationBean.province = location.getProvince();
            locationBean.addr = location.getAddress();

            // The callback runs before the listener is handed to request.removeListener. Both refer to
            // the request this listener was registered with.
            onLocation.getLocationBean(locationBean);
            request.removeListener(this);
        }

        @Override
        public void onLocateFail(int status, String msg) {
            // A failure bean carries only status and message; latitude and longitude stay 0.0 and
            // the address strings stay null.
            LocationInfoBean locationBean = new LocationInfoBean();
            locationBean.status = status;
            locationBean.locationFailStr = msg;

            onLocation.getLocationBean(locationBean);
            request.removeListener(this);
        }
    }
}
