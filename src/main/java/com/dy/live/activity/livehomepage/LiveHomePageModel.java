/*
 * Implements the home page data operations by handing each one to a shared singleton
 * (RankInfoManager, DYApiManager, APIHelper, UserRoomInfoManager, UserInfoManger) and handling the
 * asynchronous reply. Room info, room name status, the room application and the audio category ids
 * go straight back to the caller's callback. The share list, the live share history list and the
 * danmu config are instead parsed here and stored in UserRoomInfoManager, and their loaders take
 * no callback. The two share loaders skip the request while their cached list already has entries.
 * The class keeps no state of its own besides the log tag.
 */
package com.dy.live.activity.livehomepage;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.live.liveanchor.beans.AnchorDanmuConfigBean;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.AudioCateBean;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.common.RankInfoManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;

public class LiveHomePageModel implements ILiveHomePageModel {
    /**
     * Log tag used by the share parsers' MasterLog calls.
     */
    private static final String TAG="ZC_LiveHomePageModel";

    public LiveHomePageModel() {
    }

    @Override
    public void refreshRankInfo() {
        // Fire-and-forget: there is no callback, so a caller cannot tell when the medals have
        // finished loading.
        RankInfoManager.getInstance().preloadMedals();
    }

    @Override
    public void loadRoomInfo(HttpCallback<RoomBean> callback) {
        // Clears the shared room info state first, then requests the room. The response goes to
        // the caller's callback and is not stored here.
        UserRoomInfoManager.getInstance().reset();
        DYApiManager.getInstance().getAttachRoomInfo(callback);
    }

    @Override
    public void loadRoomNameStatus(HttpCallback<RoomNameStatusBean> callback) {
        DYApiManager.getInstance().getRoomNameStatus(callback);
    }

    @Override
    public void loadShareContent() {
        // The request only goes out when the cached list is null or empty. A filled list skips
        // everything, including the package lookup.
        if (UserRoomInfoManager.getInstance().getCateList() == null || UserRoomInfoManager.getInstance().getCateList().size() <= 0) {
            try {
                // Reads this app's own ApplicationInfo with metadata. A NameNotFoundException is
                // only printed, and in that case no request is made.
                ApplicationInfo applicationInfo = SoraApplication.getInstance().getPackageManager().getApplicationInfo(SoraApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                // The share list arrives in the reply to the installed-app report. Errors are
                // ignored and leave the cache empty, so a later call tries again.
                DYApiManager.getInstance().reportInstalledApp(applicationInfo, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        parseShareList(response);
                    }

                    public void parseShareList(String response) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            // A reply without a share_content value leaves the cache as it was.
                            // Each array element is stored as its toString text.
                            if (jsonObject != null && jsonObject.get("share_content") != null) {
                                JSONArray shareJsonArray = JSON.parseArray(jsonObject.get("share_content").toString());
                                ArrayList<String> cateList = new ArrayList<>();
                                for (int i = 0; i < shareJsonArray.size(); i++) {
                                    MasterLog.info(TAG, shareJsonArray.get(i).toString());
                                    // Inserting at index i appends, because the list size equals i
                                    // on every pass, so a three-element array keeps its order in
                                    // the list.
                                    cateList.add(i, shareJsonArray.get(i).toString());
                                }
                                UserRoomInfoManager.getInstance().setCateList(cateList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void loadLiveShareContent() {
        // Same cache-first guard as loadShareContent, applied here to the history list.
        if (UserRoomInfoManager.getInstance().getHistoryList() == null || UserRoomInfoManager.getInstance().getHistoryList().size() <= 0) {
            DYApiManager.getInstance().fetchRawData(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    parseLiveShareList(response);
                }

                public void parseLiveShareList(String response) {
                    MasterLog.warn(TAG, response);
                    try {
                        // Expects a reply shaped like {data:{live_share_content:[...]}}. A missing
                        // data object or key throws inside the try, the broad catch swallows it,
                        // and the history list stays unchanged.
                        JSONObject rootJsonObject = JSON.parseObject(response);
                        JSONObject dataObject = rootJsonObject.getJSONObject("data");
                        JSONArray liveShareJsonArray = JSON.parseArray(dataObject.get("live_share_content").toString());
                        ArrayList<String> historyList = new ArrayList<>();
                        for (int i = 0; i < liveShareJsonArray.size(); i++) {
                            MasterLog.info(TAG, liveShareJsonArray.get(i).toString());
                            historyList.add(i, liveShareJsonArray.get(i).toString());
                        }
                        UserRoomInfoManager.getInstance().setHistoryList(historyList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    @Override
    public void loadDanmuConfig(String tid) {

        // The model itself is passed along with tid. A success stores the bean and a failure
        // stores null, so after either outcome the shared config reflects the latest reply.
        APIHelper.getInstance().getAnchorDanmuConfig(this, tid, new DefaultCallback<AnchorDanmuConfigBean>() {

            @Override
            public void onSuccess(AnchorDanmuConfigBean bean) {
                handleDanmuConfig(bean);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // The cast fixes the parameter type the null argument is matched against.
                UserRoomInfoManager.getInstance().setDanmuConfig((AnchorDanmuConfigBean) null);
            }

            // Inside the anonymous class, super refers to DefaultCallback, so the base onSuccess
            // still runs before the bean is stored.
            public void handleDanmuConfig(AnchorDanmuConfigBean bean) {
                super.onSuccess(bean);
                MasterLog.info("devlog-", "\n弹幕降级:php结果-- " + bean);
                UserRoomInfoManager.getInstance().setDanmuConfig(bean);
            }
        });
    }

    /**
     * The raw HttpCallback type means the response body is never inspected. callback must be
     * non-null, because both outcomes call it without a check.
     */
    @Override
    public void applyRoom(final LiveHomePageModel.ApplyRoomResult callback) {

        //调接口开启房间
        DYApiManager.getInstance().saveRoomSettingsAlt("0", "0", "0", new HttpCallback() {

            @Override
            public void onSuccess(Object response, String msg) {
                //申请房间成功，标记改标志位为已申请过
                UserInfoManger.getInstance().putStringPref("has_room", "1");
                // The has_room preference is written before the caller is notified, so the
                // callback can already read the new value.
                callback.onApplySuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the message is passed on; the numeric failure code is dropped.
                callback.onApplyError(msg);
            }
        });
    }

    /**
     * Passes the response's getCid2 list to callback. A null callback or null response drops the
     * result, and failures never reach callback.
     */
    @Override
    public void getVoiceCidList(final VoiceCidListResult callback) {
        APIHelper.getInstance().getAudioCateList(new DefaultCallback<AudioCateBean>() {

            @Override
            public void onSuccess(AudioCateBean response) {
                super.onSuccess(response);
                if ((callback != null) && (response != null)) {
                    callback.onCidListLoaded(response.getCid2());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * Reports the outcome of applyRoom; success is reported only after has_room has been set to
     * "1".
     */
    public interface ApplyRoomResult {
        void onApplySuccess();

        void onApplyError(final String msg);
    }

    /**
     * Receives the getCid2 list. It is called only on success, and only when the response is
     * non-null.
     */
    public interface VoiceCidListResult {
        void onCidListLoaded(final List<String> cidList);
    }
}
