/*
 * Builds and sends the app's HTTP calls. Most endpoint methods name a path under api/v1, a GET or
 * POST choice, an optional tag and key/value pairs, and pass them to request(). request() has
 * build() turn the pairs into query or form fields through params() and send them to
 * DYHostAPI.apiHost. Page-url methods use url() instead: it applies the same params rules to the
 * main web host and returns the address without sending. params() reads the user's token on every
 * call, so a request made after login carries the new token.
 */
package tv.douyu.control.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.sdk.net.DYHostAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import tv.douyu.control.manager.UserInfoManger;

/**
 * 接口请求: 每个方法向 DYHostAPI 的域名发出它名字所说的请求, 把解析结果交给调用者传入的回调.
 */
public class APIHelper {

    /**
     * Static copies taken when the class loads and refreshed only by init(). request(), build()
     * and url() read DYHostAPI directly instead of these fields.
     */
    public static String API_HOST = DYHostAPI.apiHost;
    public static String LIVE_API_HOST = DYHostAPI.apiHost;
    public static String WEB_HOST = DYHostAPI.mainWebHost;
    public static String BASE_WEB_URL = DYHostAPI.mainWebHost;
    public static String B = DYHostAPI.mainWebHost;
    /**
     * Unlike mobileHost, this one ends with "/", so a path can be appended directly.
     */
    public static String mobileBaseUrl = DYHostAPI.apiHost + "/";
    public static String mobileHost = DYHostAPI.apiHost;
    public static String mainHost = DYHostAPI.mainWebHost;
    /**
     * Each host below copies the DYHostAPI field of the same purpose, so two names can hold the
     * same value, e.g. baseSsoHost and qieSsoHost.
     */
    public static String yubaHost = DYHostAPI.mapiHost;
    public static String baseSsoHost = DYHostAPI.passportHost;
    public static String douyuHost = DYHostAPI.mainWebHost;
    public static String resourceHost = DYHostAPI.capiHost;
    public static String qieSsoHost = DYHostAPI.passportHost;
    public static String h5VideoHost = DYHostAPI.h5VodHost;
    public static String dotHost = DYHostAPI.dotHost;
    public static String dotVideoHost = DYHostAPI.vodStreamUrl;
    public static String uploadErrorLogHost = DYHostAPI.hawkeyeUploadUrl;
    public static String MOCK_PORT = "12601";
    /**
     * A fixed retry count; nothing in this class reads it.
     */
    public static final int MAX_RETRY_COUNT = 2;
    /**
     * Sent as client_sys on every request and page url built by params().
     */
    public static final String CLIENT_SYS = "android";
    public static final String VOICE_CLIENT_KEY = "";
    public static final String DANMU_APP_ID = "";

    /**
     * volatile so a thread that sees a non-null instance also sees it fully constructed.
     */
    private static volatile APIHelper instance;

    public static APIHelper getInstance() {
        if (instance == null) {
            // The second check inside the lock stops two threads that both passed the first check
            // from creating two instances.
            synchronized (APIHelper.class) {
                if (instance == null) {
                    instance = new APIHelper();
                }
            }
        }
        return instance;
    }

    /** Re-reads the hosts from DYHostAPI (after its run mode or local host was applied). */
    public static void init() {
        // Chained assignments give each group one value. Each line reads only DYHostAPI, so their
        // order does not matter.
        API_HOST = LIVE_API_HOST = DYHostAPI.apiHost;
        WEB_HOST = BASE_WEB_URL = B = mainHost = douyuHost = DYHostAPI.mainWebHost;
        // Rebuilt with the trailing slash so it stays in step with apiHost.
        mobileBaseUrl = DYHostAPI.apiHost + "/";
        mobileHost = DYHostAPI.apiHost;
        yubaHost = DYHostAPI.mapiHost;
        baseSsoHost = qieSsoHost = DYHostAPI.passportHost;
        resourceHost = DYHostAPI.capiHost;
        h5VideoHost = DYHostAPI.h5VodHost;
        dotHost = DYHostAPI.dotHost;
        dotVideoHost = DYHostAPI.vodStreamUrl;
        uploadErrorLogHost = DYHostAPI.hawkeyeUploadUrl;
    }

    /**
     * The shape of every request below: GET (params in the query) or POST (a form; a File value
     * goes as a multipart file) to DYHostAPI.apiHost + "/" + path, with the client_sys and, when
     * logged in, the token param; the caller's context is the tag. The parsed result goes to the
     * callback (a null callback drops it).
     */
    private static RequestCall request(boolean post, Object tag, String path, Callback callback, Object... keyValues) {
        // Built first and then sent; the returned call is the one already executing.
        RequestCall call = build(post, tag, path, keyValues);
        call.execute(callback);
        return call;
    }

