/*
 * Declares the video HTTP endpoints for Retrofit, and each method returns an rx Observable that
 * yields the parsed response bean or list. Every call sends host as a query parameter. Calls tied
 * to a user also send token in the query string, and list calls page with limit and offset. The
 * form-encoded POSTs put their ids in the request body through @Field, which Retrofit accepts only
 * on methods marked @FormUrlEncoded. Paths without a leading slash resolve against the full base
 * URL, including its path. praiseVideo and cancelPraiseVideo post to the same endpoint, so only
 * the option value the caller passes tells them apart.
 */
package tv.douyu.vod;

import com.evmeto.module.base.model.VideoRemindBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import tv.douyu.model.bean.BannerBean;
import tv.douyu.model.bean.ComicsInfoBean;
import tv.douyu.model.bean.PraiseBean;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.UpBean;
import tv.douyu.model.bean.VideoCate1Bean;
import tv.douyu.model.bean.VideoCate2Bean;
import tv.douyu.model.bean.VideoCommentListBean;
import tv.douyu.model.bean.VideoListNewBean;
import tv.douyu.model.bean.VideoMainListBean;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodFollowBean;
import tv.douyu.model.bean.VodListBean;
import tv.douyu.model.bean.VodRankInfoBean;
import tv.douyu.model.bean.VodTaskBean;
import tv.douyu.vod.model.bean.VodGodEditCateBean;
import tv.douyu.vod.model.bean.VodShareBean;

/**
 * 新视频接口
 */

public interface MVideoApi {

    //新视频推荐banner列表
    @GET("video/caterecom/getCateRecomBannerList")
    Observable<List<BannerBean>> getCateRecomBannerList(@Query("host") String host, @Query("cate_id") String cate_id);

    //视频首页分类列表（一级分类）
    @GET("Video/cate/getVideoAllCate")
    Observable<List<VideoCate1Bean>> getVideoAllCate(@Query("host") String host);

    //推荐视频列表（视频首页，包含分类列表）
    @GET("mgapi/vodnc/front/vodlist/allCateVodList")
    Observable<VideoMainListBean> getAllCateVodList(@Query("host") String host, @Query("limit") int limit, @Query("offset") int offset, @Query("token") String token);

    //带话题进入视频列表
    @GET("video/ShortVideo/getTopicVodList")
    Observable<VideoListNewBean> getTopicVodList(@Query("host") String host, @Query("tid") String tid, @Query("action") String action, @Query("limit") int limit, @Query("offset") int offset);

    //视频详情页推荐视频列表
    @GET("video/caterecom/getVideoCateList")
    Observable<VideoMainListBean> getVideoCateList(@Query("host") String host, @Query("cate2_id") String cate2_id, @Query("action") String action, @Query("limit") int limit, @Query("offset") int offset);

    //话题详情
    @GET("video/ShortVideo/getTopicInfo")
    Observable<TopicBean> getTopicInfo(@Query("host") String host, @Query("tid") String tid);

    //订阅视频列表
    @GET("videonc/Myfollow/getSubDynamicVodList")
    Observable<VodFollowBean> getSubDynamicVodList(@Query("host") String host, @Query("token") String token, @Query("cid2") String cate2_id, @Query("limit") int limit, @Query("offset") int offset);

    //订阅视频列表 获取订阅主播列表
    @GET("videonc/Myfollow/getSubUpList")
    Observable<List<UpBean>> getSubUpList(@Query("host") String host, @Query("token") String token, @Query("limit") int limit, @Query("offset") int offset);

    //订阅推荐-视频
    @GET("videonc/videolist/getvsl")
    Observable<List<VodDetailBean>> getFollowRecomVideoList(@Query("host") String host, @Query("token") String token, @Query("offset") int offset, @Query("limit") int limit);

    //订阅推荐-推荐主播
    @GET("video/home/getRecomUpList")
    Observable<List<UpBean>> getRecomUpList(@Query("host") String host);


