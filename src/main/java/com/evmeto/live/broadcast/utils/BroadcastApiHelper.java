/*
 * Sends GET requests for broadcast data to the common API host. Each method builds a parameter
 * list and passes it, with a relative path, to EncryptionUtil.getRequest, which delivers the JSON
 * response to the caller's callback.
 */
package com.evmeto.live.broadcast.utils;

import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.sdk.net.DYHostAPI;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.JsonCallback;

/**
 * 广播消息请求接口统一处理
 */

public class BroadcastApiHelper {

    /**
     * 获取特权广播
     */
    public static void fetchPrivilegeBroadcast(JsonCallback callback) {
        // No query parameters are sent for this request.
        List<ParameterBean> params = new ArrayList<>();
        EncryptionUtil.getRequest(DYHostAPI.commonApiHost, "resource/common/privilege_broadcast/broadcast_m.json?", params, callback);
    }

    /**
     * 获取广播开关配置
     */
    public static void fetchBroadcastConfig(JsonCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        // The app's version name, sent as appver, is the only parameter of the config request.
        params.add(new ParameterBean("appver", DYAppUtils.getVersionName()));
        EncryptionUtil.getRequest(DYHostAPI.commonApiHost, "resource/common/broadcast_conf_m/v1.json?", params, callback);
    }
}
