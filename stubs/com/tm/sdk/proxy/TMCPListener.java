// Stand-in for the TM free-flow (carrier) SDK (not rebuilt): proxy events.
package com.tm.sdk.proxy;

public interface TMCPListener {
    void onWspxEventCallback(String event);
    void onServiceStatusChanged(boolean enabled);
    void onRealtimeTrafficAlert(String info);
    void onCheckPrivilegeCallback(String info);
    void onOrderCheckCallback(int result);
    void onProxyDetected(boolean healthy);
    void onQueryRealTimeTrafficCallBack(String info);
    default void onSimStatusCheckCallback(int result) {
    }
}
