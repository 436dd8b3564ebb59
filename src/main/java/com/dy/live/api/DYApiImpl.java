/*
 * Wraps the live-streaming companion endpoints behind the DYApi interface: each public method
 * builds its parameters, gets a signed path and sends a GET or POST whose reply goes to the
 * caller's callback. Most room calls start from buildBaseParams, which holds the token, then pass
 * through buildSignedUrl, which appends aid, client_sys and the server time and has DanmukuClient
 * sign the path. The result is appended to LiveTooParameters.BASE_URL and sent by executePostForm
 * or executeGetRequest, which tag the request with REQUEST_TAG unless given another tag. Video and
 * hand-tour calls use other schemes instead: EncryptionUtil signatures sent in aid/auth/time
 * headers, or the DYApiRequester builder against APIHelper hosts. Nothing is cached between calls;
 * each request reads the token and the server time when it is built.
 */
package com.dy.live.api;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.sdk.net.DYNetTime;
import com.dy.live.bean.HandTourCateFirstBean;
import com.dy.live.bean.HandTourSecondBean;
import com.dy.live.bean.HandTourThirdBean;
import com.dy.live.bean.MobileGameCateBean;
import com.dy.live.bean.MobileGameCateSecondBean;
import com.dy.live.bean.RemindBroadcastBean;
import com.dy.live.bean.ReplaySwitchBean;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.SDKOneKeyLiveBean;
import com.dy.live.utils.LiveTooParameters;
import com.dy.video.bean.LiveReplayProduction;
import com.dy.video.bean.data.VideoFirstCateBean;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DYApiRequester;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ManifestUtil;

/**
 * Holds no per-instance state beyond constants, so one instance can serve many concurrent
 * requests; every method returns at once and reports through its callback.
 */
public class DYApiImpl implements DYApi {

    /** The tag of every request made without its own tag; DYApiManager.cancelAllRequests cancels them. */
    static final Object REQUEST_TAG = "DYApiImpl";

    /**
     * Log tag used for the room-info URL in getAttachRoomInfo.
     */
    private static final String TAG = "ZC_DYApiImpl";

    /**
     * Sent as the aid query parameter on every URL signed by buildSignedUrl.
     */
    private static final String APP_ID = "dytoolm1";
    private static final String CLIENT_SYS = "ANDROID";
    private static final String API_VERSION = "12";

    // Adds the common parameters and returns the signed API path
    private String buildSignedUrl(String path, Map<String, String> params, Map<String, String> paramsP) {
        // A null params map is replaced by a new LinkedHashMap. A map passed in is changed in
        // place, so the caller's map gains aid, client_sys and time.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        // These three keys overwrite any same-named keys the caller put in params. So all signed
        // paths share aid, client_sys and a fresh timestamp.
        params.put("aid", APP_ID);
        params.put("client_sys", CLIENT_SYS);
        // Server time, not device time, so the signature's timestamp matches the server clock even
        // when the phone clock is off.
        String timeStamp = String.valueOf(DYNetTime.getServerTimeSeconds());
        params.put("time", timeStamp);

        // Both arrays are sized after the three common keys are added, so they hold every key,
        // including aid, client_sys and time.
        String[] paraKeys = new String[params.size()];
        String[] paraValues = new String[params.size()];
        params.keySet().toArray(paraKeys);
        int i = 0;
        // Walks the key set once and fills keys and values at the same index, so paraKeys[i]
        // always pairs with paraValues[i]; for a LinkedHashMap this is insertion order.
        for (String key : params.keySet()) {
            paraKeys[i] = key;
            String value = params.get(key);
            // Only params values are URL-encoded here, with the platform default charset. A null
            // value makes URLEncoder.encode throw NullPointerException, so every value put in
            // params must be non-null.
            paraValues[i] = URLEncoder.encode(value);
            i++;
        }
        int count = 0;
        String[] pKeys = null;
        String[] pValues = null;
        // paramsP may be null or empty; in both cases count stays 0 and pKeys and pValues are
        // passed as null.
        if (paramsP != null) {
            count = paramsP.size();
        }
        if (count > 0) {
            pKeys = new String[count];
            pValues = new String[count];
            // Keys and values come from two separate toArray calls. They line up because a map's
            // keySet and values iterate in the same order. These values are passed unencoded,
            // unlike paraValues.
            paramsP.keySet().toArray(pKeys);
            paramsP.values().toArray(pValues);
        }
        // The signed string is relative: callers prepend a host and a prefix such as "/api/v1/" or
        // "/api/". For example, buildSignedUrlWithParams("zhubo_closeroom?", m) signs path
        // "zhubo_closeroom?" with the three common keys plus m's entries.
        return DanmukuClient.getInstance(SoraApplication.getInstance()).buildMessage(SoraApplication.getInstance(), path, paraKeys, paraValues, pKeys, pValues, LiveTooParameters.SIGN_KEY, 3);
    }

