// Stand-in for okhttputils (zhy, app fork): registers the device-id and user-id sources.
package com.zhy.http.okhttp;

public class OKHttpUtilsInit {
    public static void initUUID(OKHttpUtilsData.DidListener listener) {
        OKHttpUtilsData.didListener = listener;
    }

    public static void initUid(OKHttpUtilsData.UidListener listener) {
        OKHttpUtilsData.uidListener = listener;
    }
}