    //分类下推荐主播
    @GET("video/caterecom/getCateRecomUpList")
    Observable<List<UpBean>> getCateRecomUpList(@Query("host") String host, @Query("cate_id") String cate_id, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * The leading slash makes Retrofit resolve this path from the root of the base URL's host,
     * dropping any path the base URL has, unlike the relative paths around it; it fetches the
     * details of one video by vid.
     */
    @GET("/video/videoinfo/getVerInfo")
    Observable<VodDetailBean> getVideoInfo(@Query("host") String host, @Query("vid") String vid);

    //添加常看主播
    @FormUrlEncoded
    @POST("videonc/myfollow/addFollowRemind")
    Observable<VideoRemindBean> addFollowRemind(@Query("host") String host, @Query("token") String token, @Field("up_id") String up_id);

    //取消常看主播
    @FormUrlEncoded
    @POST("Videonc/Myfollow/cancelFollow")
    Observable<VideoRemindBean> cancelFollow(@Query("host") String host, @Query("token") String token, @Field("up_id") String up_id);

    //点赞
    @FormUrlEncoded
    @POST("Videonc/User/upDownVideo")
    Observable<PraiseBean> praiseVideo(@Query("host") String host, @Query("token") String token, @Field("point_id") String point_id, @Field("option") int option);

    //取消点赞
    @FormUrlEncoded
    @POST("Videonc/User/upDownVideo")
    Observable<PraiseBean> cancelPraiseVideo(@Query("host") String host, @Query("token") String token, @Field("point_id") String point_id, @Field("option") int option);

    /**
     * 获取视频评论列表
     *
     * @param vid    视频id
     * @param offset 偏移量
     * @param limit  获取的数量
     */
    @GET("video/comment/getComment")
    Observable<VideoCommentListBean> getComment(@Query("host") String host, @Query("vid") String vid, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Returns the stream response for one video: vid and nt travel in the form body, while host
     * and token stay in the query string.
     */
    @FormUrlEncoded
    @POST("videonc/Stream/getAppPlayer")
    Observable<VideoStreamResp> getAppPlayerStream(@Query("host") String host, @Query("token") String token, @Field("vid") String vid, @Field("nt") String nt);

    //获取二级分类列表
    @GET("mgapi/vodnc/front/cate/recomCate2")
    Observable<List<VideoCate2Bean>> getRecomCate2(@Query("host") String host, @Query("token") String token);


    /**
     * Takes only host and lives under the Live path rather than the video paths around it; it
     * returns a single config bean, not a list.
     */
    @GET("Live/SecondElement/getConfig")
    Observable<ComicsInfoBean> getComicsConfig(@Query("host") String host);

    //第二版 分类列表
    @GET("mgapi/vodnc/front/vodlist/cate2VodList")
    Observable<VideoMainListBean> getCate2VodList(@Query("host") String host, @Query("cate2_id") String cate2_id, @Query("limit") int limit, @Query("offset") int offset, @Query("token") String token);

    /**
     * 大神剪辑列表
     */
    @GET("mgapi/vod/front/godclipping/getAllTag1List")
    Observable<List<VodGodEditCateBean>> getGodEditTag1List(@Query("host") String host);

    /**
     * 大神剪辑-二级分类列表
     */
    @GET("mgapi/vod/front/godclipping/getTag2List")
    Observable<List<VodGodEditCateBean>> getGodEditTag2List(@Query("host") String host, @Query("tag1_id") String tag1_id);

    /**
     * Takes no paging or tag id, only host, and returns the same tag bean type as the first and
     * second level tag lists.
     */
    @GET("mgapi/vod/front/godclipping/getAllTagRecList")
    Observable<List<VodGodEditCateBean>> getGodEditRecTagList(@Query("host") String host);


    /**
     * 大神剪辑-推荐列表
     */
    @GET("mgapi/vod/front/godclipping/getAllTagVideoList")
    Observable<List<VodDetailBean>> getGodEditAllTagVideoList(@Query("host") String host, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * 大神剪辑-一级列表
     */
    @GET("mgapi/vod/front/godclipping/getTag1VideoList")
    Observable<List<VodDetailBean>> getGodEditTag1VideoList(@Query("host") String host, @Query("tag1_id") String tag1_id, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * 大神剪辑-二级列表
     */
    @GET("mgapi/vod/front/godclipping/getTag2VideoList")
    Observable<List<VodDetailBean>> getGodEditTag2VideoList(@Query("host") String host, @Query("tag2_id") String tag2_id, @Query("limit") int limit, @Query("offset") int offset);


    /**
     * 获取分享默认文案
     */
    @GET("mgapi/vod/front/share/info")
    Observable<VodShareBean> getShareInfo(@Query("host") String host, @Query("vid") String vid);

    /**
     * 帮刷接口
     */
    @POST("videonc/vodtask/getTaskInfo")
    Observable<List<VodTaskBean>> getTaskInfo(@Query("host") String host, @Query("token") String token);

    /**
     * Has a leading slash like getVideoInfo, so it too resolves from the host root; it pages with
     * limit and offset and sends token.
     */
    @GET("/mgapi/vodnc/front/vodlist/ecy")
    Observable<VodListBean> getEcyVodList(@Query("host") String host, @Query("token") String token, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Fetches the gift ranking for one video given by vid, sending token along with host.
     */
    @GET("mgapi/vodnc/gift/ranklist")
    Observable<VodRankInfoBean> getGiftRankList(@Query("host") String host, @Query("token") String token, @Query("vid") String vid);

}