    /**
     * The request that request() sends, built but not sent: the captcha manager executes the
     * registration ones with its own callback to get the server's registration data.
     */
    private static RequestCall build(boolean post, Object tag, String path, Object... keyValues) {
        // post() gives a PostFormBuilder, which is why the file branch below may cast to it.
        OkHttpRequestBuilder<?> builder = post ? OkHttpUtils.post() : OkHttpUtils.get();
        // For example, path "api/v1/getRoomInfo" becomes apiHost + "/api/v1/getRoomInfo".
        builder.url(DYHostAPI.apiHost + "/" + path).tag(tag);
        // Fields are added in params' insertion order: the caller's pairs, then client_sys, then
        // token.
        for (Map.Entry<String, Object> e : params(keyValues).entrySet()) {
            // A File becomes a file part only on POST. On GET it falls through to the else branch
            // and is added as its String.valueOf text.
            if (e.getValue() instanceof File && post) {
                File file = (File) e.getValue();
                ((PostFormBuilder) builder).addFile(e.getKey(), file.getName(), file);
            } else {
                // Numbers and booleans become text here, e.g. 20 becomes "20" and true becomes
                // "true".
                builder.addParams(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return builder.build();
    }

    /** The page url at DYHostAPI.mainWebHost + "/" + path with the given params in the query. */
    private static String url(String path, Object... keyValues) {
        // Uses the main web host, not the api host, so page urls and requests go to different
        // hosts.
        HttpUrl.Builder builder = HttpUrl.parse(DYHostAPI.mainWebHost + "/" + path).newBuilder();
        for (Map.Entry<String, Object> e : params(keyValues).entrySet()) {
            // addQueryParameter encodes the values, so commas and spaces in joined lists stay
            // inside one parameter.
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        // Only the address is returned; nothing is sent.
        return builder.build().toString();
    }

    /**
     * key, value pairs to request params: null values are left out, a collection or array is joined
     * with ",", a Map or a bean adds its (JSON) fields as params; then client_sys and the user's
     * token.
     */
    private static Map<String, Object> params(Object... keyValues) {
        // A LinkedHashMap keeps call order, and a repeated key keeps its first position but takes
        // its last value.
        Map<String, Object> params = new LinkedHashMap<>();
        // Steps over key/value pairs. A trailing key with no value is ignored: with 5 elements, i
        // runs 0 and 2, then stops because 5 < 5 is false.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            // Null values are skipped rather than sent as "null", so optional arguments can be
            // passed as null.
            if (value == null) {
                continue;
            }
            if (value instanceof Object[]) {
                // A String[] is an Object[], so it becomes a list and is joined below, e.g.
                // {"x","y"} becomes "x,y".
                value = java.util.Arrays.asList((Object[]) value);
            }
            if (value instanceof Collection) {
                // TextUtils.join uses each element's toString; an empty collection gives "".
                value = TextUtils.join(",", (Collection<?>) value);
            } else if (!(value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                    || value instanceof File || value instanceof Map)) {
                // Any other object goes through fastjson's toJSON. A bean comes back as a
                // JSONObject, which is a Map and is spread by the next block.
                value = JSON.toJSON(value);
            }
            if (value instanceof Map) {
                // Each non-null field of the map becomes its own parameter. The pair's own key is
                // not sent, e.g. "validate_bean" with {challenge:"c"} adds only challenge=c.
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (e.getValue() != null) {
                        // A field with the same name as an earlier parameter replaces its value.
                        params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
                continue;
            }
            // The key is cast to String, so keys must be strings.
            params.put((String) keyValues[i], value);
        }
        // Put after the caller's pairs, so it overrides any caller value under the same key.
        params.put("client_sys", CLIENT_SYS);
        String token = UserInfoManger.getInstance().getTokenString();
        // The user's token is added only when the caller sent no token of its own. A caller's null
        // token was skipped above, so the user's token then fills in.
        if (!TextUtils.isEmpty(token) && !params.containsKey("token")) {
            params.put("token", token);
        }
        return params;
    }

    public RequestCall addChance(Context context, String gameId, String type, Callback callback) {
        // POST tagged with the caller's context; game_id and type go in the form body.
        return request(true, context, "api/v1/addChance", callback, "game_id", gameId, "type", type);
    }

    public RequestCall addContestSubscribe(String id, Callback callback) {
        // POST with no tag, so the call can't be found through a context tag; only id plus the
        // shared fields are sent.
        return request(true, null, "api/v1/addContestSubscribe", callback, "id", id);
    }

    public RequestCall addFollowRemind(String authorUid, Callback callback) {
        // POST carrying author_uid.
        return request(true, null, "api/v1/addFollowRemind", callback, "author_uid", authorUid);
    }

    public RequestCall addFollowing(Context context, String roomId, Callback callback) {
        // POST tagged with the context; room_id is the only own field.
        return request(true, context, "api/v1/addFollowing", callback, "room_id", roomId);
    }

    public RequestCall adornFansBadge(String rid, String adornStateReq, Callback callback) {
        // Form fields rid and adorn_state_req in that order, each dropped when null.
        return request(true, null, "api/v1/adornFansBadge", callback, "rid", rid, "adorn_state_req", adornStateReq);
    }

    public RequestCall bindAccount(String loginId, String loginPwd, String type, Callback callback) {
        // As a POST, login_id, login_pwd and type travel in the form body, not the url.
        return request(true, null, "api/v1/bindAccount", callback, "login_id", loginId, "login_pwd", loginPwd, "type", type);
    }

    public RequestCall bindForeignMobile(Context context, String p1, String code, Callback callback) {
        // Sends p1 and code under those key names as they stand.
        return request(true, context, "api/v1/bindForeignMobile", callback, "p1", p1, "code", code);
    }

    public RequestCall bindMobile(Context context, String code, Callback callback) {
        // Only the code is sent; the token from params() identifies the user.
        return request(true, context, "api/v1/bindMobile", callback, "code", code);
    }

    public RequestCall bindQQ(Context context, String qq, Callback callback) {
        return request(true, context, "api/v1/bindQQ", callback, "qq", qq);
    }

    public String buildH5Url(String pageType, boolean needToken, com.evmeto.module.base.model.ParameterBean[] p2) {
        // Sends nothing. need_token becomes "true" or "false", and p2's beans are joined by their
        // toString with commas. The token is added whenever the user has one, whatever need_token
        // says.
        return url("api/v1/buildH5Url", "page_type", pageType, "need_token", needToken, "p2", p2);
    }

    public String buildLoveHeadlineUrl(String roomId, String p1, String turn, String hltc) {
        // Query order is room_id, p1, turn, hltc, client_sys, token. A null argument drops its
        // key.
        return url("api/v1/buildLoveHeadlineUrl", "room_id", roomId, "p1", p1, "turn", turn, "hltc", hltc);
    }

    public RequestCall buyTicket(Context context, String id, String ticketid, Callback callback) {
        // POST tagged with the context, carrying id and ticketid.
        return request(true, context, "api/v1/buyTicket", callback, "id", id, "ticketid", ticketid);
    }

    public RequestCall cancelCollectVideo(String pointId, Callback callback) {
        // POST with point_id.
        return request(true, null, "api/v1/cancelCollectVideo", callback, "point_id", pointId);
    }

    public RequestCall cancelContestOrder(String id, Callback callback) {
        return request(true, null, "api/v1/cancelContestOrder", callback, "id", id);
    }

    public RequestCall cancelContestSubscribe(String id, Callback callback) {
        return request(true, null, "api/v1/cancelContestSubscribe", callback, "id", id);
    }

    public RequestCall cancelFollow(String authorUid, Callback callback) {
        return request(true, null, "api/v1/cancelFollow", callback, "author_uid", authorUid);
    }

    public RequestCall cancelFollowMany(Context context, String roomId, Callback callback) {
        return request(true, context, "api/v1/cancelFollowMany", callback, "room_id", roomId);
    }

    public RequestCall cancelPraiseVideo(String pointId, Callback callback) {
        // POST with point_id; the pairing with praiseVideo lies in the paths only.
        return request(true, null, "api/v1/cancelPraiseVideo", callback, "point_id", pointId);
    }

    public RequestCall cancelScanLogin(String scanCode, Callback callback) {
        // POST carrying scan_code.
        return request(true, null, "api/v1/cancelScanLogin", callback, "scan_code", scanCode);
    }

    public RequestCall checkAudioRoomState(String roomId, Callback callback) {
        // GET, so room_id is added as a query parameter.
        return request(false, null, "api/v1/checkAudioRoomState", callback, "room_id", roomId);
    }

    public RequestCall checkFeatureCollect(String omnId, Callback callback) {
        // GET with omn_id.
        return request(false, null, "api/v1/checkFeatureCollect", callback, "omn_id", omnId);
    }

    public RequestCall checkHybridUpdate(String p0, String version, Callback callback) {
        return request(false, null, "api/v1/checkHybridUpdate", callback, "p0", p0, "version", version);
    }

    public RequestCall checkLinkPkAuthority(String roomId, String uid, Callback callback) {
        // GET with room_id and uid.
        return request(false, null, "api/v1/checkLinkPkAuthority", callback, "room_id", roomId, "uid", uid);
    }

    public RequestCall checkLinkPkPermission(String id, String uid, Callback callback) {
        return request(false, null, "api/v1/checkLinkPkPermission", callback, "id", id, "uid", uid);
    }

    public RequestCall checkRoomPassword(Context context, String roomId, String pwd, Callback callback) {
        // GET tagged with the context; room_id and pwd are added as query parameters.
        return request(false, context, "api/v1/checkRoomPassword", callback, "room_id", roomId, "pwd", pwd);
    }

    public RequestCall checkScanLogin(Context context, String scanCode, Callback callback) {
        // GET tagged with the context, with scan_code in the query.
        return request(false, context, "api/v1/checkScanLogin", callback, "scan_code", scanCode);
    }

    public RequestCall checkVerifyCode(String code, String resource, Callback callback) {
        return request(false, null, "api/v1/checkVerifyCode", callback, "code", code, "resource", resource);
    }

    public RequestCall closeRoomListHide(int offset, String roomId, Callback callback) {
        // POST where the int offset is sent as text, e.g. 0 becomes "0".
        return request(true, null, "api/v1/closeRoomListHide", callback, "offset", offset, "room_id", roomId);
    }

    public RequestCall closeUserRoomListHide(int offset, String roomId, Callback callback) {
        return request(true, null, "api/v1/closeUserRoomListHide", callback, "offset", offset, "room_id", roomId);
    }

    public RequestCall collectFeature(String omnId, String p1, Callback callback) {
        // POST with omn_id and p1.
        return request(true, null, "api/v1/collectFeature", callback, "omn_id", omnId, "p1", p1);
    }

    public RequestCall collectVideo(String pendingCollectPointId, Callback callback) {
        return request(true, null, "api/v1/collectVideo", callback, "pending_collect_point_id", pendingCollectPointId);
    }

    public RequestCall confirmScanLogin(Context context, String scanCode, Callback callback) {
        // POST counterpart of checkScanLogin, tagged with the context.
        return request(true, context, "api/v1/confirmScanLogin", callback, "scan_code", scanCode);
    }

    public RequestCall createGeeTest3Request(String type) {
        // Uses build(), not request(): the call comes back unsent, and the caller must execute it
        // with its own callback.
        return build(true, null, "api/v1/createGeeTest3Request", "type", type);
    }

    public RequestCall delFollowing(Context context, String roomId, Callback callback) {
        return request(true, context, "api/v1/delFollowing", callback, "room_id", roomId);
    }

    public RequestCall deleteMyVideo(String hashId, String videoId, String type, Callback callback) {
        // POST with hash_id, video_id and type; deleteVideo below sends the same fields to another
        // path.
        return request(true, null, "api/v1/deleteMyVideo", callback, "hash_id", hashId, "video_id", videoId, "type", type);
    }

    public RequestCall deleteVideo(String hashId, String videoId, String type, Callback callback) {
        return request(true, null, "api/v1/deleteVideo", callback, "hash_id", hashId, "video_id", videoId, "type", type);
    }

    public RequestCall endPromotion(String type, Callback callback) {
        return request(true, null, "api/v1/endPromotion", callback, "type", type);
    }

    public RequestCall fetchConfig(String url, Callback callback) {
        // GET whose url argument is sent as a query value, not requested directly.
        return request(false, null, "api/v1/fetchConfig", callback, "url", url);
    }

    public RequestCall finishShareTask(String roomId, Callback callback) {
        return request(true, null, "api/v1/finishShareTask", callback, "room_id", roomId);
    }

    public RequestCall followAddRemind(Context context, String roomIds, Callback callback) {
        // The room ids travel as one string under room_ids; callers join them first.
        return request(true, context, "api/v1/followAddRemind", callback, "room_ids", roomIds);
    }

    public RequestCall followAuthor(String authorUid, Callback callback) {
        return request(true, null, "api/v1/followAuthor", callback, "author_uid", authorUid);
    }

    public RequestCall followOffcialRoom(boolean followed, String channelId, Callback callback) {
        // The boolean is sent as "true" or "false".
        return request(true, null, "api/v1/followOffcialRoom", callback, "followed", followed, "channel_id", channelId);
    }

    public RequestCall followRoom(Context context, String roomId, Callback callback) {
        return request(true, context, "api/v1/followRoom", callback, "room_id", roomId);
    }

    public RequestCall followRooms(Context context, String roomIds, Callback callback) {
        return request(true, context, "api/v1/followRooms", callback, "room_ids", roomIds);
    }

    public RequestCall followVideoAuthor(String authorId, Callback callback) {
        return request(true, null, "api/v1/followVideoAuthor", callback, "author_id", authorId);
    }

    public RequestCall geeTest3Register(String type) {
        // Built but not sent, like createGeeTest3Request, so the caller executes it.
        return build(true, null, "api/v1/geeTest3Register", "type", type);
    }

    public RequestCall get2kEffectGifts(Callback callback) {
        // GET with no own parameters; only client_sys and, when logged in, the token are sent.
        return request(false, null, "api/v1/get2kEffectGifts", callback);
    }

    public RequestCall getActivityInfo(String roomId, Callback callback) {
        return request(false, null, "api/v1/getActivityInfo", callback, "room_id", roomId);
    }

    public RequestCall getAllCategories(Callback callback) {
        return request(false, null, "api/v1/getAllCategories", callback);
    }

    public RequestCall getAnchorCateBanner(String cateId, Callback callback) {
        return request(false, null, "api/v1/getAnchorCateBanner", callback, "cate_id", cateId);
    }

    public RequestCall getAnchorDanmuConfig(Object p0, String tid, Callback callback) {
        // p0 goes through params' type rules. Text or a number is sent as is, a collection is
        // joined, and any other object is spread into its JSON fields without the p0 key.
        return request(false, null, "api/v1/getAnchorDanmuConfig", callback, "p0", p0, "tid", tid);
    }

    public RequestCall getAnchorLevelIconConfig(Callback callback) {
        return request(false, null, "api/v1/getAnchorLevelIconConfig", callback);
    }

    public RequestCall getAnchorRankInfo(Context context, String roomId, String cid1, Callback callback) {
        // GET tagged with the context, with room_id and cid1.
        return request(false, context, "api/v1/getAnchorRankInfo", callback, "room_id", roomId, "cid1", cid1);
    }

    public RequestCall getAnchorRecruit(Callback callback) {
        return request(false, null, "api/v1/getAnchorRecruit", callback);
    }

    public RequestCall getAnchorRelateInfo(Callback callback) {
        return request(false, null, "api/v1/getAnchorRelateInfo", callback);
    }

    public RequestCall getAnchorTags(String roomId, String cate2Id, Callback callback) {
        return request(false, null, "api/v1/getAnchorTags", callback, "room_id", roomId, "cate2_id", cate2Id);
    }

    public String getApplyAnchorUrl(int offset) {
        // Page url with offset as its only own query value.
        return url("api/v1/getApplyAnchorUrl", "offset", offset);
    }

    public RequestCall getAudioCateList(Callback callback) {
        return request(false, null, "api/v1/getAudioCateList", callback);
    }

    public RequestCall getAudioRtmpInfo(com.evmeto.module.base.model.RtmpEncryptBean rtmpEncryptBean, String roomId, Callback callback) {
        // The encrypt bean is spread into its fields ahead of room_id, so room_id wins if the bean
        // has a field of that name.
        return request(false, null, "api/v1/getAudioRtmpInfo", callback, "rtmp_encrypt_bean", rtmpEncryptBean, "room_id", roomId);
    }

    public RequestCall getAuthCode(Context context, String appId, String appScope, String sdkVersion, Callback callback) {
        // GET tagged with the context, carrying app_id, app_scope and sdk_version; getAuthState
        // below sends the same set.
        return request(false, context, "api/v1/getAuthCode", callback, "app_id", appId, "app_scope", appScope, "sdk_version", sdkVersion);
    }

    public RequestCall getAuthState(Context context, String appId, String appScope, String sdkVersion, Callback callback) {
        return request(false, context, "api/v1/getAuthState", callback, "app_id", appId, "app_scope", appScope, "sdk_version", sdkVersion);
    }

    public RequestCall getAuthorHotVideoList(String authorId, int offset, int limit, Callback callback) {
        // Paging by offset and limit, e.g. offset 20 with limit 10 asks for items 20 to 29.
        return request(false, null, "api/v1/getAuthorHotVideoList", callback, "author_id", authorId, "offset", offset, "limit", limit);
    }

    public RequestCall getAuthorQualityList(Callback callback) {
        return request(false, null, "api/v1/getAuthorQualityList", callback);
    }

    public RequestCall getAuthorReplayList(String authorId, int offset, int limit) {
        // Sent with a null callback, so any result is dropped; the callback overload below sends
        // the same fields.
        return request(false, null, "api/v1/getAuthorReplayList", null, "author_id", authorId, "offset", offset, "limit", limit);
    }

    public RequestCall getAuthorReplayList(String authorId, int offset, int limit, Callback callback) {
        return request(false, null, "api/v1/getAuthorReplayList", callback, "author_id", authorId, "offset", offset, "limit", limit);
    }

    public RequestCall getAuthorReplayList(String authorId, String showId, int replayType, int offset, int limit, Callback callback) {
        // Adds show_id and replay_type before the paging pair.
        return request(false, null, "api/v1/getAuthorReplayList", callback, "author_id", authorId, "show_id", showId, "replay_type", replayType, "offset", offset, "limit", limit);
    }

    public RequestCall getAuthorVideoList(String authorId, int offset, int limit, String type, Callback callback) {
        // Like getAuthorHotVideoList plus a type value.
        return request(false, null, "api/v1/getAuthorVideoList", callback, "author_id", authorId, "offset", offset, "limit", limit, "type", type);
    }

    public RequestCall getAuthorVideos(String authorId, int offset, int limit, Callback callback) {
        return request(false, null, "api/v1/getAuthorVideos", callback, "author_id", authorId, "offset", offset, "limit", limit);
    }

    public RequestCall getAutoUploadStatus(Callback callback) {
        return request(false, null, "api/v1/getAutoUploadStatus", callback);
    }

    public RequestCall getAvatarAuditStatus(Context context, Callback callback) {
        return request(false, context, "api/v1/getAvatarAuditStatus", callback);
    }

    public RequestCall getBindInfo(Callback callback) {
        return request(false, null, "api/v1/getBindInfo", callback);
    }

    public RequestCall getBindMobileCode(Context context, String areaCode, String mobile, String confirm, String challenge, String validate, String seccode, Callback callback) {
        // GET tagged with the context. Area code, mobile and the three captcha results are sent in
        // the query, each left out when null.
        return request(false, context, "api/v1/getBindMobileCode", callback, "area_code", areaCode, "mobile", mobile, "confirm", confirm, "challenge", challenge, "validate", validate, "seccode", seccode);
    }

    public RequestCall getCate1ListForLive(int offset, boolean limit, boolean p2, Callback callback) {
        // limit is a boolean here, so it is sent as "true" or "false".
        return request(false, null, "api/v1/getCate1ListForLive", callback, "offset", offset, "limit", limit, "p2", p2);
    }

    public RequestCall getCate2ListForLive(int secondOffset, String tid, Callback callback) {
        // Sends second_offset, not offset.
        return request(false, null, "api/v1/getCate2ListForLive", callback, "second_offset", secondOffset, "tid", tid);
    }

    public RequestCall getCateLiveList(Context context, int offset, int limit, String cate_id, Callback callback) {
        // GET tagged with the context, with offset, limit and cate_id.
        return request(false, context, "api/v1/getCateLiveList", callback, "offset", offset, "limit", limit, "cate_id", cate_id);
    }

    public RequestCall getCateTagList(Callback callback) {
        return request(false, null, "api/v1/getCateTagList", callback);
    }

    public RequestCall getCateVideoList(Context context, int offset, int limit, String cate_id, Callback callback) {
        return request(false, context, "api/v1/getCateVideoList", callback, "offset", offset, "limit", limit, "cate_id", cate_id);
    }

    public String getChangePwdSuccessUrl() {
        return url("api/v1/getChangePwdSuccessUrl");
    }

    public RequestCall getChannelBlackList(String type, Callback callback) {
        return request(false, null, "api/v1/getChannelBlackList", callback, "type", type);
    }

    public RequestCall getCollectedOmnibusVideos(Object tag, int offset, int limit, Callback callback) {
        // Takes any object as the tag instead of a context.
        return request(false, tag, "api/v1/getCollectedOmnibusVideos", callback, "offset", offset, "limit", limit);
    }

    public RequestCall getCollectedVideoList(Object p0, int offset, int limit, Callback callback) {
        // p0 is a parameter, not the tag, and follows params' type rules.
        return request(false, null, "api/v1/getCollectedVideoList", callback, "p0", p0, "offset", offset, "limit", limit);
    }

    public RequestCall getComboGiftConfig(Callback callback) {
        return request(false, null, "api/v1/getComboGiftConfig", callback);
    }

    public RequestCall getComicsInfo(Callback callback) {
        return request(false, null, "api/v1/getComicsInfo", callback);
    }

    public RequestCall getContestList(long offset, long limit, long cateId, long gid, long isFresh, Callback callback) {
        // Each long is sent as its decimal text, e.g. 1L becomes "1".
        return request(false, null, "api/v1/getContestList", callback, "offset", offset, "limit", limit, "cate_id", cateId, "gid", gid, "is_fresh", isFresh);
    }

    public RequestCall getCpsOpenLiveDialog(Callback callback) {
        return request(false, null, "api/v1/getCpsOpenLiveDialog", callback);
    }

    public RequestCall getCpsWhitelist(Callback callback) {
        return request(false, null, "api/v1/getCpsWhitelist", callback);
    }

    public RequestCall getCustomHomeConfig(Callback callback) {
        return request(false, null, "api/v1/getCustomHomeConfig", callback);
    }

    public RequestCall getEncryptedRoomRtmpInfo(com.evmeto.module.base.model.RtmpEncryptBean rtmpEncryptBean, String roomId, String videoResolution, String videoline, String wangkaFlag, Callback callback) {
        // The bean's fields come first; a non-null room_id, video_resolution, videoline or
        // wangka_flag passed later replaces a same-named bean field.
        return request(false, null, "api/v1/getEncryptedRoomRtmpInfo", callback, "rtmp_encrypt_bean", rtmpEncryptBean, "room_id", roomId, "video_resolution", videoResolution, "videoline", videoline, "wangka_flag", wangkaFlag);
    }

    public RequestCall getEnergyIntimateOpenStatus(String room_id, String cid2, Callback callback) {
        // GET with room_id and cid2.
        return request(false, null, "api/v1/getEnergyIntimateOpenStatus", callback, "room_id", room_id, "cid2", cid2);
    }

    public RequestCall getEnergyOpenStatus(Callback callback) {
        return request(false, null, "api/v1/getEnergyOpenStatus", callback);
    }

    public RequestCall getEnergyTaskOpenStatus(Callback callback) {
        return request(false, null, "api/v1/getEnergyTaskOpenStatus", callback);
    }

    public RequestCall getEntryModules(Callback callback) {
        return request(false, null, "api/v1/getEntryModules", callback);
    }

    public RequestCall getFacePackage(Context context, Callback callback) {
        return request(false, context, "api/v1/getFacePackage", callback);
    }

    public RequestCall getFansActivityConfig(Callback callback) {
        return request(false, null, "api/v1/getFansActivityConfig", callback);
    }

    public RequestCall getFansBadgeList(Callback callback) {
        return request(false, null, "api/v1/getFansBadgeList", callback);
    }

    public RequestCall getFansBadgeName(Callback callback) {
        return request(false, null, "api/v1/getFansBadgeName", callback);
    }

    public RequestCall getFansDayQuestion(String qid, Callback callback) {
        // GET with qid.
        return request(false, null, "api/v1/getFansDayQuestion", callback, "qid", qid);
    }

    public RequestCall getFansMetalUpdateList(Callback callback) {
        return request(false, null, "api/v1/getFansMetalUpdateList", callback);
    }

    public RequestCall getFeatureRecommend(String omnId, Callback callback) {
        return request(false, null, "api/v1/getFeatureRecommend", callback, "omn_id", omnId);
    }

    public RequestCall getFeatureVideoInfo(String omnId, Callback callback) {
        return request(false, null, "api/v1/getFeatureVideoInfo", callback, "omn_id", omnId);
    }

    public RequestCall getFeatureVideos(String omnId, int offset, int limit, Callback callback) {
        // Pages a collection's videos by offset and limit.
        return request(false, null, "api/v1/getFeatureVideos", callback, "omn_id", omnId, "offset", offset, "limit", limit);
    }

    public RequestCall getFeaturedVideos(int page, int limit, String cid1, String cid2, Callback callback) {
        // Paged by page number, not offset, plus cid1 and cid2.
        return request(false, null, "api/v1/getFeaturedVideos", callback, "page", page, "limit", limit, "cid1", cid1, "cid2", cid2);
    }

    public RequestCall getFishPubTopics(Callback callback) {
        return request(false, null, "api/v1/getFishPubTopics", callback);
    }

    public RequestCall getFollowAnchorRecList(Callback callback) {
        return request(false, null, "api/v1/getFollowAnchorRecList", callback);
    }

    public RequestCall getFollowStatus(String rids, Callback callback) {
        // rids is one string, joined by the caller.
        return request(false, null, "api/v1/getFollowStatus", callback, "rids", rids);
    }

    public RequestCall getFollowUserList(int page, int offset, Callback callback) {
        // Sends both page and offset.
        return request(false, null, "api/v1/getFollowUserList", callback, "page", page, "offset", offset);
    }

    public RequestCall getGameAppInfo(String appId, Callback callback) {
        return request(false, null, "api/v1/getGameAppInfo", callback, "app_id", appId);
    }

    public RequestCall getGameCategories(Callback callback) {
        return request(false, null, "api/v1/getGameCategories", callback);
    }

    public RequestCall getGameCenterSwitch(String channel, Callback callback) {
        return request(false, null, "api/v1/getGameCenterSwitch", callback, "channel", channel);
    }

    public String getGamePromoPlanUrl() {
        return url("api/v1/getGamePromoPlanUrl");
    }

    public RequestCall getGameSchedules(long cateId, long gid, long startTime, Callback callback) {
        // Sends cate_id, gid and start_time as decimal text.
        return request(false, null, "api/v1/getGameSchedules", callback, "cate_id", cateId, "gid", gid, "start_time", startTime);
    }

    public RequestCall getGeeStatus(Callback callback) {
        return request(false, null, "api/v1/getGeeStatus", callback);
    }

    public RequestCall getGiftById(String gfid, Callback callback) {
        return request(false, null, "api/v1/getGiftById", callback, "gfid", gfid);
    }

    public RequestCall getGiftRankConfig(Callback callback) {
        return request(false, null, "api/v1/getGiftRankConfig", callback);
    }

    public RequestCall getGiftWeekRank(String actId, Callback callback) {
        return request(false, null, "api/v1/getGiftWeekRank", callback, "act_id", actId);
    }

    public RequestCall getH5DomainList(Callback callback) {
        return request(false, null, "api/v1/getH5DomainList", callback);
    }

    public RequestCall getHistoryDanmu(String hashId, Callback callback) {
        // GET with hash_id.
        return request(false, null, "api/v1/getHistoryDanmu", callback, "hash_id", hashId);
    }

    public RequestCall getHomeIcons(Context context, Callback callback) {
        return request(false, context, "api/v1/getHomeIcons", callback);
    }

    public RequestCall getHostFansTrendRank(String cate_id, Callback callback) {
        return request(false, null, "api/v1/getHostFansTrendRank", callback, "cate_id", cate_id);
    }

    public RequestCall getHostRankList(Context context, String short_name, int offset, int dateType, Callback callback) {
        // date_type carries the caller's dateType int.
        return request(false, context, "api/v1/getHostRankList", callback, "short_name", short_name, "offset", offset, "date_type", dateType);
    }

    public RequestCall getHotLiveVideos(Context context, int offset, int limit, Callback callback) {
        // GET tagged with the context, paged by offset and limit.
        return request(false, context, "api/v1/getHotLiveVideos", callback, "offset", offset, "limit", limit);
    }

    public RequestCall getHotMobileGames(Context context, int offset, int limit, Callback callback) {
        return request(false, context, "api/v1/getHotMobileGames", callback, "offset", offset, "limit", limit);
    }

    public RequestCall getHotTopics(int offset, int limit, Callback callback) {
        return request(false, null, "api/v1/getHotTopics", callback, "offset", offset, "limit", limit);
    }

    public RequestCall getImpressionTagRooms(String id, String p1, String p2, Callback callback) {
        return request(false, null, "api/v1/getImpressionTagRooms", callback, "id", id, "p1", p1, "p2", p2);
    }

    public RequestCall getInvisibleRooms(int rEMOVE_TYPE, int offset, int limit, Callback callback) {
        // The argument rEMOVE_TYPE is sent under the key r_emove_type.
        return request(false, null, "api/v1/getInvisibleRooms", callback, "r_emove_type", rEMOVE_TYPE, "offset", offset, "limit", limit);
    }

    public RequestCall getJsonConfig(Callback callback) {
        return request(false, null, "api/v1/getJsonConfig", callback);
    }

    public RequestCall getLastLiveToRecomInfo(Object p0, String roomId, Callback callback) {
        // p0 follows params' type rules before room_id is added.
        return request(false, null, "api/v1/getLastLiveToRecomInfo", callback, "p0", p0, "room_id", roomId);
    }

    public String getLight520Url() {
        return url("api/v1/getLight520Url");
    }

    public String getLinkDanmuIntroUrl() {
        return url("api/v1/getLinkDanmuIntroUrl");
    }

    public RequestCall getLinkedHistory(String roomId, Callback callback) {
        return request(false, null, "api/v1/getLinkedHistory", callback, "room_id", roomId);
    }

    public RequestCall getLiveList(Context context, int offset, int limit, String cateId, Callback callback) {
        // Same fields as getCateLiveList, sent to another path.
        return request(false, context, "api/v1/getLiveList", callback, "offset", offset, "limit", limit, "cate_id", cateId);
    }

    public RequestCall getLiveNotice(Callback callback) {
        return request(false, null, "api/v1/getLiveNotice", callback);
    }

    public String getLiveNoticeHelpUrl() {
        return url("api/v1/getLiveNoticeHelpUrl");
    }

    public RequestCall getLivePromotionStatus(Callback callback) {
        return request(false, null, "api/v1/getLivePromotionStatus", callback);
    }

    /** The url of the LOL activity config, which PHPConfigs loads. */
    public String getLolConfig() {
        // A plain string on the api host: no client_sys, no token and no query.
        return DYHostAPI.apiHost + "/api/v1/getLolConfig";
    }

    public String getLolRankUrl() {
        return url("api/v1/getLolRankUrl");
    }

    public RequestCall getLotteryOpenStatus(Callback callback) {
        return request(false, null, "api/v1/getLotteryOpenStatus", callback);
    }

    public String getLotteryRuleUrl() {
        return url("api/v1/getLotteryRuleUrl");
    }

    public String getLoveFightH5Url(String roomId, String p1, String p2, String p3) {
        // room_id and p1 to p3 as query values.
        return url("api/v1/getLoveFightH5Url", "room_id", roomId, "p1", p1, "p2", p2, "p3", p3);
    }

    public String getMallOrderUrl(Context context) {
        // The url carries only client_sys and the token.
        return url("api/v1/getMallOrderUrl");
    }

    public String getMallUrl(Context context) {
        return url("api/v1/getMallUrl");
    }

    public String getMayLoveConfigUrl() {
        return url("api/v1/getMayLoveConfigUrl");
    }

    public RequestCall getMedalInfo(Context context, Callback callback) {
        return request(false, context, "api/v1/getMedalInfo", callback);
    }

    public RequestCall getMobileHotRooms(Context context, int offset, int limit, Callback callback) {
        return request(false, context, "api/v1/getMobileHotRooms", callback, "offset", offset, "limit", limit);
    }

    public RequestCall getMyReleaseVideos(int offset, Callback callback) {
        return request(false, null, "api/v1/getMyReleaseVideos", callback, "offset", offset);
    }

    public RequestCall getMyVideoInfo(Callback callback) {
        return request(false, null, "api/v1/getMyVideoInfo", callback);
    }

    public RequestCall getNearbyRooms(Context context, com.evmeto.lib.location.core.Location location, int offset, int limit, Callback callback) {
        // location's getters run before anything is sent, so location must be non-null. Longitude
        // is added before latitude.
        return request(false, context, "api/v1/getNearbyRooms", callback, "longitude", location.getLongitude(), "latitude", location.getLatitude(), "offset", offset, "limit", limit);
    }

    public String getNeteaseGoodsUrl(Context context, String itemId) {
        // item_id is the only own query value.
        return url("api/v1/getNeteaseGoodsUrl", "item_id", itemId);
    }

    public RequestCall getNobleInstructions(Callback callback) {
        return request(false, null, "api/v1/getNobleInstructions", callback);
    }

    public RequestCall getNobleRechargeInfo(String roomId, boolean p1, String p2, Callback callback) {
        // The p1 boolean is sent as text.
        return request(false, null, "api/v1/getNobleRechargeInfo", callback, "room_id", roomId, "p1", p1, "p2", p2);
    }

    public RequestCall getOffcialRoomChannel(String roomId, Callback callback) {
        return request(false, null, "api/v1/getOffcialRoomChannel", callback, "room_id", roomId);
    }

    public RequestCall getOffcialRoomFollowState(String channelId, Callback callback) {
        return request(false, null, "api/v1/getOffcialRoomFollowState", callback, "channel_id", channelId);
    }

    public RequestCall getOffcialRoomPlayList(String channelId, Callback callback) {
        return request(false, null, "api/v1/getOffcialRoomPlayList", callback, "channel_id", channelId);
    }

    public String getOffcialRoomRankUrl() {
        return url("api/v1/getOffcialRoomRankUrl");
    }

    public RequestCall getOmmAndLookBackInfo(String hashId, String authorUid, String showId, Callback callback) {
        // GET with hash_id, author_uid and show_id.
        return request(false, null, "api/v1/getOmmAndLookBackInfo", callback, "hash_id", hashId, "author_uid", authorUid, "show_id", showId);
    }

    public RequestCall getOtherCateVideoList(Context context, int offset, int limit, String cate_id, Callback callback) {
        return request(false, context, "api/v1/getOtherCateVideoList", callback, "offset", offset, "limit", limit, "cate_id", cate_id);
    }

    public RequestCall getPicCaptcha(Context context, Callback callback) {
        // GET tagged with the context, with no own parameters.
        return request(false, context, "api/v1/getPicCaptcha", callback);
    }

    public RequestCall getPlatSuperDanmu(String roomId, String cateId) {
        // No callback, and the second value goes under cate_id. The overload with a callback sends
        // it as cid2.
        return request(false, null, "api/v1/getPlatSuperDanmu", null, "room_id", roomId, "cate_id", cateId);
    }

    public RequestCall getPluginList(Callback callback) {
        return request(false, null, "api/v1/getPluginList", callback);
    }

    public RequestCall getPlatSuperDanmu(String roomId, String cid2, Callback callback) {
        // Same path as the no-callback overload, but the category goes under cid2.
        return request(false, null, "api/v1/getPlatSuperDanmu", callback, "room_id", roomId, "cid2", cid2);
    }

    public RequestCall getPreWonderfulTimes(String showId, Callback callback) {
        return request(false, null, "api/v1/getPreWonderfulTimes", callback, "show_id", showId);
    }

    public RequestCall getPromotePayInfo(String productId, String p1, Callback callback) {
        // GET with product_id and p1.
        return request(false, null, "api/v1/getPromotePayInfo", callback, "product_id", productId, "p1", p1);
    }

    public String getPromoteProtocolUrl() {
        return url("api/v1/getPromoteProtocolUrl");
    }

    public RequestCall getPromoteRechargeInfo(Callback callback) {
        return request(false, null, "api/v1/getPromoteRechargeInfo", callback);
    }

    public RequestCall getPromotionBalance(Callback callback) {
        return request(false, null, "api/v1/getPromotionBalance", callback);
    }

    public RequestCall getPromotionInfo(Callback callback) {
        return request(false, null, "api/v1/getPromotionInfo", callback);
    }

    public RequestCall getPromotionPrice(Callback callback) {
        return request(false, null, "api/v1/getPromotionPrice", callback);
    }

    public RequestCall getPromotionStatus(Callback callback) {
        return request(false, null, "api/v1/getPromotionStatus", callback);
    }

    public RequestCall getPropBagList(String toString, Callback callback) {
        // The parameter named toString is sent under the key to_string.
        return request(false, null, "api/v1/getPropBagList", callback, "to_string", toString);
    }

    public RequestCall getPropList(String rid, Callback callback) {
        return request(false, null, "api/v1/getPropList", callback, "rid", rid);
    }

    public RequestCall getPushRoomInfo(String roomId, Callback callback) {
        return request(false, null, "api/v1/getPushRoomInfo", callback, "room_id", roomId);
    }

    public String getPushWebUrl(String id, boolean needToken) {
        // id and need_token as query values; need_token becomes "true" or "false".
        return url("api/v1/getPushWebUrl", "id", id, "need_token", needToken);
    }

    public RequestCall getQQmusicLyric(String liveRoomId, String songId, Callback callback) {
        // GET with live_room_id and song_id.
        return request(false, null, "api/v1/getQQmusicLyric", callback, "live_room_id", liveRoomId, "song_id", songId);
    }

    public RequestCall getQQmusicSetting(String liveRoomId, Callback callback) {
        return request(false, null, "api/v1/getQQmusicSetting", callback, "live_room_id", liveRoomId);
    }

    public RequestCall getQQmusicSongDetail(String roomId, Callback callback) {
        return request(false, null, "api/v1/getQQmusicSongDetail", callback, "room_id", roomId);
    }

    public RequestCall getRadioRoomInfo(String roomId, Callback callback) {
        return request(false, null, "api/v1/getRadioRoomInfo", callback, "room_id", roomId);
    }

    public RequestCall getRankInfo(Context context, Callback callback) {
        return request(false, context, "api/v1/getRankInfo", callback);
    }

    public RequestCall getRankUpdateTime(Callback callback) {
        return request(false, null, "api/v1/getRankUpdateTime", callback);
    }

    public RequestCall getRecommendAuthors(Callback callback) {
        return request(false, null, "api/v1/getRecommendAuthors", callback);
    }

    public RequestCall getRecommendCategories(Callback callback) {
        return request(false, null, "api/v1/getRecommendCategories", callback);
    }

    public RequestCall getRecommendRoomList(String cid2, int offset, int pAGE_SIZE, Callback callback) {
        // The page size is sent under p_age_size.
        return request(false, null, "api/v1/getRecommendRoomList", callback, "cid2", cid2, "offset", offset, "p_age_size", pAGE_SIZE);
    }

    public RequestCall getRecommendVideos(Callback callback) {
        return request(false, null, "api/v1/getRecommendVideos", callback);
    }

    /** A love song's lyrics (its song id from the duet danmu). */
    public RequestCall queryLoveSong(String sid, Callback callback) {
        // The method name differs from the path, which is getLoveSong.
        return request(false, null, "api/v1/getLoveSong", callback, "sid", sid);
    }

    /** The dynamic corner tags of the listed rooms (room ids and their flags, each comma-joined). */
    public static RequestCall queryDynamicCornerTags(String rids, String flags, Callback callback) {
        // Static, since request() is static, so it needs no instance.
        return request(false, null, "api/v1/getDynamicCornerTags", callback, "rids", rids, "flags", flags);
    }

    public RequestCall getRedPacket(String roomId, String rpt, String rpid, tv.douyu.model.bean.GeeTest3SecondValidateBean validateBean, Callback callback) {
        // A GET, so the validate bean's non-null fields are spread into the query after rpid.
        return request(false, null, "api/v1/getRedPacket", callback, "room_id", roomId, "rpt", rpt, "rpid", rpid, "validate_bean", validateBean);
    }

    public RequestCall getRelatedVideos(String authorId, int offset, int limit, String type, Callback callback) {
        // GET with author_id, offset, limit and type.
        return request(false, null, "api/v1/getRelatedVideos", callback, "author_id", authorId, "offset", offset, "limit", limit, "type", type);
    }

    public RequestCall getRemindFollowList(Context context, int offset, int pAGE_SIZE, Callback callback) {
        // Paged with offset and p_age_size, tagged with the context.
        return request(false, context, "api/v1/getRemindFollowList", callback, "offset", offset, "p_age_size", pAGE_SIZE);
    }

    public RequestCall getRemindSwitch(Context context, Callback callback) {
        return request(false, context, "api/v1/getRemindSwitch", callback);
    }

    public RequestCall getRewardList(Context context, Callback callback) {
        return request(false, context, "api/v1/getRewardList", callback);
    }

    public RequestCall getRhythmCommonList(String effect, Callback callback) {
        return request(false, null, "api/v1/getRhythmCommonList", callback, "effect", effect);
    }

    public RequestCall getRhythmList(String effect, Callback callback) {
        return request(false, null, "api/v1/getRhythmList", callback, "effect", effect);
    }

    public RequestCall getRoomCloseRec(String mcid, Callback callback) {
        return request(false, null, "api/v1/getRoomCloseRec", callback, "mcid", mcid);
    }

    public RequestCall getRoomCloseRecByCate2(String cate2, String anchorUid, Callback callback) {
        // GET with cate2 and anchor_uid.
        return request(false, null, "api/v1/getRoomCloseRecByCate2", callback, "cate2", cate2, "anchor_uid", anchorUid);
    }

    public RequestCall getRoomInfo(String roomId, Callback callback) {
        return request(false, null, "api/v1/getRoomInfo", callback, "room_id", roomId);
    }

    public RequestCall getRoomProps(String roomId, Callback callback) {
        return request(false, null, "api/v1/getRoomProps", callback, "room_id", roomId);
    }

    public RequestCall getRoomRtmpAudioInfo(com.evmeto.module.base.model.RtmpEncryptBean bean, String rid, Callback callback) {
        // The bean is spread into fields; rid follows.
        return request(false, null, "api/v1/getRoomRtmpAudioInfo", callback, "bean", bean, "rid", rid);
    }

    public RequestCall getRoomRtmpAudioInfoWithoutEncrypt(String roomId, Callback callback) {
        return request(false, null, "api/v1/getRoomRtmpAudioInfoWithoutEncrypt", callback, "room_id", roomId);
    }

    public RequestCall getRoomRtmpInfo(String roomId, String videoResolution, String videoline, String wangkaFlag, Callback callback) {
        // Plain overload: room, resolution, line and flag as query values.
        return request(false, null, "api/v1/getRoomRtmpInfo", callback, "room_id", roomId, "video_resolution", videoResolution, "videoline", videoline, "wangka_flag", wangkaFlag);
    }

    public RequestCall getRoomRtmpInfo(com.evmeto.module.base.model.RtmpEncryptBean bean, String rid, String type, String cdn, String wangkaFlag, Callback callback) {
        // Encrypted overload: bean fields first, then rid, type, cdn and wangka_flag.
        return request(false, null, "api/v1/getRoomRtmpInfo", callback, "bean", bean, "rid", rid, "type", type, "cdn", cdn, "wangka_flag", wangkaFlag);
    }

    public RequestCall getRoomRtmpInfoWithoutEncrypt(String roomId, String type, String cdn, String wangkaFlag, Callback callback) {
        return request(false, null, "api/v1/getRoomRtmpInfoWithoutEncrypt", callback, "room_id", roomId, "type", type, "cdn", cdn, "wangka_flag", wangkaFlag);
    }

    public RequestCall getRoomTicket(Context context, com.evmeto.module.base.model.RtmpEncryptBean encryptBean, String room_id, String newRate, Callback callback) {
        // Bean fields, then room_id and new_rate, tagged with the context.
        return request(false, context, "api/v1/getRoomTicket", callback, "encrypt_bean", encryptBean, "room_id", room_id, "new_rate", newRate);
    }

    public RequestCall getRoomTicketRetry(Context context, String roomId, String newRate, Callback callback) {
        return request(false, context, "api/v1/getRoomTicketRetry", callback, "room_id", roomId, "new_rate", newRate);
    }

    public RequestCall getSearchTodayHot(List<?> requestParameters, Callback callback) {
        // The list is joined with commas under request_parameters, e.g. [a, b] becomes "a,b".
        return request(false, null, "api/v1/getSearchTodayHot", callback, "request_parameters", requestParameters);
    }

    public RequestCall getSecondCategoryList(String id, Callback callback) {
        return request(false, null, "api/v1/getSecondCategoryList", callback, "id", id);
    }

    public String getShareBaseUrl() {
        return url("api/v1/getShareBaseUrl");
    }

    public RequestCall getShareCateContent(String roomId, String cid2, Callback callback) {
        return request(false, null, "api/v1/getShareCateContent", callback, "room_id", roomId, "cid2", cid2);
    }

    public RequestCall getShareConfig(Context context, Callback callback) {
        return request(false, context, "api/v1/getShareConfig", callback);
    }

    public RequestCall getShareExp(String roomId, Callback callback) {
        return request(false, null, "api/v1/getShareExp", callback, "room_id", roomId);
    }

    public RequestCall getSharkKingConfig(Callback callback) {
        return request(false, null, "api/v1/getSharkKingConfig", callback);
    }

    public RequestCall getSplashInfo(Context context, Callback callback) {
        return request(false, context, "api/v1/getSplashInfo", callback);
    }

    public RequestCall getStampScene(String temId, Callback callback) {
        return request(false, null, "api/v1/getStampScene", callback, "tem_id", temId);
    }

    public RequestCall getStampTemplate(String detailId, Callback callback) {
        return request(false, null, "api/v1/getStampTemplate", callback, "detail_id", detailId);
    }

    public RequestCall getStopPromotionRemark(Callback callback) {
        return request(false, null, "api/v1/getStopPromotionRemark", callback);
    }

    public String getSubscribeActivityUrl(String cid2) {
        return url("api/v1/getSubscribeActivityUrl", "cid2", cid2);
    }

    public RequestCall getSubscribeState(String contestId, Callback callback) {
        return request(false, null, "api/v1/getSubscribeState", callback, "contest_id", contestId);
    }

    public String getSubscribeUrl(String channelId) {
        return url("api/v1/getSubscribeUrl", "channel_id", channelId);
    }

    public RequestCall getTagLiveList(Context context, int offset, int limit, String tag_id, Callback callback) {
        return request(false, context, "api/v1/getTagLiveList", callback, "offset", offset, "limit", limit, "tag_id", tag_id);
    }

    public RequestCall getTicketStream(Context context, com.evmeto.module.base.model.RtmpEncryptBean bean, String roomId, String playUrlLevel, Callback callback) {
        // Bean fields, then room_id and play_url_level.
        return request(false, context, "api/v1/getTicketStream", callback, "bean", bean, "room_id", roomId, "play_url_level", playUrlLevel);
    }

    public RequestCall getTicketStreamBackup(Context context, String roomId, String playUrlLevel, Callback callback) {
        // Same call without the bean, under its own path.
        return request(false, context, "api/v1/getTicketStreamBackup", callback, "room_id", roomId, "play_url_level", playUrlLevel);
    }

    public RequestCall getUpStatus(Callback callback) {
        return request(false, null, "api/v1/getUpStatus", callback);
    }

    public RequestCall getUpdateInfo(Callback callback) {
        return request(false, null, "api/v1/getUpdateInfo", callback);
    }

    public RequestCall getUpdateInfo(Context context, Callback callback) {
        // Same path as the overload above, but tagged with the context.
        return request(false, context, "api/v1/getUpdateInfo", callback);
    }

    public RequestCall getUploadSwitch(Callback callback) {
        return request(false, null, "api/v1/getUploadSwitch", callback);
    }

    public RequestCall getUserDanmuConfig(Callback callback) {
        return request(false, null, "api/v1/getUserDanmuConfig", callback);
    }

    public RequestCall getUserInfo(Context context, Callback callback) {
        return request(false, context, "api/v1/getUserInfo", callback);
    }

    public RequestCall getUserRecomCate2List(Callback callback) {
        return request(false, null, "api/v1/getUserRecomCate2List", callback);
    }

    public RequestCall getUserRoomListHideStatus(int offset, String roomId, Callback callback) {
        return request(false, null, "api/v1/getUserRoomListHideStatus", callback, "offset", offset, "room_id", roomId);
    }

    public RequestCall getVerifyCodeImage(Context context, Callback callback) {
        return request(false, context, "api/v1/getVerifyCodeImage", callback);
    }

    public RequestCall getVideoBanner(String videoId, Callback callback) {
        return request(false, null, "api/v1/getVideoBanner", callback, "video_id", videoId);
    }

    public RequestCall getVideoComments(String hashId, int offset, int limit, Callback callback) {
        // Pages a video's comments by hash_id, offset and limit.
        return request(false, null, "api/v1/getVideoComments", callback, "hash_id", hashId, "offset", offset, "limit", limit);
    }

    public RequestCall getVideoDetail(String vid, Callback callback) {
        return request(false, null, "api/v1/getVideoDetail", callback, "vid", vid);
    }

    public RequestCall getVideoDotInfo(Callback callback) {
        return request(false, null, "api/v1/getVideoDotInfo", callback);
    }

    public RequestCall getVideoExtraInfo(String vid, Callback callback) {
        return request(false, null, "api/v1/getVideoExtraInfo", callback, "vid", vid);
    }

    public RequestCall getVideoFollowStatus(String anchorId) {
        // No callback, and the id goes under anchor_id; the overload below sends author_id.
        return request(false, null, "api/v1/getVideoFollowStatus", null, "anchor_id", anchorId);
    }

    public RequestCall getVideoFollowStatus(String authorId, Callback callback) {
        // Sends author_id and passes the result to the callback.
        return request(false, null, "api/v1/getVideoFollowStatus", callback, "author_id", authorId);
    }

    public RequestCall getVodGiftList(String hashId, Callback callback) {
        return request(false, null, "api/v1/getVodGiftList", callback, "hash_id", hashId);
    }

    public RequestCall sendVodGift(String hashId, String giftId, long position, Callback callback) {
        // POST where the long position is sent as decimal text.
        return request(true, null, "api/v1/sendVodGift", callback, "hash_id", hashId, "gift_id", giftId, "position", position);
    }

    public RequestCall getVideoGiftRank(String hashId, Callback callback) {
        return request(false, null, "api/v1/getVideoGiftRank", callback, "hash_id", hashId);
    }

    public RequestCall getVideoMainList(int offset, int offset2, Callback callback) {
        // Sends offset and offset2.
        return request(false, null, "api/v1/getVideoMainList", callback, "offset", offset, "offset2", offset2);
    }

    public String getVideoRankRuleUrl() {
        return url("api/v1/getVideoRankRuleUrl");
    }

    public RequestCall getVideoRtmpInfo(com.evmeto.module.base.model.RtmpEncryptBean rtmpEncryptBean, String roomId, String type, String netType, Callback callback) {
        // Bean fields, then room_id, type and net_type.
        return request(false, null, "api/v1/getVideoRtmpInfo", callback, "rtmp_encrypt_bean", rtmpEncryptBean, "room_id", roomId, "type", type, "net_type", netType);
    }

    public RequestCall getVideoStream(String hashId, String refreshWangkaState, Callback callback) {
        // GET with hash_id and refresh_wangka_state.
        return request(false, null, "api/v1/getVideoStream", callback, "hash_id", hashId, "refresh_wangka_state", refreshWangkaState);
    }

    public RequestCall getVodDetail(String vodId) {
        // No callback, and the id goes under vod_id. The overload below sends hash_id.
        return request(false, null, "api/v1/getVodDetail", null, "vod_id", vodId);
    }

    public RequestCall getVodDetail(String hashId, Callback callback) {
        // Sends hash_id with a callback.
        return request(false, null, "api/v1/getVodDetail", callback, "hash_id", hashId);
    }

    public RequestCall getVodGiftRecords(String vid, Callback callback) {
        return request(false, null, "api/v1/getVodGiftRecords", callback, "vid", vid);
    }

    public RequestCall getVodStatus(String pointId, Callback callback) {
        return request(false, null, "api/v1/getVodStatus", callback, "point_id", pointId);
    }

    public RequestCall getVodTaskList(Callback callback) {
        return request(false, null, "api/v1/getVodTaskList", callback);
    }

    public RequestCall getWelcomeEffects(Context context, Callback callback) {
        return request(false, context, "api/v1/getWelcomeEffects", callback);
    }

    public RequestCall getWonderMoment(Callback callback) {
        return request(false, null, "api/v1/getWonderMoment", callback);
    }

    public RequestCall getWonderMomentStatus(Callback callback) {
        return request(false, null, "api/v1/getWonderMomentStatus", callback);
    }

    public String getYuMallGoodsUrl(String roomId, String ownerUid, String yuMallParam, String type, String itemId) {
        // Five query values, each dropped when null.
        return url("api/v1/getYuMallGoodsUrl", "room_id", roomId, "owner_uid", ownerUid, "yu_mall_param", yuMallParam, "type", type, "item_id", itemId);
    }

    public RequestCall grabRedPacket(String roomId, String rpt, String rpid, tv.douyu.model.bean.GeeTest3SecondValidateBean validateBean, Callback callback) {
        // The POST twin of getRedPacket: the same fields, with the bean spread into the form.
        return request(true, null, "api/v1/grabRedPacket", callback, "room_id", roomId, "rpt", rpt, "rpid", rpid, "validate_bean", validateBean);
    }

    public boolean isTestEnv() {
        // Reads runMode on each call, so a mode change applies at once. isTestServer below applies
        // the same test.
        return DYHostAPI.runMode != DYHostAPI.MODE_PRODUCTION;
    }

    public boolean isTestServer() {
        return DYHostAPI.runMode != DYHostAPI.MODE_PRODUCTION;
    }

    public RequestCall joinCpsPromotePlan(Callback callback) {
        // POST with only the shared fields.
        return request(true, null, "api/v1/joinCpsPromotePlan", callback);
    }

    public RequestCall joinGamePromotion(Callback callback) {
        return request(true, null, "api/v1/joinGamePromotion", callback);
    }

    public RequestCall loadHostFansRank(String cate_id, Callback callback) {
        return request(false, null, "api/v1/loadHostFansRank", callback, "cate_id", cate_id);
    }

    public RequestCall logout(String w) {
        // POST with w and a null callback.
        return request(true, null, "api/v1/logout", null, "w", w);
    }

    public RequestCall modifyUserInfo(Context context, String gender, String p2, String p3, Callback callback) {
        // POST tagged with the context, with gender, p2 and p3.
        return request(true, context, "api/v1/modifyUserInfo", callback, "gender", gender, "p2", p2, "p3", p3);
    }

    public RequestCall openRoomListHide(int offset, String roomId, Callback callback) {
        return request(true, null, "api/v1/openRoomListHide", callback, "offset", offset, "room_id", roomId);
    }

    public RequestCall openUserRoomListHide(int offset, String roomId, Callback callback) {
        return request(true, null, "api/v1/openUserRoomListHide", callback, "offset", offset, "room_id", roomId);
    }

    public RequestCall orderContest(String id, Callback callback) {
        return request(true, null, "api/v1/orderContest", callback, "id", id);
    }

    public RequestCall parseLinkDanmu(String content, Callback callback) {
        // POST so that content goes in the body rather than the url.
        return request(true, null, "api/v1/parseLinkDanmu", callback, "content", content);
    }

    public RequestCall postBidToken(String bidToken, Callback callback) {
        return request(true, null, "api/v1/postBidToken", callback, "bid_token", bidToken);
    }

    public RequestCall praiseVideo(String pendingPraisePointId, Callback callback) {
        return request(true, null, "api/v1/praiseVideo", callback, "pending_praise_point_id", pendingPraisePointId);
    }

    public RequestCall promoteGame(String gamename, String gameid, Callback callback) {
        return request(true, null, "api/v1/promoteGame", callback, "gamename", gamename, "gameid", gameid);
    }

    public RequestCall queryUnicomFlow(String clientInfo, Callback callback) {
        return request(false, null, "api/v1/queryUnicomFlow", callback, "client_info", clientInfo);
    }

    public RequestCall removeInvisibleRooms(int rEMOVE_TYPE, String ids, Callback callback) {
        // POST sending ids under r_emove_type's type, as one string.
        return request(true, null, "api/v1/removeInvisibleRooms", callback, "r_emove_type", rEMOVE_TYPE, "ids", ids);
    }

    public RequestCall reportAdClick(Context context, com.evmeto.module.base.model.AdvertiseBean advertiseBean, String act, Callback callback) {
        // The ad bean's fields are spread into the form ahead of act.
        return request(true, context, "api/v1/reportAdClick", callback, "advertise_bean", advertiseBean, "act", act);
    }

    public RequestCall reportAdDisplays(Context context, String p1, Callback callback) {
        return request(true, context, "api/v1/reportAdDisplays", callback, "p1", p1);
    }

    public RequestCall reportAdExposure(String areaId, String adid, String apdid, String endtime, Callback callback) {
        // Four string fields, each dropped when null.
        return request(true, null, "api/v1/reportAdExposure", callback, "area_id", areaId, "adid", adid, "apdid", apdid, "endtime", endtime);
    }

    public RequestCall reportBid(String roomId, Callback callback) {
        return request(true, null, "api/v1/reportBid", callback, "room_id", roomId);
    }

    public RequestCall reportBidClick(String bidToken, Callback callback) {
        return request(true, null, "api/v1/reportBidClick", callback, "bid_token", bidToken);
    }

    public RequestCall reportBidExposure(String area_id, String bid, String tid, String end_time, Callback callback) {
        // POST with area_id, bid, tid and end_time.
        return request(true, null, "api/v1/reportBidExposure", callback, "area_id", area_id, "bid", bid, "tid", tid, "end_time", end_time);
    }

    public RequestCall reportBidRoomEnter(String roomId, Callback callback) {
        return request(true, null, "api/v1/reportBidRoomEnter", callback, "room_id", roomId);
    }

    /** Requests the given (ad tracking) url as it is; nothing is parsed. */
    public RequestCall reportClickUrl(String url) {
        // Takes the url as is, bypassing params(), so no host prefix, client_sys or token is
        // added.
        RequestCall call = OkHttpUtils.get().url(url).build();
        call.execute(null);
        return call;
    }

    public RequestCall reportMusicClose(String liveRoomId, Callback callback) {
        return request(true, null, "api/v1/reportMusicClose", callback, "live_room_id", liveRoomId);
    }

    public RequestCall reportMusicPlay(String liveRoomId, String songId, Callback callback) {
        // POST with live_room_id and song_id.
        return request(true, null, "api/v1/reportMusicPlay", callback, "live_room_id", liveRoomId, "song_id", songId);
    }

    public RequestCall reportMusicShow(String liveRoomId, Callback callback) {
        return request(true, null, "api/v1/reportMusicShow", callback, "live_room_id", liveRoomId);
    }

    public RequestCall reportRecommendClick(String bid, String type, String rid, String conId, Callback callback) {
        // reportRecommendShow below sends the same four fields to another path.
        return request(true, null, "api/v1/reportRecommendClick", callback, "bid", bid, "type", type, "rid", rid, "con_id", conId);
    }

    public RequestCall reportRecommendShow(String bid, String type, String rid, String conId, Callback callback) {
        return request(true, null, "api/v1/reportRecommendShow", callback, "bid", bid, "type", type, "rid", rid, "con_id", conId);
    }

    public RequestCall reportShare(String roomId, String r, Callback callback) {
        // POST with room_id and r.
        return request(true, null, "api/v1/reportShare", callback, "room_id", roomId, "r", r);
    }

    public RequestCall reportShareSuccess(Context context, Callback callback) {
        return request(true, context, "api/v1/reportShareSuccess", callback);
    }

    public RequestCall reportVodPoint(String pointId, boolean isShort, Callback callback) {
        // is_short is sent as "true" or "false".
        return request(true, null, "api/v1/reportVodPoint", callback, "point_id", pointId, "is_short", isShort);
    }

    public RequestCall requestAccountVerify(Callback callback) {
        return request(false, null, "api/v1/requestAccountVerify", callback);
    }

    public RequestCall requestActConf(String ids, Callback callback) {
        return request(false, null, "api/v1/requestActConf", callback, "ids", ids);
    }

    public RequestCall requestAdvertise(Context context, java.lang.String[] position, String type, String subType, String act, String p5, String p6, Callback callback) {
        // The position array is joined with commas, e.g. {"x","y"} becomes "x,y". The remaining
        // values are sent as they are.
        return request(false, context, "api/v1/requestAdvertise", callback, "position", position, "type", type, "sub_type", subType, "act", act, "p5", p5, "p6", p6);
    }

    public RequestCall requestAnchorPerform(String inst_id, Callback callback) {
        return request(false, null, "api/v1/requestAnchorPerform", callback, "inst_id", inst_id);
    }

    public RequestCall requestAnchorRankInfo(Context context, String roomId, String cid1, Callback callback) {
        return request(false, context, "api/v1/requestAnchorRankInfo", callback, "room_id", roomId, "cid1", cid1);
    }

    public RequestCall requestAnchorTags(String rid, String cid2, Callback callback) {
        return request(false, null, "api/v1/requestAnchorTags", callback, "rid", rid, "cid2", cid2);
    }

    public RequestCall requestAnchorWonderVideoList(Callback callback) {
        return request(false, null, "api/v1/requestAnchorWonderVideoList", callback);
    }

    public RequestCall requestAudioInvite(String userId, Callback callback) {
        return request(false, null, "api/v1/requestAudioInvite", callback, "user_id", userId);
    }

    public RequestCall requestAuthorizationLogin(Context context, String p1, Callback callback) {
        // GET tagged with the context, with p1.
        return request(false, context, "api/v1/requestAuthorizationLogin", callback, "p1", p1);
    }

    public RequestCall requestAvatarAudit(Context context, Callback callback) {
        return request(false, context, "api/v1/requestAvatarAudit", callback);
    }

    public RequestCall requestCaptureMoment(Callback callback) {
        return request(false, null, "api/v1/requestCaptureMoment", callback);
    }

    public RequestCall requestCateExtraInfo(String cateId, Callback callback) {
        return request(false, null, "api/v1/requestCateExtraInfo", callback, "cate_id", cateId);
    }

    public RequestCall requestCategoryLiveList(Context context, int offset, int limit, String categoryId, Callback callback) {
        // Sends category_id, unlike getCateLiveList's cate_id.
        return request(false, context, "api/v1/requestCategoryLiveList", callback, "offset", offset, "limit", limit, "category_id", categoryId);
    }

    public RequestCall requestComboGiftConfig(Callback callback) {
        return request(false, null, "api/v1/requestComboGiftConfig", callback);
    }

    public RequestCall requestComboGiftInfo(Callback callback) {
        return request(false, null, "api/v1/requestComboGiftInfo", callback);
    }

    public RequestCall requestGamePromote(String type, Callback callback) {
        return request(false, null, "api/v1/requestGamePromote", callback, "type", type);
    }

    public RequestCall requestGiftData(String giftDataId, Callback callback) {
        return request(false, null, "api/v1/requestGiftData", callback, "gift_data_id", giftDataId);
    }

    public RequestCall requestGiftEffectRes(Callback callback) {
        return request(false, null, "api/v1/requestGiftEffectRes", callback);
    }

    public RequestCall requestGiftRankConfig(Callback callback) {
        return request(false, null, "api/v1/requestGiftRankConfig", callback);
    }

    public RequestCall requestGiftWeekRank(String actId, Callback callback) {
        return request(false, null, "api/v1/requestGiftWeekRank", callback, "act_id", actId);
    }

    public RequestCall requestHistoryDanmu(String hashId, Callback callback) {
        return request(false, null, "api/v1/requestHistoryDanmu", callback, "hash_id", hashId);
    }

    public RequestCall requestHistoryList(Context context, Callback callback) {
        return request(false, context, "api/v1/requestHistoryList", callback);
    }

    public RequestCall requestHistoryRooms(Context context, String p1, Callback callback) {
        // GET tagged with the context with p1.
        return request(false, context, "api/v1/requestHistoryRooms", callback, "p1", p1);
    }

    public RequestCall requestInviteReward(Context context, Callback callback) {
        return request(false, context, "api/v1/requestInviteReward", callback);
    }

    public RequestCall requestNewStartConfig(Callback callback) {
        return request(false, null, "api/v1/requestNewStartConfig", callback);
    }

    public RequestCall requestNicknameColors(Callback callback) {
        return request(false, null, "api/v1/requestNicknameColors", callback);
    }

    public RequestCall requestNobleAccount(Callback callback) {
        return request(false, null, "api/v1/requestNobleAccount", callback);
    }

    public RequestCall requestPromoteInfo(String promoteId, Callback callback) {
        return request(false, null, "api/v1/requestPromoteInfo", callback, "promote_id", promoteId);
    }

    public RequestCall requestPromotionGame(String roomId, Callback callback) {
        return request(false, null, "api/v1/requestPromotionGame", callback, "room_id", roomId);
    }

    public RequestCall requestPropData(String roomId, Callback callback) {
        return request(false, null, "api/v1/requestPropData", callback, "room_id", roomId);
    }

    public RequestCall requestPropList(String roomId, Callback callback) {
        return request(false, null, "api/v1/requestPropList", callback, "room_id", roomId);
    }

    public RequestCall requestPushMessage(String p0, Callback callback) {
        return request(false, null, "api/v1/requestPushMessage", callback, "p0", p0);
    }

    public RequestCall requestPushRoomInfo(String jumpTo, Callback callback) {
        return request(false, null, "api/v1/requestPushRoomInfo", callback, "jump_to", jumpTo);
    }

    public RequestCall requestPushVideoInfo(String jumpTo, Callback callback) {
        return request(false, null, "api/v1/requestPushVideoInfo", callback, "jump_to", jumpTo);
    }

    public RequestCall requestQuizConf(Callback callback) {
        return request(false, null, "api/v1/requestQuizConf", callback);
    }

    public RequestCall requestQuizInfoFansConf(Callback callback) {
        return request(false, null, "api/v1/requestQuizInfoFansConf", callback);
    }

    public RequestCall requestRadioRoom(String roomId, Callback callback) {
        return request(false, null, "api/v1/requestRadioRoom", callback, "room_id", roomId);
    }

    public RequestCall requestRankCategories(Callback callback) {
        return request(false, null, "api/v1/requestRankCategories", callback);
    }

    public RequestCall requestRecommendSecondCategories(Callback callback) {
        return request(false, null, "api/v1/requestRecommendSecondCategories", callback);
    }

    public RequestCall requestRemindSwitch(Context context, String type, Callback callback) {
        return request(false, context, "api/v1/requestRemindSwitch", callback, "type", type);
    }

    public RequestCall requestRoomAudioInfo(com.evmeto.module.base.model.RtmpEncryptBean encryptBean, String roomId, Callback callback) {
        return request(false, null, "api/v1/requestRoomAudioInfo", callback, "encrypt_bean", encryptBean, "room_id", roomId);
    }

    public RequestCall getRoomGoodsList(String roomId, String adZoneId, Callback callback) {
        return request(false, null, "api/v1/getRoomGoodsList", callback, "room_id", roomId, "adzone_id", adZoneId);
    }

    public RequestCall requestRoomExtraInfo(Context context, String roomId, Callback callback) {
        return request(false, context, "api/v1/requestRoomExtraInfo", callback, "room_id", roomId);
    }

    public RequestCall requestRoomInfo(String roomId, Callback callback) {
        return request(false, null, "api/v1/requestRoomInfo", callback, "room_id", roomId);
    }

    public RequestCall requestRoomRtmpInfo(com.evmeto.module.base.model.RtmpEncryptBean bean, String roomId, String quality, String line, String netType, Callback callback) {
        // Bean fields first, then room_id, quality, line and net_type.
        return request(false, null, "api/v1/requestRoomRtmpInfo", callback, "bean", bean, "room_id", roomId, "quality", quality, "line", line, "net_type", netType);
    }

    public RequestCall requestRoomsByIds(Context context, String p1, Callback callback) {
        // p1 is sent as given; callers pass the ids already joined.
        return request(false, context, "api/v1/requestRoomsByIds", callback, "p1", p1);
    }

    public RequestCall requestSecondCategories(String id, Callback callback) {
        return request(false, null, "api/v1/requestSecondCategories", callback, "id", id);
    }

    public RequestCall requestSign(Context context, String p1, Callback callback) {
        return request(false, context, "api/v1/requestSign", callback, "p1", p1);
    }

    public RequestCall requestSmsCode(Callback callback) {
        return request(false, null, "api/v1/requestSmsCode", callback);
    }

    public RequestCall requestStationEffect(Context context, Callback callback) {
        return request(false, context, "api/v1/requestStationEffect", callback);
    }

    public RequestCall requestThreeTypes(Context context, String tag_id, Callback callback) {
        // GET tagged with the context with tag_id.
        return request(false, context, "api/v1/requestThreeTypes", callback, "tag_id", tag_id);
    }

    public RequestCall requestTribeConfig(Callback callback) {
        return request(false, null, "api/v1/requestTribeConfig", callback);
    }

    public RequestCall requestTribeInfo(String flag, Callback callback) {
        return request(false, null, "api/v1/requestTribeInfo", callback, "flag", flag);
    }

    public RequestCall requestUserInfo(Context context, Callback callback) {
        return request(false, context, "api/v1/requestUserInfo", callback);
    }

    public RequestCall requestVideoAuthorInfo(String authorId, Callback callback) {
        return request(false, null, "api/v1/requestVideoAuthorInfo", callback, "author_id", authorId);
    }

    public RequestCall requestVideoFollowRedStatus(Callback callback) {
        return request(false, null, "api/v1/requestVideoFollowRedStatus", callback);
    }

    public RequestCall requestVideoFollowStatus(String authorId, Callback callback) {
        return request(false, null, "api/v1/requestVideoFollowStatus", callback, "author_id", authorId);
    }

    public RequestCall requestVideoRank(String cid, Callback callback) {
        return request(false, null, "api/v1/requestVideoRank", callback, "cid", cid);
    }

    public RequestCall requestVodGiftExtraInfo(String hashId, Callback callback) {
        return request(false, null, "api/v1/requestVodGiftExtraInfo", callback, "hash_id", hashId);
    }

    public RequestCall requestVodRecomList(String hashId, Callback callback) {
        return request(false, null, "api/v1/requestVodRecomList", callback, "hash_id", hashId);
    }

    public RequestCall requestWatchHistory(Context context, Callback callback) {
        return request(false, context, "api/v1/requestWatchHistory", callback);
    }

    public RequestCall requestZmCertification(String realName, String identNumber, String serviceUrl, Callback callback) {
        // A GET, so real_name, ident_number and service_url are added as query parameters.
        return request(false, null, "api/v1/requestZmCertification", callback, "real_name", realName, "ident_number", identNumber, "service_url", serviceUrl);
    }

    public RequestCall search(Context context, String p1, int offset, int limit, int p4, int p5, Callback callback) {
        // p1, offset, limit, p4 and p5 in that order, tagged with the context.
        return request(false, context, "api/v1/search", callback, "p1", p1, "offset", offset, "limit", limit, "p4", p4, "p5", p5);
    }

    public RequestCall sendAppDownloadDot(String gameUUID, String gameName, String gameUrl, String eventSrc, String type, String duration, String oldVersion, String newVersion, String error_msg, Callback callback) {
        // Nine POST fields, each dropped when its argument is null.
        return request(true, null, "api/v1/sendAppDownloadDot", callback, "game_uuid", gameUUID, "game_name", gameName, "game_url", gameUrl, "event_src", eventSrc, "type", type, "duration", duration, "old_version", oldVersion, "new_version", newVersion, "error_msg", error_msg);
    }

    public RequestCall sendGift(Context context, String id, String ownerUid, String roomId, Callback callback) {
        // POST tagged with the context with id, owner_uid and room_id.
        return request(true, context, "api/v1/sendGift", callback, "id", id, "owner_uid", ownerUid, "room_id", roomId);
    }

    public RequestCall sendProp(tv.douyu.model.bean.SendPropParamBean paramBean, Callback callback) {
        // The bean's fields become the form; param_bean itself is not sent.
        return request(true, null, "api/v1/sendProp", callback, "param_bean", paramBean);
    }

    /** Requests the given (ad tracking) url as it is; nothing is parsed. */
    public RequestCall sendTrackingUrl(String url) {
        // Like reportClickUrl: a raw GET with nothing added.
        RequestCall call = OkHttpUtils.get().url(url).build();
        call.execute(null);
        return call;
    }

    public RequestCall setRemindSwitch(Context context, String stat, Callback callback) {
        return request(true, context, "api/v1/setRemindSwitch", callback, "stat", stat);
    }

    public RequestCall setRoomRemind(Context context, String id, String status, Callback callback) {
        return request(true, context, "api/v1/setRoomRemind", callback, "id", id, "status", status);
    }

    public RequestCall startPromotion(String p0, String predictNum, Callback callback) {
        // POST with p0 and predict_num.
        return request(true, null, "api/v1/startPromotion", callback, "p0", p0, "predict_num", predictNum);
    }

    public RequestCall stopPromotion(String type, Callback callback) {
        return request(true, null, "api/v1/stopPromotion", callback, "type", type);
    }

    public RequestCall submitCpsPromoteApp(String appName, String packageName, Callback callback) {
        // POST with app_name and package_name.
        return request(true, null, "api/v1/submitCpsPromoteApp", callback, "app_name", appName, "package_name", packageName);
    }

    public RequestCall submitGeeTestValidate(String p0, String resource, String challenge, String validate, String seccode, Callback callback) {
        // POST with p0, resource and the three captcha results.
        return request(true, null, "api/v1/submitGeeTestValidate", callback, "p0", p0, "resource", resource, "challenge", challenge, "validate", validate, "seccode", seccode);
    }

    public RequestCall submitLiveNotice(String notice, Callback callback) {
        return request(true, null, "api/v1/submitLiveNotice", callback, "notice", notice);
    }

    public RequestCall submitZmCertification(String realName, String identNumber, String token, java.io.File idImageFile, String p, Callback callback) {
        // A non-null token argument is kept and the user's is not added; a null one is skipped, so
        // the user's token fills in. The image goes as a multipart part named after the file.
        return request(true, null, "api/v1/submitZmCertification", callback, "real_name", realName, "ident_number", identNumber, "token", token, "id_image_file", idImageFile, "p", p);
    }

    public RequestCall unbindAccount(String type, Callback callback) {
        // POST with type.
        return request(true, null, "api/v1/unbindAccount", callback, "type", type);
    }

    public RequestCall uncollectVideo(String pendingCollectPointId, Callback callback) {
        return request(true, null, "api/v1/uncollectVideo", callback, "pending_collect_point_id", pendingCollectPointId);
    }

    public RequestCall unfollowAuthor(String authorUid, Callback callback) {
        return request(true, null, "api/v1/unfollowAuthor", callback, "author_uid", authorUid);
    }

    public RequestCall unfollowRoom(Context context, String room_id, Callback callback) {
        return request(true, context, "api/v1/unfollowRoom", callback, "room_id", room_id);
    }

    public RequestCall unfollowVideoAuthor(String aid, Callback callback) {
        // Sends aid, where followVideoAuthor sends author_id.
        return request(true, null, "api/v1/unfollowVideoAuthor", callback, "aid", aid);
    }

    public RequestCall unpraiseVideo(String pendingPraisePointId, Callback callback) {
        return request(true, null, "api/v1/unpraiseVideo", callback, "pending_praise_point_id", pendingPraisePointId);
    }

    public RequestCall updateFansBadge(String rid, String p1, Callback callback) {
        // POST with rid and p1.
        return request(true, null, "api/v1/updateFansBadge", callback, "rid", rid, "p1", p1);
    }

    public RequestCall updateRemindSwitch(Context context, String type, Callback callback) {
        return request(true, context, "api/v1/updateRemindSwitch", callback, "type", type);
    }

    public RequestCall uploadLog(String info, java.io.File zipFile, Callback callback) {
        // The zip goes as a file part with info as a form field.
        return request(true, null, "api/v1/uploadLog", callback, "info", info, "zip_file", zipFile);
    }

    public RequestCall uploadReport(Context context, java.io.File file, String picName, String roomId, String reportContent, String qqNumber, String verifyCode, String reportReason, Callback callback) {
        // The picture goes as a file part; the rest are form fields, tagged with the context.
        return request(true, context, "api/v1/uploadReport", callback, "file", file, "pic_name", picName, "room_id", roomId, "report_content", reportContent, "qq_number", qqNumber, "verify_code", verifyCode, "report_reason", reportReason);
    }

    public RequestCall verifyNickName(Context context, String nickName, Callback callback) {
        // POST tagged with the context with nick_name.
        return request(true, context, "api/v1/verifyNickName", callback, "nick_name", nickName);
    }

    public RequestCall verifyNickNameGeeTest(String nickName, String challenge, String validate, String seccode, String ip, Callback callback) {
        // POST with nick_name, the captcha results and ip.
        return request(true, null, "api/v1/verifyNickNameGeeTest", callback, "nick_name", nickName, "challenge", challenge, "validate", validate, "seccode", seccode, "ip", ip);
    }

    public RequestCall verifyRoomAudioInfo(String roomId, Callback callback) {
        return request(true, null, "api/v1/verifyRoomAudioInfo", callback, "room_id", roomId);
    }

    public RequestCall verifyRoomRtmpInfo(String roomId, String resolution, String line, String isWangkaFlag, Callback callback) {
        // POST with room_id, resolution, line and is_wangka_flag.
        return request(true, null, "api/v1/verifyRoomRtmpInfo", callback, "room_id", roomId, "resolution", resolution, "line", line, "is_wangka_flag", isWangkaFlag);
    }

    /** 贵族配置: data 为各等级的 NobleConfigBean 列表和续费提醒天数. */
    public RequestCall getNobleConfig(Callback callback) {
        // GET with only the shared fields.
        return request(false, null, "api/v1/getNobleConfig", callback);
    }

    /** 贵族标识: data 为等级到 NobleSymbolBean 的对象. */
    public RequestCall getNobleSymbols(Callback callback) {
        // GET with no own parameters.
        return request(false, null, "api/v1/getNobleSymbols", callback);
    }

    /** 贵族开通特效: data 为 NobleOpenEffectBean 列表. */
    public RequestCall getNobleOpenEffects(Callback callback) {
        // GET with only client_sys and the token.
        return request(false, null, "api/v1/getNobleOpenEffects", callback);
    }
}
