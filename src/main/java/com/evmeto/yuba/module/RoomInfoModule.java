/*
 * Fetches live-room information in two steps. getRoomInf cuts a room id out of a shared room link
 * by matching known URL prefixes, and requestRoomInfo sends that id as room_id in a GET request
 * with a built header map. The asynchronous result goes to a single static listener, which must be
 * set beforehand and receives the RoomInfo on success or null on failure.
 */
package com.evmeto.yuba.module;

import com.evmeto.yuba.bean.RoomInfo;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间信息获取
 */

public class RoomInfoModule {

    /**
     * Only one listener is held at a time: a later setGetInfoListener replaces the earlier one,
     * and a response that arrives while none is set is dropped.
     */
    private static GetInfoListener getInfo;

    public interface GetInfoListener {
        void getInfoListener(RoomInfo roomInfo);
    }

    public static void setGetInfoListener(GetInfoListener getInfo) {
        RoomInfoModule.getInfo = getInfo;
    }

    //从链接中解析房间Id
    public static String getRoomInf(String urls) {
        String rid = null;
        if (urls.contains("https://capi.douyucdn.cn/room/share/")) {
            if (urls.contains("?fromuid:")) {
                rid = urls.substring("https://capi.douyucdn.cn/room/share/".length(),
                        urls.indexOf("?fromuid:"));
            }
        } else if (urls.contains("https://www.evmeto.com/room/share/")) {
            rid = urls.substring("https://www.evmeto.com/room/share/".length(),
                    urls.length());
        } else if (urls.contains("https://www.evmeto.com/")) {
            rid = urls.substring("https://www.evmeto.com/".length(), urls.length());
        } else if (urls.contains("https://m.evmeto.com/")) {
            rid = urls.substring("https://m.evmeto.com/".length(), urls.length());
        }

        return rid;
    }


    //发送请求获取房间信息
    public static void requestRoomInfo(String rid) {

        Map<String, String> params = new HashMap<>();
        params.put("room_id", rid);

        // The headers are built from the endpoint path, the same params map and the method, so
        // they match the query that is actually sent.
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("user/getliveByRoomId", params, "GET");

        RetrofitHelper
                .getRetrofit()
                .create(APIHelper.class)
                .requestRoomInfo(headerMap, params)
                .enqueue(new DefaultCallback<RoomInfo>() {
                    @Override
                    public void onResponse(RoomInfo roomInfo) {
                        if (getInfo != null) {
                            getInfo.getInfoListener(roomInfo);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (getInfo != null) {
                            getInfo.getInfoListener(null);
                        }
                    }
                });
    }
}
