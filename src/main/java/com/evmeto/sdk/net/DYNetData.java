package com.evmeto.sdk.net;

/**
 * 全局数据的接口
 */

public class DYNetData {

    /**
     * Starts null and nothing in this class fills it; readers must handle the unset case.
     */
    public static String deviceIdCache = null;

    /**
     * 获取本地did的接口
     */
    public interface DidListener {

        String getDid();

        String getEncryptionKey();
    }

    /**
     * 获取本地uid的接口
     */
    public interface UidListener {
        String getUid();
    }

    /**
     * 获取当前用户的uid
     */
    public static UidListener uidListener = null;


    /**
     * 设备DID
     */
    public static DidListener didListener;

    /** App name sent with the requests. */
    public static String appTag;

    /** Channel of this build, sent in the "channel" header. */
    public static String channel;

    /** Value of the "User-Device" header. */
    public static String userDevice;

    /** How often a failed request is retried. */
    public static int maxRetryCount;


}
