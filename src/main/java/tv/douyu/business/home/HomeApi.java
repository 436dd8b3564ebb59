/*
 * Retrofit service declaration for the home screen: each method maps to one HTTP endpoint and
 * returns an RxJava Observable that emits the parsed response. Every call passes the target server
 * as the "host" query parameter, and calls tied to a user add a "token" query parameter. Paging
 * uses offset and limit, sent as query values in most calls and as path segments for the audio
 * room list. Calls typed Observable<String> emit the response as a string rather than as a bean.
 */
package tv.douyu.business.home;

import com.evmeto.module.base.model.FollowStatusBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import tv.douyu.business.home.live.rec.bean.LiveRecListBean;
import tv.douyu.business.home.live.rec.bean.RecCardListBean;
import tv.douyu.model.bean.BeautyInfoBean;
import tv.douyu.model.bean.ContestBean;
import tv.douyu.model.bean.CustomHomeConfig;
import tv.douyu.model.bean.GamePromoteBean;
import tv.douyu.model.bean.HomeFindActBean;
import tv.douyu.model.bean.MainRankBean;
import tv.douyu.model.bean.RecoBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.bean.GetSubscribeActivityBean;
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.Room;

public interface HomeApi {
    /**
     * Emits the first-level columns, which HomeDataTransUtil.toGame can map into Game objects.
     */
    @GET("live/Cate/getTabCate1List")
    Observable<List<Column>> getTabCateList(@Query("host") String server);

    @GET("Live/Subactivity/getActivityList")
    Observable<GetSubscribeActivityBean> getActivityList(@Query("host") String server,
                                                         @Query("cid2") String cid2);

    /**
     * Pages the recommendation feed; HomeDataTransUtil.addRecRoomPairs pairs the emitted list into
     * rows.
     */
    @GET("mgapi/livenc/home/getRecList")
    Observable<List<LiveRecListBean>> getRecList(@Query("host") String server,
                                                 @Query("token") String token,
                                                 @Query("offset") int offset,
                                                 @Query("limit") int limit);

    /**
     * Five path values fill one URL; for example cateType "1", cateId "20", offset 0, limit 20 and
     * clientSys "android" give gv2api/rkc/roomlist/1_20/0/20/android.
     */
    @GET("gv2api/rkc/roomlist/{cateType}_{cateId}/{offset}/{limit}/{client_sys}")
    Observable<LiveRoomsBean> getAudioLiveRooms(@Path("cateType") String cateType,
                                          @Path("cateId") String cateId,
                                          @Path("offset") int offset,
                                          @Path("limit") int limit,
                                          @Path("client_sys") String clientSys,
                                          @Query("host") String server);

    /**
     * Needs the user token, and action_id names the activity whose subscription is checked.
     */
    @GET("lapi/subscribe/user/isSub")
    Observable<String> checkSubscribeStatus(@Query("host") String server,
                                            @Query("token") String token,
                                            @Query("action_id") String actionId);


    /**
     * ban_type and ban_content are sent as given, as query values of a GET.
     */
    @GET("mgapi/livenc/user/banUninterestedInfo")
    Observable<String> banUninterested(@Query("host") String server,
                                       @Query("token") String token,
                                       @Query("ban_type") String ban_type,
                                       @Query("ban_content") String ban_content);


    /**
     * The coordinates go as decimal query values next to the three category ids and the paging
     * pair, while auth, aid and time are passed through unchanged.
     */
    @GET("api/applivecompanion/getNearbyAnchorNew")
    Observable<List<Room>> getNearbyAnchors(@Query("auth") String auth,
                                           @Query("cate1_id") String cate1Id,
                                           @Query("cate2_id") String cate2Id,
                                           @Query("cate3_id") String cate3Id,
                                           @Query("longitude") double longitude,
                                           @Query("latitude") double latitude,
                                           @Query("offset") int offset,
                                           @Query("limit") int limit,
                                           @Query("aid") String aid,
                                           @Query("time") String time,
                                           @Query("host") String server);

    /**
     * Unlike getRecList, paging and the first flag are strings here, so the caller formats them.
     */
    @GET("live/gameschedule/getContestList")
    Observable<ContestBean> getContestList(@Query("gcid") String gcid,
                                           @Query("gid") String gid,
                                           @Query("offset") String offset,
                                           @Query("limit") String limit,
                                           @Query("first") String first,
                                           @Query("host") String server);

    /**
     * The slide number is part of the fixed path, so only host varies.
     */
    @GET("slide/6")
    Observable<List<RecoBean>> getRecoSlides(@Query("host") String server);

    /**
     * Emits the card list whose pos values HomeDataTransUtil uses to place cards among the room
     * rows.
     */
    @GET("mgapi/livenc/home/getRecCardList")
    Observable<List<RecCardListBean>> getRecCardList(@Query("host") String host,
                                                     @Query("token") String token);

    /**
     * Form-encoded POST in which host and token stay in the URL query and rids goes in the request
     * body.
     */
    @FormUrlEncoded
    @POST("lapi/member/follow/checkStatus")
    Observable<List<FollowStatusBean>> getFollowStatus(@Query("host") String host,
                                                         @Query("token") String token,
                                                         @Field("rids") String rids);

    /**
     * Static JSON resource fetched by path; only host varies.
     */
    @GET("resource/common/mobile/homecustomcate.json")
    Observable<CustomHomeConfig> getCustomHomeConfig(@Query("host") String host);

    /**
     * cate2_id picks which second-level categories come back, and HomeDataTransUtil.toGameBean
     * maps each one.
     */
    @GET("live/cate/mGetCate2")
    Observable<List<SecondCategory>> getSecondCategories(
            @Query("host") String host,
            @Query("cate2_id") String cate2Id
    );

    /**
     * Same query shape as checkSubscribeStatus but on the contest path, with the parameters in a
     * different order.
     */
    @GET("lapi/subscribe/contest/isSub")
    Observable<String> getContestOrderStatus(@Query("action_id") String actionId,
                                             @Query("token") String token,
                                             @Query("host") String host);

    @GET("resource/cateToApp/id.json")
    Observable<BeautyInfoBean> getBeautyInfo(@Query("host") String server);

    /**
     * cid2 selects the category whose anchor rank list is fetched.
     */
    @GET("live/Rank/getHomeAnchorRank")
    Observable<List<MainRankBean>> getMainRank(@Query("cid2") String cid2,
                                                     @Query("host") String server);

    /**
     * 获取首页活动
     */
    @GET("live/Home/getHomeActive")
    Observable<HomeFindActBean> getHomeFindActs(@Query("offset") String offset,
                                              @Query("limit") String limit,
                                              @Query("host") String server);

    /**
     * 获取游戏推广广告
     */
    @GET("Mgame/Promotionad/getPromo")
    Observable<List<GamePromoteBean>> getGamePromotes(@Query("pos") String pos,
                                                        @Query("host") String host);

}
