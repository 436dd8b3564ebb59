/*
 * Tracks connectivity by registering a CONNECTIVITY_ACTION receiver on the application returned by
 * the holder. It keeps the last known state in networkStatus, copies type details into the global
 * DYConstant fields and forwards connect and disconnect events to the holder. register and
 * unregister are guarded by the registered flag, so repeated calls do nothing, and one receiver
 * object is reused across registrations. The state starts as NONE and changes only when a
 * broadcast arrives.
 */
package com.dy.live.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import live.DYConstant;

public class NetworkStatusMonitor {
    private Holder holder;
    private Application application;
    private boolean registered;

    public enum NetworkStatus {
        NETWORK_TYPE_NONE,
        NETWORK_TYPE_WIFI,
        NETWORK_TYPE_MOBILE,
    }

    /**
     * isConnected returns false until the first broadcast is handled.
     */
    private NetworkStatus networkStatus = NetworkStatus.NETWORK_TYPE_NONE;
    private MyReceiver receiver;

    public NetworkStatusMonitor(@NonNull Holder holder) {
        this.holder = holder;
        // The application is bound once here and used for both registering and unregistering, so
        // the holder must return it at construction time.
        this.application = this.holder.bindApplication();
    }

    public void register() {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (null == receiver) {
                receiver = new MyReceiver();
            }
            application.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void unregister() {
        // Calling before register, or twice, does nothing instead of letting unregisterReceiver
        // fail on a receiver that is not registered.
        if (null != receiver && registered) {
            application.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public boolean isMobileConnected() {
        return networkStatus == NetworkStatus.NETWORK_TYPE_MOBILE;
    }

    public boolean isConnected() {
        return networkStatus != NetworkStatus.NETWORK_TYPE_NONE;
    }


    private class MyReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 监听网络连接状态
            if (!TextUtils.isEmpty(action) && null != holder) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (null != manager) {
                        NetworkInfo info = manager.getActiveNetworkInfo();
                        if (null != info && info.isConnected()) {
                            // A connected type other than WIFI or MOBILE leaves networkStatus and
                            // the DYConstant fields as they were: after WIFI it still reports WIFI
                            // and calls onNetworkConnect, and after NONE it calls nothing.
                            String typeName = info.getTypeName();
                            if (typeName.equalsIgnoreCase("WIFI")) {
                                networkStatus = NetworkStatus.NETWORK_TYPE_WIFI;
                                DYConstant.NETWORK_TYPE = "WIFI";
                                DYConstant.NETWORK_INFO = "";
                            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                                networkStatus = NetworkStatus.NETWORK_TYPE_MOBILE;
                                DYConstant.NETWORK_TYPE = "MOBILE";
                                // Subtype name and number, e.g. "LTE 13".
                                DYConstant.NETWORK_INFO = info.getSubtypeName() + " " + info.getSubtype();
                            }

                            if (networkStatus != NetworkStatus.NETWORK_TYPE_NONE) {
                                holder.onNetworkConnect();
                            }

                        } else {
                            // The DYConstant fields keep the last connected type after a
                            // disconnect.
                            networkStatus = NetworkStatus.NETWORK_TYPE_NONE;
                            holder.onNetworkDisconnect();
                        }
                    }
                }
            }
        }
    }

    public interface Holder {
        Application bindApplication();

        void onNetworkConnect();

        void onNetworkDisconnect();
    }
}
