package com.dy.live.bean;

import java.io.Serializable;

/**
 * Whether to show the CPS dialog when starting a live (2 = show the app list) and the apps to list.
 */
public class CpsOpenLiveDialogBean implements Serializable {
    public int showDialog;
    public java.util.List<AppLists> appList;

    /** The apps to list, per platform. */
    public static class AppLists implements Serializable {
        public java.util.List<CpsOpenLiveRecoAppBean> androidlist;
        public java.util.List<CpsOpenLiveRecoAppBean> ioslist;
    }
}
