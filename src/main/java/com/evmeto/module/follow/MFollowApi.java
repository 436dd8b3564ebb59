package com.evmeto.module.follow;

import com.evmeto.module.base.model.FollowStatusBean;
import com.evmeto.module.base.model.LiveRemindBean;
import com.evmeto.module.base.model.VideoRemindBean;
import com.evmeto.module.follow.model.bean.FollowBean;
import com.evmeto.module.follow.model.bean.SubscribeAuthorBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 获取我的订阅接口
 */

public interface MFollowApi {

    /**
     * 取消直播关注。
     * @param rid 房间号
     */
    @FormUrlEncoded
    @POST("livenc/user/followCancel")
    Observable<String> cancelFollow(@Query("host") String host, @Query("token") String token, @Field("rid") String rid);



    /**
     * 直播取消关注(多个),批量取消关注
     * @param rids 房间号列表
     */
    @FormUrlEncoded
    @POST("livenc/user/followCancelMany")
    Observable<String> cancelFollowMany(@Query("host") String host, @Query("token") String token, @Field("rids") String rids);





    /**
     * 关注多个直播间
     */
    @FormUrlEncoded
    @POST("livenc/user/followMany")
    Observable<String> followMany(@Query("host") String host, @Query("token") String token, @Field("rids") String rids);

    /**
     * 添加直播提醒
     */
    @FormUrlEncoded
    @POST("livenc/user/followAddRemind")
    Observable<LiveRemindBean> addLiveRemind(@Query("host") String hostApi, @Query("token") String timestamp, @Field("rid") String sign);

    /**
     * 添加录播提醒
     */
    @FormUrlEncoded
    @POST("videonc/myfollow/addFollowRemind")
    Observable<VideoRemindBean> addVideoRemind(@Query("host") String hostApi, @Query("token") String parames, @Field("up_id") String bigDataCode);


    /**
     * 取消录播关注
     */
    @FormUrlEncoded
    @POST("Videonc/Myfollow/cancelFollow")
    Observable<String> cancelVideoFollow(@Query("host") String host, @Query("token") String token, @Field("up_id") String rid);

    /**
     * 是否关注
     */
    @FormUrlEncoded
    @POST("Videonc/Myfollow/isFollow")
    Observable<String> isFollow(@Query("host") String hostApi, @Query("token") String parames, @Field("up_id") String up_id);

    /**
     * 获取提醒列表
     */
    @FormUrlEncoded
    @POST("remind_list")
    Observable<List<FollowBean>> getRemindList(@Query("host") String hostApi, @Query("token") String parames, @Field("offset") String start, @Field("limit") String limit);

    /**
     * Video获取UP订阅列表
     */
    @FormUrlEncoded
    @POST("Videonc/Myfollow/getFollowAuthList")
    Observable<List<SubscribeAuthorBean>> getSubscribeAuthors(@Query("host") String hostApi, @Query("token") String parames, @Field("offset") String start, @Field("limit") String limit);

    /**
     * 获取是否关注直播间
     */
    @FormUrlEncoded
    @POST("lapi/member/follow/checkStatus")
    Observable<List<FollowStatusBean>> getFollowStatus(@Query("host") String hostApi, @Query("token") String parames, @Field("rids") String rids);


}
