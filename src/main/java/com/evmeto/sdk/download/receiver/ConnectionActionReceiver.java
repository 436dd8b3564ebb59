/*
 * Watches connectivity broadcasts and compares the current network type with the one seen on the
 * previous broadcast. It tells AppDownManager and HalleyDownloadManager to resume downloads when
 * WIFI appears, or to pause them when WIFI is left and no network remains. A switch onto mobile
 * data is reported separately when the SDK callback forbids mobile downloads.
 */
package com.evmeto.sdk.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.sdk.download.DYGameDownloadSDK;
import com.evmeto.sdk.download.manager.AppDownManager;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.orhanobut.logger.MasterLog;

public class ConnectionActionReceiver extends BroadcastReceiver {

    /**
     * Type seen on the previous broadcast, kept static so it lasts across receiver instances. The
     * empty start value makes the first non-WIFI broadcast count as leaving WIFI.
     */
    private static String preType = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                String currType;
                // Defaults to true, so with no SDK callback mobile downloads are never treated as
                // forbidden.
                boolean allowMobile = true;
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    currType = activeNetwork.getTypeName();
                } else {
                    // An absent or disconnected active network gets this marker, which matches
                    // neither WIFI nor MOBILE in the checks below.
                    currType = "noAvailable";
                }

                if (DYGameDownloadSDK.getInstance().getSDKCallback() != null) {//SDK开放允许移动网络下载接口
                    allowMobile = DYGameDownloadSDK.getInstance().getSDKCallback().isEnableDownloadMobileNetwork();
                }
                MasterLog.info("ConnectionActionReceiver", "curr net is = " + currType + ", preType = " + preType);
                if ("WIFI".equalsIgnoreCase(currType) && !"WIFI".equalsIgnoreCase(preType)) {//当前网络切换到WIFI时
                    AppDownManager.getInstance().continueOnWIFI();
                } else if (!"WIFI".equalsIgnoreCase(currType) && ("WIFI".equalsIgnoreCase(preType) || TextUtils.isEmpty(preType))) {//当前网络切换到非WIFI时，暂停应用盒子游戏的下载
                    if (!DYNetUtils.isNetworkAvailable()) {
                        AppDownManager.getInstance().pauseAppDown();
                    }
                }

                // This branch is tested before the non-WIFI branch, so a WIFI-to-MOBILE switch
                // while mobile is forbidden calls only onChangeNetWork.
                if (!allowMobile && "MOBILE".equalsIgnoreCase(currType) && !"MOBILE".equalsIgnoreCase(preType)) {//当前网络切换到移动网络时
                    HalleyDownloadManager.getInstance().onChangeNetWork(context);
                } else if (!"WIFI".equalsIgnoreCase(currType) && ("WIFI".equalsIgnoreCase(preType) || TextUtils.isEmpty(preType))) {//当前网络切换到非WIFI时
                    if (!DYNetUtils.isNetworkAvailable()) {
                        HalleyDownloadManager.getInstance().onWifiUnConnect();
                    }
                } else if ("WIFI".equalsIgnoreCase(currType) && !"WIFI".equalsIgnoreCase(preType)) {//当前网络切换到WIFI时
                    HalleyDownloadManager.getInstance().continueOnWIFI(context);
                }
                // Set last so that both chains above compare against the previous type, not the
                // current one.
                preType = currType;
            }
        }
    }
}
