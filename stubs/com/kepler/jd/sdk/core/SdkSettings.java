// Stand-in for JD Kepler SDK (not rebuilt): the SDK's settings (more-menu keys and page urls); nothing is blocked from crash reports.
package com.kepler.jd.sdk.core;

public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();
    public String orderListUrl = "", historyUrl = "", searchUrl = "", messageUrl = "";
    private String[] selectMoreKeys = {"1", "2", "3", "4"};

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public String[] getSelectMoreKeys() {
        return selectMoreKeys;
    }

    public String getOrderListUrl() {
        return orderListUrl;
    }

    public boolean isReportBlocked(String tag) {
        return false;
    }
}
