/*
 * Static registry that holds one log-upload listener and one token listener and notifies them by
 * type code. registerCallback stores the callback in the matching static field, replacing any
 * earlier one. notifyCallback reads those fields and unpacks a varargs array into the listener's
 * typed arguments. A listener has to be registered before it can be notified, because a
 * notification with no stored listener is silently dropped. Both token codes reach the same
 * UpdateTokenCallback and differ only in the boolean passed.
 */
package tv.douyu.network;

import com.orhanobut.logger.MasterLog;

/**
 * Dy网络业务回调管理类
 */

public class DyNetworkBusinessManager {

    public static final int TYPE_LOG_UPLOAD = 1;

    public static final int TYPE_TOKEN_INVALID = 2;

    /**
     * Used only for notifying: registering with this code stores nothing, but notifying with it
     * calls onTokenRefresh(true) on the listener registered under TYPE_TOKEN_INVALID.
     */
    public static final int TYPE_TOKEN_REFRESHED = 3;


    public interface BusinessCallback {
        static final int INVALID_TYPE = -1;
    }


    public interface LogUploadCallback extends BusinessCallback {

        /**
         * These process codes are compared only inside the TYPE_LOG_UPLOAD branch, so they may
         * share values with the business type codes.
         */
        static final int TYPE_FAILURE = 1;

        static final int TYPE_SUCCESS = 2;

        void onLogUploaded(String data, String source, String accessKey, String appType);

        void onLogUploadError(String code, String data, String accessKey,
                              String appType, Exception e);

    }

    /**
     * Holds at most one listener, and a later registration overwrites it.
     */
    private static LogUploadCallback logUploadCallback;

    public interface UpdateTokenCallback extends BusinessCallback {
        void onTokenRefresh(boolean isTokenRefreshed);
    }

    private static UpdateTokenCallback updateTokenCallback;

    /**
     * 注册业务接口
     *
     * @param businessType 业务类型
     * @param callback     接口实例
     */
    public static void registerCallback(int businessType, BusinessCallback callback) {
        switch (businessType) {
            case TYPE_LOG_UPLOAD:
                // A callback of the wrong interface is ignored, and any previously registered
                // listener stays in place.
                if (callback instanceof LogUploadCallback) {
                    logUploadCallback = (LogUploadCallback) callback;
                }
                break;
            case TYPE_TOKEN_INVALID:
                if (callback instanceof UpdateTokenCallback) {
                    updateTokenCallback = (UpdateTokenCallback) callback;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 通知回调结果
     *
     * @param busType      业务类型
     * @param processType  处理类型
     * @param callbackData 回调数据
     */
    public static void notifyCallback(int busType, int processType, Object... callbackData) {
        switch (busType) {
            case TYPE_LOG_UPLOAD:
                if (logUploadCallback != null) {
                    switch (processType) {
                        case LogUploadCallback.TYPE_SUCCESS:
                            try {
                                // Success expects exactly four Strings, in the order data, source,
                                // accessKey, appType. Any other count drops the call, and a
                                // non-String element throws a ClassCastException that is only
                                // logged.
                                if (callbackData != null && callbackData.length == 4) {
                                    logUploadCallback.onLogUploaded(
                                            (String) callbackData[0], (String) callbackData[1],
                                            (String) callbackData[2], (String) callbackData[3]
                                    );
                                }
                            } catch (ClassCastException e) {
                                MasterLog.info(e.getLocalizedMessage());
                            }
                            break;
                        case LogUploadCallback.TYPE_FAILURE:
                            try {
                                // Failure expects five values, four Strings followed by the
                                // Exception, e.g. notifyCallback(TYPE_LOG_UPLOAD, TYPE_FAILURE,
                                // code, data, key, type, ex).
                                if (callbackData != null && callbackData.length == 5) {
                                    logUploadCallback.onLogUploadError(
                                            (String) callbackData[0], (String) callbackData[1],
                                            (String) callbackData[2],
                                            (String) callbackData[3], (Exception) callbackData[4]
                                    );
                                }
                            } catch (ClassCastException e) {
                                MasterLog.info(e.getLocalizedMessage());
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Token notifications ignore processType and callbackData entirely.
            case TYPE_TOKEN_INVALID:
                if (updateTokenCallback != null) {
                    updateTokenCallback.onTokenRefresh(false);
                }
                break;
            case TYPE_TOKEN_REFRESHED:
                if (updateTokenCallback != null) {
                    updateTokenCallback.onTokenRefresh(true);
                }
                break;
            default:
                break;
        }
    }
}
