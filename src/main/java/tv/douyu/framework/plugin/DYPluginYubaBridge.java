/*
 * Forwards record-finish and upload-status strings from plugins, unchanged, to DYSDKBridgeUtil,
 * one host call per method.
 */
package tv.douyu.framework.plugin;

import tv.douyu.misc.util.DYSDKBridgeUtil;

/**
 * 常用功能插件化bridge
 */

public class DYPluginYubaBridge {

    @DYPluginAPI
    public static void recordFinish(String data) {
        DYSDKBridgeUtil.onRecordFinish(data);
    }

    @DYPluginAPI
    public static void onUploadVideoStatus(String data) {
        DYSDKBridgeUtil.onUploadVideoStatus(data);
    }
}