    /**
     * Signs only the common keys as query parameters and passes the caller's map as the second,
     * unencoded set. Callers then post the same map as the form body, so the token appears in both
     * the signature input and the body.
     */
    private String buildSignedUrlWithParams(String path, Map<String, String> params) {
        return buildSignedUrl(path, null, params);
    }

    /**
     * Plain form POST: no extra headers, no files and the default REQUEST_TAG.
     */
    private void postForm(String api, Map<String, String> params, Callback callback) {
        executePostForm(api, params, null, null, null, callback);
    }

    private void postFormWithTag(String api, Map<String, String> params, Object tag, Callback callback) {
        executePostForm(api, params, null, null, tag, callback);
    }

    /**
     * Goes through postFormWithFiles with files null, so the only difference from postForm is the
     * supplied header map.
     */
    private void postFormWithHeaders(String api, Map<String, String> params, Map<String, String> headers, Callback callback) {
        postFormWithFiles(api, params, headers, null, callback);
    }

    private void postFormWithFiles(String api, Map<String, String> params, Map<String, String> headers, Map<String, File> files, Callback callback) {
        executePostForm(api, params, headers, files, null, callback);
    }

    /**
     * The one place every form POST in this class is built; postForm, postFormWithTag,
     * postFormWithHeaders and postFormWithFiles all end here.
     */
    private void executePostForm(String api, Map<String, String> params, Map<String, String> headers, Map<String, File> files, Object tag, Callback callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(api);
        // A null params map sends an empty form body; the URL may still carry signed query
        // parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        // User-Device is added to the caller's map only when absent; callers in this class always
        // put it there before calling.
        if (headers != null) {
            builder.headers(headers);
            if (!headers.containsKey("User-Device")) {
                headers.put("User-Device", EncryptionUtil.buildUserDevice());
            }
        } else {
            // With no header map, a new one holding only User-Device is used, so every POST from
            // here carries that header.
            Map<String, String> headersP = new HashMap<>();
            headersP.put("User-Device", EncryptionUtil.buildUserDevice());
            builder.headers(headersP);
        }
        // Default tag, so requests without their own tag can be cancelled together through
        // REQUEST_TAG.
        builder.tag(tag != null ? tag : REQUEST_TAG);
        // Each file becomes a multipart part named by its map key, with the file's own name as
        // filename; a null File here throws on getName().
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                builder.addFile(entry.getKey(), entry.getValue().getName(), entry.getValue());
            }
        }
        // Runs asynchronously; the callback gets the result and this method returns at once.
        builder.build().execute(callback);
    }

    /**
     * GET with no extra parameters or headers; the URL must already carry everything the server
     * needs.
     */
    private void getRequest(String api, Callback callback) {
        getRequestWithParams(api, null, callback);
    }

    private void getRequestWithParams(String api, Map<String, String> params, Callback callback) {
        getRequestWithHeaders(api, params, null, callback);
    }

    private void getRequestWithHeaders(String api, Map<String, String> params, Map<String, String> headers, Callback callback) {
        executeGetRequest(api, params, headers, null, callback);
    }

    /**
     * GET counterpart of executePostForm, but it adds no User-Device header itself; callers that
     * need it put it in headers.
     */
    private void executeGetRequest(String api, Map<String, String> params, Map<String, String> headers, Object tag, Callback callback) {
        GetBuilder builder = OkHttpUtils.get().url(api);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        // Headers are only set when given; a null map leaves the request without custom headers.
        if (headers != null) {
            builder.headers(headers);
        }
        // getRequestWithHeaders always passes a null tag, so GETs built here always carry
        // REQUEST_TAG.
        builder.tag(tag != null ? tag : REQUEST_TAG);
        builder.build().execute(callback);
    }

    /**
     * Token-only request: the token is signed with the common keys and also posted as the form
     * body.
     */
    @Override
    public void getAvatarStatus(HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        postForm(LiveTooParameters.BASE_URL + "/api/v1/"
                + buildSignedUrlWithParams("getAvatarAudit?", m), m, callback);
    }

    @Override
    public void getAttachRoomInfo(HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        // Unlike the other room calls, n goes in as the encoded, signed query set (ne=1 plus aid,
        // client_sys, time), and the token map m goes in as the unencoded extra set and the form
        // body.
        Map<String, String> n = new HashMap<>();
        n.put("ne", "1");
        String api = LiveTooParameters.BASE_URL + "/api/v1/"
                + buildSignedUrl("myRoomInfo?", n, m);
        MasterLog.info(TAG, "my_room? url = " + api);
        postForm(api, m, callback);
    }

    /**
     * Fire-and-forget notice; the anonymous callback drops both success and failure, so the caller
     * never learns the outcome.
     */
    @Override
    public void notifyAnchorLeave() {
        Map<String, String> m = buildBaseParams();
        String api = LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/onCloseRoom?", m);
        postForm(api, m, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // nothing
            }

            @Override
            public void onSuccess(Object data, String msg) {
                // nothing
            }
        });
    }

    /**
     * Fire-and-forget counterpart of notifyAnchorLeave; its result goes to a new
     * EmptyHttpCallback.
     */
    @Override
    public void notifyAnchorComeBack() {
        Map<String, String> m = buildBaseParams();
        String api = LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/offCloseRoom?", m);
        postForm(api, m, new EmptyHttpCallback());
    }

    /**
     * Same pattern as notifyAnchorComeBack: a token-only signed POST whose reply is not passed
     * back.
     */
    @Override
    public void refreshRoom() {
        Map<String, String> m = buildBaseParams();
        String api = LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/refreshroom?", m);
        postForm(api, m, new EmptyHttpCallback());
    }

    /**
     * Asks for the RTMP list; optional flags change the signed parameter set.
     */
    @Override
    public void setRoomFlag(String type, boolean roomFlag, HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        // An empty or null type leaves the mobile key out of both the signature and the body.
        if (!TextUtils.isEmpty(type)) {
            m.put("mobile", type);
        }
        // is_vertical is sent only as "1"; when roomFlag is false the key is absent rather than
        // "0".
        if (roomFlag) {
            m.put("is_vertical", "1");
        }
        postForm(LiveTooParameters.BASE_URL + "/api/v1/"
                + buildSignedUrlWithParams("get_rtmplist?", m), m, callback);
    }

    /**
     * Same as setRoomFlag, but with an optional app_id and under the "/api/ncm" prefix with an
     * "obilegame/" path.
     */
    @Override
    public void setRoomPrivacy(String packageName, String type, boolean roomFlag, HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        if (!TextUtils.isEmpty(type)) {
            m.put("mobile", type);
        }
        if (roomFlag) {
            m.put("is_vertical", "1");
        }
        if (!TextUtils.isEmpty(packageName)) {
            m.put("app_id", packageName);
        }
        postForm(LiveTooParameters.BASE_URL + "/api/ncm"
                + buildSignedUrlWithParams("obilegame/get_rtmplist?", m), m, callback);
    }

    /**
     * Sends code=1 with the token to zhubo_closeroom; queryRoomByKey adds a poiid to the same
     * request.
     */
    @Override
    public void checkRoomStatus(HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        m.put("code", "1");
        postForm(LiveTooParameters.BASE_URL + "/api/v1/"
                + buildSignedUrlWithParams("zhubo_closeroom?", m), m, callback);
    }

    /**
     * Hits the same endpoint as checkRoomStatus plus poiid.
     */
    @Override
    public void queryRoomByKey(String roomKey, HttpCallback callback) {
        // An empty or null key sends nothing, and the callback is never called.
        if (!TextUtils.isEmpty(roomKey)) {
            Map<String, String> m = buildBaseParams();
            m.put("code", "1");
            m.put("poiid", roomKey);
            postForm(LiveTooParameters.BASE_URL + "/api/v1/"
                    + buildSignedUrlWithParams("zhubo_closeroom?", m), m, callback);
        }
    }

    /**
     * All three arguments are added even when null; a null here reaches the body unencoded as part
     * of the extra set.
     */
    @Override
    public void startOneKeyLive(String appId, String versionInfo, String sdkVersion, HttpCallback<SDKOneKeyLiveBean> callback) {
        Map<String, String> m = buildBaseParams();
        m.put("app_id", appId);
        m.put("package_name", versionInfo);
        m.put("sdk_version", sdkVersion);
        postForm(LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/getOneKeyLive?", m), m, callback);
    }

    /**
     * Chooses the endpoint and extra keys from liveType. Other values send nothing and never call
     * the callback.
     */
    @Override
    public void saveRoomInfoByType(int liveType, String type, String rtmpId, String fmsVal, String cateId,
                                   String appId, HttpCallback callback) {
        // rtmp_id and fms_val are added for every live type before the switch picks the rest.
        Map<String, String> m = buildBaseParams();
        m.put("rtmp_id", rtmpId);
        m.put("fms_val", fmsVal);
        if (!TextUtils.isEmpty(type)) {
            m.put("mobile", type);
        }
        String url;
        // For example, liveType 3 (AUDIO) with cateId "5" sends token, rtmp_id, fms_val, an
        // optional mobile, cate_id=5 and is_audio=1 to start_liveroom, with no is_vertical key.
        switch (liveType) {
            // NORMAL is the only branch that sends is_vertical as "0" and the only one that reads
            // UserRoomInfoManager.
            case LiveType.NORMAL:
                m.put("is_vertical", "0");
                // The category title is optional; an empty title leaves qr_show_mark out.
                String markTitle = UserRoomInfoManager.getInstance().getCateTitle();
                if (!TextUtils.isEmpty(markTitle)) {
                    m.put("qr_show_mark", markTitle);
                }
                url = LiveTooParameters.BASE_URL + "/api/v1/"
                        + buildSignedUrlWithParams("start_liveroom?", m);
                break;
            // VERTICAL sends the given cateId and is_vertical=1 to the same start_liveroom path as
            // NORMAL.
            case LiveType.VERTICAL:
                m.put("cate_id", cateId);
                m.put("is_vertical", "1");
                url = LiveTooParameters.BASE_URL + "/api/v1/"
                        + buildSignedUrlWithParams("start_liveroom?", m);
                break;
            // MOBILE_GAME uses the "/api/ncm" prefix, sends no cate_id or is_vertical, and sends
            // app_id only when non-empty.
            case LiveType.MOBILE_GAME:
                if (!TextUtils.isEmpty(appId)) {
                    m.put("app_id", appId);
                }
                url = LiveTooParameters.BASE_URL + "/api/ncm"
                        + buildSignedUrlWithParams("obilegame/start_liveroom?", m);
                break;
            case LiveType.AUDIO:
                m.put("cate_id", cateId);
                m.put("is_audio", "1");
                url = LiveTooParameters.BASE_URL + "/api/v1/"
                        + buildSignedUrlWithParams("start_liveroom?", m);
                break;
            // Unknown type: nothing is sent and the callback is left uncalled.
            default:
                return;
        }
        // Only reached after a case has set url, and m already holds the keys that case added.
        postForm(url, m, callback);
    }

    /**
     * cateId and cid3 are sent as given, with no empty check.
     */
    @Override
    public void updateRoomField(String cateId, String sureLandVertical, HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        m.put("cateId", cateId);
        m.put("cid3", sureLandVertical);
        postForm(LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/updateVerticalCate?", m), m, callback);
    }

    /**
     * queryLiveState and queryReplayState differ only in path (remind/query and remind/send); both
     * pass an explicit User-Device header.
     */
    @Override
    public void queryLiveState(HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        String url = LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/remind/query?", m);
        // An explicit header map sends the request through postFormWithHeaders rather than
        // postForm; executePostForm keeps the value already present.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", EncryptionUtil.buildUserDevice());
        postFormWithHeaders(url, m, headers, callback);
    }

    /**
     * Same as queryLiveState but posts to the remind/send path.
     */
    @Override
    public void queryReplayState(HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        String url = LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/remind/send?", m);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", EncryptionUtil.buildUserDevice());
        postFormWithHeaders(url, m, headers, callback);
    }

    /**
     * GET variant: m is passed as the encoded, signed query set, so the token travels only in the
     * URL and no query params are added.
     */
    @Override
    public void getRemindBroadcast(HttpCallback<RemindBroadcastBean> callback) {
        Map<String, String> m = buildBaseParams();
        String url = LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrl("applivecompanion/queryPrivilegeBroadcast?", m, null);
        // GET requests do not add User-Device themselves, so it must be supplied here.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", EncryptionUtil.buildUserDevice());
        getRequestWithHeaders(url, null, headers, callback);
    }

    /**
     * Same GET pattern as getRemindBroadcast, with type added to the signed, encoded query; a null
     * type would make the encoding step throw.
     */
    @Override
    public void fetchDefaultString(String type, DefaultStringCallback callback) {
        Map<String, String> m = buildBaseParams();
        m.put("type", type);
        String url = LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrl("applivecompanion/sendPrivilegeBroadcast?", m, null);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", EncryptionUtil.buildUserDevice());
        getRequestWithHeaders(url, null, headers, callback);
    }

    /**
     * Sends coverType, one of the CoverType values, with the token.
     */
    @Override
    public void getRoomTypeInfo(String coverType, HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        m.put("coverType", coverType);
        postForm(LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/getAppCoverImageStatus?", m), m, callback);
    }

    /**
     * Multipart POST: the signed form fields plus two files under the part names photoBig and
     * photoSmall; both files must be non-null.
     */
    @Override
    public void uploadRoomImages(String coverType, File photoBig, File photoSmall, HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        m.put("coverType", coverType);
        String url = LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/uploadAppCover?", m);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", EncryptionUtil.buildUserDevice());
        Map<String, File> files = new HashMap<>();
        files.put("photoBig", photoBig);
        files.put("photoSmall", photoSmall);
        postFormWithFiles(url, m, headers, files, callback);
    }

    /**
     * Checks input before building anything; a failure is reported synchronously with code -1 and
     * no request is sent.
     */
    @Override
    public void saveRoomSettings(String catePoint, String type, String submitId, HttpCallback callback) {
        // The first failure message reports bad category data.
        if (TextUtils.isEmpty(catePoint)) {
            callback.onFailure(-1, "分类数据错误");
            return;
        }
        // The second failure message reports bad phone data. The value is sent under the key qq,
        // not mobile.
        if (TextUtils.isEmpty(type)) {
            callback.onFailure(-1, "手机号数据错误");
            return;
        }
        Map<String, String> m = buildBaseParams();
        m.put("tag_id", catePoint);
        m.put("qq", type);
        m.put("id", submitId);
        postForm(LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/applySubmit?", m), m, callback);
    }

    /**
     * Posts the category and entry id to update_room_cate; neither argument is checked.
     */
    @Override
    public void getRoomPairInfo(String catePoint, String entry, HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        m.put("tag_id", catePoint);
        m.put("id", entry);
        postForm(LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/update_room_cate?", m), m, callback);
    }

    /**
     * Unsigned POST with an empty form body; parentId is appended to the query as is, without
     * encoding, and no token is sent.
     */
    @Override
    public void getCateList(String parentId, HttpCallbackArray array) {
        postForm(LiveTooParameters.BASE_URL + "/CateList/getchild?tagId=" + parentId, null, array);
    }

    /**
     * Token-only signed POST to get_room_show_details.
     */
    @Override
    public void getLiveRoomConfig(HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        postForm(LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/get_room_show_details?", m), m, callback);
    }

    /**
     * The roomKey argument is sent as show_detail to update_room_show_details.
     */
    @Override
    public void getRoomInfoByKey(String roomKey, HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        m.put("show_detail", roomKey);
        postForm(LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/update_room_show_details?", m), m, callback);
    }

    /**
     * Token-only signed POST; the reply is typed as RoomNameStatusBean.
     */
    @Override
    public void getRoomNameStatus(HttpCallback<RoomNameStatusBean> callback) {
        Map<String, String> m = buildBaseParams();
        postForm(LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/getVerifyRoomName?", m), m, callback);
    }

    /**
     * roomName is sent as roomname to setNewRoomName; it is not URL-encoded here because it is in
     * the extra set.
     */
    @Override
    public void getRoomCateInfo(String roomName, HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        m.put("roomname", roomName);
        postForm(LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/setNewRoomName?", m), m, callback);
    }

    /**
     * Builds the check_update path from the install channel; no token or signature is sent.
     */
    @Override
    public void reportInstalledApp(ApplicationInfo info, StringCallback callback) {
        String api = null;
        String mar = null;
        // If getChannel throws, mar stays null and the plain path is used. If only the encoding
        // throws, mar keeps its unencoded value.
        try {
            mar = ManifestUtil.getChannel();
            // A missing channel or the channel "market" both give the plain path.
            if (mar == null || mar.equals("market")) {
                mar = null;
            } else {
                mar = URLEncoder.encode(mar, "utf-8");
            }
        } catch (Exception e) {
            // nothing
        }
        // For example, channel "abc" gives "/api/android/check_update/10/abc"; channel "market"
        // gives "/api/android/check_update/10".
        if (mar == null) {
            api = "/api/android/check_update/10";
        } else {
            api = "/api/android/check_update/10/" + mar;
        }
        postForm(LiveTooParameters.BASE_URL + api, null, callback);
    }

    /**
     * Returns a fixed page URL and sends no request; getStreamKey below works the same way.
     */
    @Override
    public String getAnchorKey() {
        return LiveTooParameters.BASE_URL + "/api/applivecompanion/coverRules";
    }

    @Override
    public String getStreamKey() {
        return LiveTooParameters.BASE_URL + "/api/applivecompanion/applyAgree";
    }

    /**
     * Token-only signed POST to closeAnchorPoi.
     */
    @Override
    public void getAnchorLiveInfo(HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        postForm(LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/closeAnchorPoi?", m), m, callback);
    }

    /**
     * A null location sends nothing and never calls the callback.
     */
    @Override
    public void reportLocation(Location location, HttpCallback callback) {
        // Coordinates are sent as Java's default double text, for example "116.4"; a null city
        // still goes into the extra set.
        if (location != null) {
            Map<String, String> m = buildBaseParams();
            m.put("longitude", String.valueOf(location.getLongitude()));
            m.put("latitude", String.valueOf(location.getLatitude()));
            m.put("city", location.getCity());
            postForm(LiveTooParameters.BASE_URL + "/api/"
                    + buildSignedUrlWithParams("applivecompanion/createAnchorPoi?", m), m, callback);
        }
    }

    /**
     * GET built straight on OkHttpUtils, so it sets no tag and no User-Device header, unlike
     * requests from executeGetRequest.
     */
    @Override
    public void getLiveCoverInfo(HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        // The token map is the encoded, signed query set; the URL alone carries all parameters.
        String url = LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrl("applivecompanion/liveFeedback?", m, null);
        // The log shows the path without the signed query, so the token is not written to the log.
        MasterLog.info("xibo", "feedback url = " + LiveTooParameters.BASE_URL + "/api/applivecompanion/liveFeedback?");
        // No tag is set, so this request does not carry REQUEST_TAG.
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * No token is sent: a null map means only aid, client_sys and time are signed. The prefix is
     * "/" rather than "/api/".
     */
    @Override
    public void fetchRawData(StringCallback callback) {
        String url = LiveTooParameters.BASE_URL + "/"
                + buildSignedUrlWithParams("wb_share/config?", null);
        // Sets User-Device by hand because this GET does not go through executeGetRequest.
        OkHttpUtils.get()
                .url(url)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .build()
                .execute(callback);
    }

    /**
     * Uses the EncryptionUtil scheme on APIHelper.API_HOST: no query parameters, with the
     * signature in headers.
     */
    @Override
    public void getVideoFirstCates(HttpCallbackArray<VideoFirstCateBean> callbackArray) {
        ArrayList<ParameterBean> params = new ArrayList<ParameterBean>();
        ArrayList<ParameterBean> postParams = new ArrayList<ParameterBean>();
        // Read once so the auth signature and the time header carry the same second; reading it
        // twice could split them across a second boundary.
        String time = String.valueOf(DYNetTime.getServerTimeSeconds());
        String apiAction = "video/cate/getCate1AndCate2?";
        // With an empty params list, the query string is built from apiAction alone.
        String apiQueryUrl = EncryptionUtil.buildQueryString(apiAction, params);
        // The signature covers the action, both empty lists and the timestamp; it is sent as the
        // auth header, not in the URL.
        String auth = EncryptionUtil.buildSignedUrlWithTime(apiAction, params, postParams, time);
        // aid here is the fixed "twocy" header, separate from the aid query parameter used by
        // buildSignedUrl.
        Map<String, String> header = new HashMap<>();
        header.put("aid", "twocy");
        header.put("auth", auth);
        header.put("time", time);
        // The signed data travels in headers, so the logged URL holds no signature.
        String url = APIHelper.API_HOST + "/" + apiQueryUrl;
        MasterLog.info("vhua", "getVideoCateInfo  url = " + url);
        OkHttpUtils.get().url(url)
                .headers(header)
                .build()
                .execute(callbackArray);
    }

    /**
     * Same scheme as getVideoFirstCates; only the action path and log label differ.
     */
    @Override
    public void getVideoCateList(HttpCallbackArray<VideoFirstCateBean> callbackArray) {
        ArrayList<ParameterBean> params = new ArrayList<ParameterBean>();
        ArrayList<ParameterBean> postParams = new ArrayList<ParameterBean>();
        String time = String.valueOf(DYNetTime.getServerTimeSeconds());
        String apiAction = "video/cate/getShortVideoCates?";
        String apiQueryUrl = EncryptionUtil.buildQueryString(apiAction, params);
        String auth = EncryptionUtil.buildSignedUrlWithTime(apiAction, params, postParams, time);
        Map<String, String> header = new HashMap<>();
        header.put("aid", "twocy");
        header.put("auth", auth);
        header.put("time", time);
        String url = APIHelper.API_HOST + "/" + apiQueryUrl;
        MasterLog.info("vhua", "getShortVideoCate  url = " + url);
        OkHttpUtils.get().url(url)
                .headers(header)
                .build()
                .execute(callbackArray);
    }

    /**
     * Signs the query token and four form fields, then posts the same four fields as the body.
     */
    @Override
    public void getVideoIndent(String verticalTitle, long type, HttpCallback callback) {
        // Query parameter set: the token only, from getTokenString rather than the getTokenKey
        // used by buildBaseParams.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("token", UserInfoManger.getInstance().getTokenString()));

        // Used only to compute the signature. The body below is built again by hand, so any field
        // added or changed here must be matched in addParams, and the reverse.
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("is_normal", "1"));
        postParams.add(new ParameterBean("fname", verticalTitle));
        postParams.add(new ParameterBean("fsize", String.valueOf(type)));
        postParams.add(new ParameterBean("token", UserInfoManger.getInstance().getTokenString()));

        // One timestamp is shared by the signature and the time header, as in getVideoFirstCates.
        String time = String.valueOf(DYNetTime.getServerTimeSeconds());
        String apiAction = "videonc/MyUpload/getTokenAndUrl?";
        String apiQueryUrl = EncryptionUtil.buildQueryString(apiAction, params);
        // For example, verticalTitle "a.mp4" and type 1024 sign is_normal=1, fname=a.mp4,
        // fsize=1024 and the token at that time.
        String auth = EncryptionUtil.buildSignedUrlWithTime(apiAction, params, postParams, time);

        Map<String, String> header = new HashMap<>();
        header.put("aid", "twocy");
        header.put("auth", auth);
        header.put("time", time);
        // The URL carries only the token query built by buildQueryString; the signature goes in
        // the auth header.
        String url = APIHelper.API_HOST + "/" + apiQueryUrl;
        MasterLog.info("vhua", "postParam count = " + postParams.size());
        MasterLog.info("vhua", "getVideoTokenAndUrl url = " + APIHelper.API_HOST + "/" + apiAction);
        // Body fields in the same order and with the same values as postParams; the token is read
        // again here, so it must not change between the two reads.
        OkHttpUtils.post().url(url)
                .addParams("is_normal", "1")
                .addParams("fname", verticalTitle)
                .addParams("fsize", String.valueOf(type))
                .addParams("token", UserInfoManger.getInstance().getTokenString())
                .headers(header)
                .build()
                .execute(callback);
    }

    /**
     * Static and outside DYApi, so it is called on the class; it posts a replay's metadata and
     * cover file through DYApiRequester.
     */
    public static void saveAwaken(LiveReplayProduction production, HttpCallback callback) {
        // A null production sends nothing and never calls the callback.
        if (production == null) {
            return;
        }
        // Reads text, category, topic and cover info from production without null checks, so all
        // four must be present.
        DYApiRequester.newPost().setUrl(APIHelper.API_HOST, "Videonc/Myupload/saveAwaken?")
                .setEncryptHeaders(true)
                .setCommonParamsOptions(true, true)
                .addBodyParam("awakenid", production.getVid())
                .addBodyParam("title", production.getTextInfo().title)
                .addBodyParam("cid1", production.getCateInfo().cateId1)
                .addBodyParam("cid2", production.getCateInfo().cateId2)
                .addBodyParam("content", production.getTextInfo().description)
                .addBodyParam("topic_id", production.getTopicInfo().topicId)
                .addFile("upload_src", production.getCoverInfo().coverFile).build()
                .execute(callback);
    }

    /**
     * GET against APIHelper.LIVE_API_HOST instead of BASE_URL, with the token in the signed query
     * and no tag or User-Device header.
     */
    @Override
    public void getReplaySwitch(HttpCallback<ReplaySwitchBean> callback) {
        Map<String, String> m = buildBaseParams();
        // The token map goes in as the encoded query set; the logged URL below leaves out this
        // signed part.
        String url = APIHelper.LIVE_API_HOST + "/api/"
                + buildSignedUrl("applivecompanion/getReplaySwitch?", m, null);
        MasterLog.info("xibo", "GetReplaySwitch url = " + APIHelper.LIVE_API_HOST + "/api/applivecompanion/getReplaySwitch?");
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * page is sent unchanged as offset, with a fixed limit of 20; for example, page 2 sends
     * offset=2 and limit=20.
     */
    @Override
    public void getHandTourCateFirsts(int page, HttpCallbackArray<HandTourCateFirstBean> callbackArray) {
        DYApiRequester.newGet().setEncryptHeaders(true).setUrl(APIHelper.API_HOST, "live/HandTour/getCate1List?")
                .addQueryParam("offset", String.valueOf(page))
                .addQueryParam("limit", String.valueOf(20)).build().execute(callbackArray);
    }

    /**
     * Same paging as getHandTourCateFirsts, plus the parent cid.
     */
    @Override
    public void getHandTourSeconds(int page, String cid, HttpCallbackArray<HandTourSecondBean> callbackArray) {
        DYApiRequester.newGet().setUrl(APIHelper.API_HOST, "live/HandTour/getCate2List?")
                .setEncryptHeaders(true)
                .addQueryParam("offset", String.valueOf(page))
                .addQueryParam("limit", String.valueOf(20))
                .addQueryParam("cid", cid)
                .build().execute(callbackArray);
    }

    /**
     * No paging; only the parent cid is sent.
     */
    @Override
    public void getHandTourThirds(String cid, HttpCallbackArray<HandTourThirdBean> callbackArray) {
        DYApiRequester.newGet().setUrl(APIHelper.API_HOST, "live/HandTour/getCate3List?").setEncryptHeaders(true)
                .addQueryParam("cid", cid)
                .build().execute(callbackArray);
    }

    /**
     * Mobile-game counterpart of getRoomPairInfo, with an optional app_id and no input checks.
     */
    @Override
    public void sendRoomRequest(String packageName, String catePoint, String submitId, HttpCallback callback) {
        Map<String, String> m = buildBaseParams();
        m.put("tag_id", catePoint);
        m.put("id", submitId);
        // Non-empty package names are sent as app_id; empty ones leave the key out.
        if (!TextUtils.isEmpty(packageName)) {
            m.put("app_id", packageName);
        }
        postForm(LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/updateMobileGameLiveCate?", m), m, callback);
    }

    /**
     * Same checks and fields as saveRoomSettings, plus an optional app_id, posted to
     * ydapplySubmit.
     */
    @Override
    public void requestLiveRoomAuthNullable(String packageName, String catePoint, String type, String submitId, HttpCallback callback) {
        // Failures are reported synchronously with code -1 before any parameters are built.
        if (TextUtils.isEmpty(catePoint)) {
            callback.onFailure(-1, "分类数据错误");
            return;
        }
        if (TextUtils.isEmpty(type)) {
            callback.onFailure(-1, "手机号数据错误");
            return;
        }
        Map<String, String> m = buildBaseParams();
        m.put("tag_id", catePoint);
        m.put("qq", type);
        m.put("id", submitId);
        if (!TextUtils.isEmpty(packageName)) {
            m.put("app_id", packageName);
        }
        postForm(LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("applivecompanion/ydapplySubmit?", m), m, callback);
    }

    /**
     * Packs the two stream keys and two room ids into two-element JSON arrays; for example, "a",
     * "b" gives stream_code ["a","b"].
     */
    @Override
    public void updateRoomDetail(String skeyA, String skeyB, String roomIdA, String roomIdB,
                                 String inputStreamList, HttpCallback httpcallback) {
        // Index order matters: A is always at position 0 and B at 1, in both arrays.
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(0, skeyA);
        jsonArray.add(1, skeyB);
        JSONArray jsonArray2 = new JSONArray();
        jsonArray2.add(0, roomIdA);
        jsonArray2.add(1, roomIdB);
        // The JSON strings are in the unencoded extra set, so the signature sees them as raw JSON
        // text.
        Map<String, String> m = buildBaseParams();
        m.put("stream_code", jsonArray.toJSONString());
        m.put("room_id", jsonArray2.toJSONString());
        m.put("input_stream_list", inputStreamList);
        String url = LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("v1/mixedRelation?", m);
        MasterLog.info("linkpk", "requestLinkPkMixedRelation url= " + url);
        // Only the key set is logged, not the values.
        MasterLog.info("linkpk", "requestLinkPkMixedRelation params = " + m.keySet());
        postForm(url, m, httpcallback);
    }

    /**
     * Same parameters as updateRoomDetail, posted to operateMixed instead of mixedRelation.
     */
    @Override
    public void sendRoomUpdate(String skeyA, String skeyB, String roomIdA, String roomIdB,
                               String inputStreamList, HttpCallback httpcallback) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(0, skeyA);
        jsonArray.add(1, skeyB);
        JSONArray jsonArray2 = new JSONArray();
        jsonArray2.add(0, roomIdA);
        jsonArray2.add(1, roomIdB);
        Map<String, String> m = buildBaseParams();
        m.put("stream_code", jsonArray.toJSONString());
        m.put("room_id", jsonArray2.toJSONString());
        m.put("input_stream_list", inputStreamList);
        String url = LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("v1/operateMixed?", m);
        MasterLog.info("linkpk", "requestLinkPkOperateMixed url= " + url);
        MasterLog.info("linkpk", "requestLinkPkOperateMixed params = " + m.keySet());
        postForm(url, m, httpcallback);
    }

    /**
     * Builds mix as two single-key objects mapping each room id to "2" or "1". For example, ids
     * "100" (flag true) and "200" (flag false) give [{"100":"2"},{"200":"1"}].
     */
    @Override
    public void setRoomOptions(String roomIdA, String roomIdB, boolean roomIndexPro,
                               boolean roomIndexDev, boolean opFlag, HttpCallback httpcallback) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObjectA = new JSONObject();
        // The room id becomes the JSON key, so a null roomIdA gives a null key.
        jsonObjectA.put(roomIdA, roomIndexPro ? "2" : "1");
        JSONObject jsonObjectB = new JSONObject();
        jsonObjectB.put(roomIdB, roomIndexDev ? "2" : "1");
        jsonArray.add(0, jsonObjectA);
        jsonArray.add(1, jsonObjectB);
        Map<String, String> m = buildBaseParams();
        m.put("mix", jsonArray.toJSONString());
        // op_type is "1" when opFlag is true and "2" otherwise.
        m.put("op_type", opFlag ? "1" : "2");
        String url = LiveTooParameters.BASE_URL + "/api/"
                + buildSignedUrlWithParams("v1/mixed?", m);
        MasterLog.info("linkpk", "requestLinkPkNewMixedRelation url= " + url);
        MasterLog.info("linkpk", "requestLinkPkNewMixedRelation params = " + m.keySet());
        postForm(url, m, httpcallback);
    }

    /**
     * Parameterless encrypted GET; the reply is a MobileGameCateBean list.
     */
    @Override
    public void getMobileGameCates(HttpCallbackArray<MobileGameCateBean> httpcallback) {
        DYApiRequester.newGet().setEncryptHeaders(true).setUrl(APIHelper.API_HOST, "live/HandTour/getMobileGameCustomPanel?").build().execute(httpcallback);
    }

    @Override
    public void getMobileGameCateSeconds(HttpCallbackArray<MobileGameCateSecondBean> httpcallback) {
        DYApiRequester.newGet().setEncryptHeaders(true).setUrl(APIHelper.API_HOST, "live/HandTour/getMobileGameList?").build().execute(httpcallback);
    }

    /**
     * Returns a new map on every call, so callers can add keys without affecting other requests.
     * LinkedHashMap keeps insertion order for the signature arrays and the form body.
     */
    private  Map<String, String> buildBaseParams() {
        // The token from getTokenKey is the first key; later puts keep it in front.
        Map<String, String> m = new LinkedHashMap<>();
        m.put("token", UserInfoManger.getInstance().getTokenKey());
        return m;
    }

    /**
     * The switch in saveRoomInfoByType matches these values; any other int makes it return without
     * a request.
     */
    public interface LiveType {
        int NORMAL = 0;
        int VERTICAL = 1;
        int MOBILE_GAME = 2;
        int AUDIO = 3;
    }

    /**
     * Values passed as coverType to getRoomTypeInfo and uploadRoomImages.
     */
    public interface CoverType {
        String COVER_TYPE_FIRST = "0";
        String COVER_TYPE_SECOND = "2";
    }
}
