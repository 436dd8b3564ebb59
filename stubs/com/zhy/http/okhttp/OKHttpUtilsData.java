// Stand-in for okhttputils (zhy, app fork): holds the device-id and user-id sources set at start-up.
package com.zhy.http.okhttp;

public class OKHttpUtilsData {
    public interface DidListener {
        String getDid();
    }

    public interface UidListener {
        String getUid();
    }

    static DidListener didListener;
    static UidListener uidListener;

    public static String getDid() {
        return didListener != null ? didListener.getDid() : null;
    }

    public static String getUid() {
        return uidListener != null ? uidListener.getUid() : null;
    }
}
