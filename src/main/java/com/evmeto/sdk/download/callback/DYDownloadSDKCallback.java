/*
 * Callbacks the host implements for the download SDK: manager activity class, mobile-network
 * permission and two event-reporting hooks.
 */
package com.evmeto.sdk.download.callback;

public interface DYDownloadSDKCallback {
    Class<?> getDownLoadManagerActivity();

    boolean isEnableDownloadMobileNetwork();

    void sendAppDownloadDot(String category, String action, String gameId, String gameName, String apkPackage, String imageUrl, String status, String percent, String downloadMethod);

    void addPointDot(String code, String content);
}
