/*
 * Sends the watch-history requests for the history module. getLiveHistoryList and
 * getLocalHistoryList post through OkHttpUtils to API_HOST with a User-Device header.
 * deleteViewHistory and clearViewHistory go through EncryptionUtil.postRequest on LIVENC_HOST and
 * sign with the user's parameters. Every method except getLocalHistoryList needs the
 * router-supplied user provider and sends nothing, invoking no callback, when it is null.
 */
package com.evmeto.module.history;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;

public class MHistoryAPIHelper {
    IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
    /**
     * 观看记录
     *
     * @param callback
     */
    public RequestCall getLiveHistoryList(DefaultListCallback callback) {
        // Stays null when there is no user provider, so callers must handle a null return.
        RequestCall mRequestCall = null;
        // The query string is built from the path "history?" with no extra parameters, then
        // appended to API_HOST after a slash.
        String prams = EncryptionUtil.buildQueryString("history?", null);
        MasterLog.debug("APIHelper", "getLiveHistroyList url:" + DYHostAPI.API_HOST + "/" + prams);
        if (userProvider != null) {
            mRequestCall = OkHttpUtils.post()
                    .url(DYHostAPI.API_HOST + "/" + prams)
                    .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                    .addParams("token", userProvider.getToken())
                    .build();
            mRequestCall.execute(callback);
        }
        return mRequestCall;
    }

    /**
     * 本地看过的房间，批量获取房间信息
     *
     * @param roomIds
     * @param callback
     */
    public void getLocalHistoryList(String roomIds, DefaultListCallback callback) {
        String prams = EncryptionUtil.buildQueryString("room_batch?", null);
        // The "__" joins the ids onto the URL only in this log line; the ids are sent as a body
        // field.
        MasterLog.debug("APIHelper", "getLocalHistoryList url:" + DYHostAPI.API_HOST + "/" + prams + "__" + roomIds);
        OkHttpUtils.post()
                .url(DYHostAPI.API_HOST + "/" + prams)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("ids", roomIds)
                .build().execute(callback);
    }

    /**
     * 删除历史房间
     *
     * @param roomId
     * @param callback
     */
    public void deleteViewHistory(String roomId, DefaultStringCallback callback) {
        if (userProvider != null) {
            // The user's parameters form the sign list, while room_id goes in the separate request
            // parameters.
            List<ParameterBean> signList = userProvider.getUserParams();
            List<ParameterBean> parameterBeanList = new ArrayList<>();
            parameterBeanList.add(new ParameterBean("room_id", roomId));
            EncryptionUtil.postRequest(DYHostAPI.LIVENC_HOST, "Livenc/User/deleteViewHistory?", signList, parameterBeanList, callback);
        }
    }

    /**
     * 清理历史房间数据
     *
     * @param callback
     */
    public void clearViewHistory(DefaultStringCallback callback) {
        if (userProvider != null) {
            List<ParameterBean> signList = userProvider.getUserParams();
            // Passes null for the request parameters because clearing takes no argument beyond the
            // signed user parameters.
            EncryptionUtil.postRequest(DYHostAPI.LIVENC_HOST, "Livenc/User/clearViewHistory?", signList, null, callback);
        }
    }
}
