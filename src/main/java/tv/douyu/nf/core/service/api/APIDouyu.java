/*
 * Declares the Retrofit endpoints of the main service and the base URLs that DouyuServiceAdapter
 * chooses between. ServiceManager turns the interface into a proxy whose methods return
 * Observable<String>, so each call yields the raw response body as text when subscribed. Relative
 * paths resolve against the chosen base URL. Interceptors add client_sys and headers, while aid,
 * time, auth, token and sign values are passed by callers as query parameters. Retrofit leaves out
 * a @Query or @Field whose value is null, and throws for a null @Path value.
 */
package tv.douyu.nf.core.service.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface APIDouyu {

    /**
     * Each base URL ends in '/', which Retrofit requires of a base URL; relative endpoint paths
     * are then appended after it.
     */
    public static final String CAPI_URL = "https://capi.mediacdn.example/";
    public static final String LIVE_URL = "https://live.webhost.example/";
    public static final String WWW_URL = "https://www.webhost.example/";

    /**
     * Plain http, unlike the other hosts.
     */
    public static final String MESSAGE_URL = "http://www.onReceiveMessage.webhost.example/";

    public static final String WWW_DEV_URL = "https://wwwdev.webhost.example/";

    /**
     * Takes no arguments; only the interceptor-added client_sys query and headers go with it.
     */
    @GET("wb_share/config")
    Observable<String> getShareConfig();

    /**
     * Marked deprecated; callers still compile but get a warning.
     */
    @Deprecated
    @GET("api/v1/live/Roomlist/getRecommendRoomListAction")
    Observable<String> getRecommendRoomList(@Query("offset") int offset, @Query("limit") int limit);


    /**
     * The int path value is sent in decimal, e.g. type 2 gives "api/v1/ncpmApi/inbox/2".
     */
    @GET("api/v1/ncpmApi/inbox/{type}")
    Observable<String> getInboxMessages(@Path("type") int type, @Query("page") int page, @Query("token") String token);

    /**
     * aid and time are ordinary query parameters here; DouyuServiceAdapter adds no such headers,
     * so the caller must fill them.
     */
    @GET("api/v1/getVerticalRoom")
    Observable<String> getVerticalRooms(@Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("time") String time);

    @GET("api/v1/getExpRule/{ExpRule}")
    Observable<String> getExpRule(@Path("ExpRule") int levelName, @Query("aid") String aid, @Query("time") String time);


    @GET("api/v1/slide/{slide_size}")
    Observable<String> getSlideRooms(@Path("slide_size") int size, @Query("version") String version, @Query("aid") String aid, @Query("time") String time);

    /**
     * The sign value is made by the caller; this interface computes no signature for it.
     */
    @GET("api/app_api/set_data")
    Observable<String> setAppData(@Query("adid") int id, @Query("appid") String appId, @Query("devid") String devId, @Query("key") String key, @Query("ostype") int ostype, @Query("osversion") String osVersion, @Query("time") String time, @Query("userid") String userid, @Query("sign") String sign);

    @GET("api/v1/getThreeCate")
    Observable<String> getThreeCategories(@Query("tag_id") String tagId);

    @Deprecated
    @GET("api/v1/live/{id}")
    Observable<String> getLiveRoomsById(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);


    /**
     * Retrofit percent-encodes path values by default, so a query like "a b" becomes "a%20b" in
     * the path segment.
     */
    @GET("api/v1/searchNew/{queryText}/{order}")
    Observable<String> searchRooms(@Path("queryText") String queryString, @Path("order") int order, @Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("time") String time);

    @Deprecated
    @GET("api/v1/getColumnRoom/{cate_id}")
    Observable<String> getColumnRooms(@Path("cate_id") String cateId, @Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("time") String time);

    @GET("api/v1/jdswitch")
    Observable<String> getJdSwitch(@Query("aid") String aid, @Query("time") String time);

    @GET
    Observable<String> getRoomsByUrl(@Url String url, @Query("cate1_id") String cate1_id, @Query("offset") int offset, @Query("limit") int limit, @Query("action") String action);

    /**
     * @param longitude 经度
     * @param latitude  纬度
     */
    @GET("api/applivecompanion/getNearbyAnchor")
    Observable<String> getNearbyAnchors(@Query("longitude") String longitude, @Query("latitude") String latitude, @Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("time") String time, @Query("auth") String auth);

    @GET("api/dy_mobilepay/getproportion")
    Observable<String> getPayProportion(@Query("aid") String aid, @Query("time") String time, @Query("auth") String auth);

    @GET("api/dy_mobilepay/member_pay_info")
    Observable<String> getMemberPayInfo(@Query("token") String token, @Query("aid") String aId, @Query("time") String time, @Query("auth") String auth);

    /**
     * @param longitude 经度
     * @param latitude  纬度
     */
    @GET("api/applivecompanion/getNearbyAnchorNew")
    Observable<String> getNearbyAnchorsNew(@Query("auth") String auth, @Query("cate1_id") String cate1Id,
                                           @Query("cate2_id") String cate2Id, @Query("cate3_id") String cate3Id,
                                           @Query("longitude") double longitude, @Query("latitude") double latitude,
                                           @Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid,
                                           @Query("time") String time);

    /**
     * The room id is a path segment; support_pwd and ne are left out when null.
     */
    @GET("api/v1/room/{id}")
    Observable<String> getRoomDetail(@Path("id") String roomId, @Query("auth") String auth, @Query("aid") String aid,
                                     @Query("time") String time, @Query("support_pwd") String supportPwd,
                                     @Query("ne") String ne);

    /**
     * Paths starting with "lapi/" also resolve under the chosen base URL, not under a separate
     * host.
     */
    @GET("lapi/sign/appapi/click")
    Observable<String> reportClick(@Query("adid") String adid, @Query("posid") String posid,
                                   @Query("roomid") String roomId, @Query("proid") String proid,
                                   @Query("aid") String aid, @Query("time") String time,
                                   @Query("auth") String auth);

    @GET("api/v1/qie")
    Observable<String> getQieRooms(@Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("time") String time);

    @Deprecated
    @GET("api/v1/live/{tagId}")
    Observable<String> getLiveRoomsByTag(@Path("tagId") String tagId, @Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("time") String time);

    @GET("api/v1/timestamp")
    Observable<String> getServerTimestamp(@Query("aid") String aid, @Query("time") String time);

    /**
     * The third argument, named params, is sent as the time query parameter.
     */
    @GET("api/v1/appIcon")
    Observable<String> getAppIcons(@Query("type") String type, @Query("aid") String aid, @Query("time") String params);

    /**
     * The argument named gid is sent as the aid query parameter.
     */
    @GET("api/dy_mobilepay/pay_goods/android")
    Observable<String> getPayGoods(@Query("token") String token, @Query("aid") String gid, @Query("time") String time, @Query("auth") String auth);

    /**
     * 检查升级
     */
    @GET("api/android/check_update/1")
    Observable<String> checkUpdate(@Query("version") int version, @Query("channel") int channel, @Query("aid") String aid, @Query("time") String time);

    @GET("api/v1/getColumnTitle")
    Observable<String> getColumnTitle(@Query("aid") String aid, @Query("time") String time);

    /**
     * 获取勋章信息
     */
    @GET("api/v1/gethonorimg/")
    Observable<String> getHonorImage(@Query("level") String level, @Query("aid") String aid, @Query("time") String time);

    @GET("lapi/live/app/getVerticalInfo/{roomId}")
    Observable<String> getVerticalInfo(@Path("roomId") String roomId, @Query("aid") String aid,
                                       @Query("time") String time, @Query("auth") String auth);

    @Deprecated
    @GET("api/v1/live")
    Observable<String> getLiveRooms(@Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("time") String time);

    @Deprecated
    @GET("api/v1/getColumnList")
    Observable<String> getColumnList(@Query("aid") String aid, @Query("time") String time);

    @GET("api/dy_mobilepay/getpaymemo")
    Observable<String> getPayMemo(@Query("aid") String aid, @Query("time") String time, @Query("auth") String auth);

    /**
     * 获取大数据直播间
     */
    @GET("api/v1/getbigDataRoom")
    Observable<String> getBigDataRooms(@Query("token") String token, @Query("aid") String aId, @Query("time") String time, @Query("auth") String auth);

    @GET("api/v1/station_effect")
    Observable<String> getStationEffect(@Query("aid") String aid, @Query("time") String time);

    @GET("lapi/live/app/reward")
    Observable<String> getRewardInfo(@Query("aid") String aid, @Query("time") String time, @Query("auth") String auth);

    /**
     * 获取热门分类
     */
    @GET("api/v1/getHotCate")
    Observable<String> getHotCategories(@Query("token") String token, @Query("aid") String aid, @Query("time") String time, @Query("auth") String auth);

    @GET("api/android/get_list_bd")
    Observable<String> getBdList(@Query("aid") String aid, @Query("time") String time);

    @GET("api/v1/getBusinessSupport")
    Observable<String> getBusinessSupport(@Query("roomId") String roomId, @Query("aid") String aid, @Query("time") String time);

    /**
     * Carries devid, time, type and sign but no aid.
     */
    @GET("api/app_api/get_app_list")
    Observable<String> getAppList(@Query("devid") String devid, @Query("time") String time, @Query("type") String type, @Query("sign") String sign);

    @GET("api/v1/followremindinfo")
    Observable<String> getFollowRemindInfo(@Query("aid") String aid, @Query("time") String time);

    @Deprecated
    @GET("api/v1/getThreeList")
    Observable<String> getThreeList(@Query("cate_id") String cate_id, @Query("offset") String offset, @Query("limit") String limit);

    @GET("api/android/getCpsSwitch")
    Observable<String> getCpsSwitch(@Query("aid") String aid, @Query("time") String time);

    @GET("api/v1/getColumnDetail")
    Observable<String> getColumnDetail(@Query("shortName") String shortName, @Query("aid") String aid, @Query("time") String time);

    /**
     * 获取未登录时的推荐房间
     */
    @GET("api/v1/nologinrecommroom")
    Observable<String> getNoLoginRecommendRooms(@Query("aid") String aid, @Query("time") String time);

    @GET("api/v1/getHotRoom/{callId}")
    Observable<String> getHotRoom(@Path("callId") String type, @Query("aid") String aid, @Query("time") String time);

    @GET("api/v1/getClientFace")
    Observable<String> getClientFace(@Query("aid") String aid, @Query("time") String time);

    @GET("api/v1/nc_share_reward")
    Observable<String> getShareReward(@Query("token") String token, @Query("aid") String ide, @Query("time") String time);

    @GET("api/android/getRankList")
    Observable<String> getRankList(@Query("aid") String aid, @Query("time") String time);

    /**
     * 查询签到状态
     */
    @FormUrlEncoded
    @POST("lapi/sign/appapi/getinfo")
    Observable<String> getSignInfo(@Query("token") String token, @Field("posid") String posid, @Field("roomid") String roomId);

    @GET("api/android/getCpsPackList")
    Observable<String> getCpsPackList(@Query("aid") String aid, @Query("time") String time);

    /**
     * 查询签到状态
     */
    @FormUrlEncoded
    @POST("lapi/sign/appapi/getinfo")
    Observable<String> getSignInfoDetail(@Query("token") String token, @Field("posid") String posid, @Field("roomid") String roomId);

    /**
     * 获取房间等级申请相关内容
     */
    @GET("api/applivecompanion/getRoomApplyLevel")
    Observable<String> getRoomApplyLevel(@Query("aid") String aid, @Query("time") String time);

    /**
     * Takes only uid and token, with no aid or time.
     */
    @GET("api/v1/getTaskNum")
    Observable<String> getTaskNum(@Query("uid") String uid, @Query("token") String token);

    /**
     * 获取私人消息
     */
    @GET("api/v1/getPrivateMessage")
    Observable<String> getPrivateMessages(@Query("uid") String uid, @Query("token") String token);

    /**
     * 私信阅读
     */
    @GET("api/v1/ncpmApi/view/{id}")
    Observable<String> getInboxMessageView(@Path("id") String id, @Query("token") String token);

}
