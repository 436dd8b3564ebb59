/*
 * Declares the Retrofit service for the app's backend. Each method maps one HTTP verb and relative
 * path to a Call whose JSON reply is parsed into a bean. Most replies are wrapped in HttpResult,
 * so status_code and message can be checked before the payload is used. Every method takes its
 * request headers from a header map and sends query parameters or form fields as string maps, with
 * path segments such as feed or comment ids passed as separate arguments. Relative paths resolve
 * against the base URL of the Retrofit instance that builds the implementation, while @Url
 * arguments address a full URL. A returned Call runs once, by execute or enqueue, and must be
 * cloned to repeat.
 */
package com.evmeto.yuba.network;

import com.evmeto.yuba.bean.AnchorInfo;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.Comments;
import com.evmeto.yuba.bean.CommentsResponse;
import com.evmeto.yuba.bean.CommonListBean;
import com.evmeto.yuba.bean.CommonUserList;
import com.evmeto.yuba.bean.DynamicAllCommentBean;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.bean.DynamicDetail;
import com.evmeto.yuba.bean.DynamicRepostListBean;
import com.evmeto.yuba.bean.DynamicSubRepliesBean;
import com.evmeto.yuba.bean.DynamicZanListBean;
import com.evmeto.yuba.bean.ExperienceLv;
import com.evmeto.yuba.bean.FansAttentionUser;
import com.evmeto.yuba.bean.FansBadgeList;
import com.evmeto.yuba.bean.FindTopic;
import com.evmeto.yuba.bean.FindTopicAndGroup;
import com.evmeto.yuba.bean.FloorCommits;
import com.evmeto.yuba.bean.FloorHeader;
import com.evmeto.yuba.bean.FollowedGroups;
import com.evmeto.yuba.bean.FollowedGroupsWB;
import com.evmeto.yuba.bean.GroupBar;
import com.evmeto.yuba.bean.GroupManagerCheck;
import com.evmeto.yuba.bean.HotGames;
import com.evmeto.yuba.bean.HotGroup;
import com.evmeto.yuba.bean.HotTopic;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.ImagePreRequest;
import com.evmeto.yuba.bean.ImageServerResult;
import com.evmeto.yuba.bean.MentionUser;
import com.evmeto.yuba.bean.MotorcadeBean;
import com.evmeto.yuba.bean.PlayUrlBean;
import com.evmeto.yuba.bean.PostAnswer;
import com.evmeto.yuba.bean.RecommendAnchor;
import com.evmeto.yuba.bean.RoomInfo;
import com.evmeto.yuba.bean.ShareResult;
import com.evmeto.yuba.bean.SquareHeaderBean;
import com.evmeto.yuba.bean.TopicSearch;
import com.evmeto.yuba.bean.UnReadNum;
import com.evmeto.yuba.bean.UnReadResult;
import com.evmeto.yuba.bean.UserCard;
import com.evmeto.yuba.bean.UserGroupList;
import com.evmeto.yuba.bean.UserInfo;
import com.evmeto.yuba.bean.WinnerUser;
import com.evmeto.yuba.bean.ZoneGallery;
import com.evmeto.yuba.bean.ZoneImGroupBean;
import com.evmeto.yuba.bean.ZoneUnReadNum;
import com.evmeto.yuba.bean.ZoneUserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * @description:实现具体的业务接口
 */
public interface APIHelper {
    //上传base64图片的接口
    @POST("images/upload")
    Call<HttpResult<String[]>> uploadFileList(@HeaderMap Map<String, String> headers, @Body RequestBody imagePaths);

    /**
     * 获取图片服务器 pre_request
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/image/preRequest")
    Call<HttpResult<ImagePreRequest>> getImagePreRequest(@HeaderMap Map<String, String> headers,
                                                         @QueryMap Map<String, String> params);

    /**
     * 上传图片
     *
     * @param url
     * @param headers
     * @param params
     * @return
     */
    @Multipart
    @POST()
    Call<ImageServerResult> uploadFile(@Url String url, @HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> params);

    @Multipart
    @POST("images/upload")
    Call<HttpResult<String[]>> uploadFile(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part file);

    /**
     * 上传空间背景的接口
     *
     * @param headers
     * @param file
     * @return
     */
    @POST("images/uploadBg")
    Call<HttpResult<String[]>> uploadZoneBg(@HeaderMap Map<String, String> headers, @Body RequestBody file);

    /**
     * 通过房间号拿uid
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("user/getliveByRoomId")
    Call<HttpResult<RoomInfo>> requestRoomInfo(@HeaderMap Map<String, String> headers,
                                               @QueryMap Map<String, String> params);

    /**
     * 关注作者
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("follow/user")
    Call<HttpResult<Void>> followAuthor(@HeaderMap Map<String, String> headers,
                                        @FieldMap Map<String, String> params);

    /**
     * 切换lv显示格式
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @PUT("userlevel")
    Call<HttpResult> setLvStatus(@HeaderMap Map<String, String> headers,
                                 @FieldMap Map<String, String> params);

    /**
     * 圈子关注的信息流
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/followfeed")
    Call<HttpResult<BasePostNews>> followNews(@HeaderMap Map<String, String> headers,
                                              @QueryMap Map<String, String> params);

    /**
     * 发布信息流
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wb/v3/feed")
    Call<HttpResult<String>> postDynamic(@HeaderMap Map<String, String> headers,
                                         @FieldMap Map<String, String> params);

    /**
     * 发布信息流回复
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wb/v3/comment")
    Call<HttpResult<DynamicCommentBean>> commentDynamic(@HeaderMap Map<String, String> headers,
                                                        @FieldMap Map<String, String> params);

    /**
     * 发布信息流回复的回复
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wb/v3/commentreply")
    Call<HttpResult<DynamicSubRepliesBean>> replyDynamicComment(@HeaderMap Map<String, String> headers,
                                                                @FieldMap Map<String, String> params);

    /**
     * 点赞信息流
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wb/v3/like")
    Call<HttpResult<String>> requestLikeDynamic(@HeaderMap Map<String, String> headers,
                                                @FieldMap Map<String, String> params);

    /**
     * 转发信息流
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wb/v3/repost")
    Call<HttpResult<String>> rePostDynamic(@HeaderMap Map<String, String> headers,
                                           @FieldMap Map<String, String> params);

    /**
     * 查看信息流详情
     *
     * @param headers
     * @return
     */
    @GET("wb/v3/feed/{feed_id}")
    Call<HttpResult<DynamicDetail>> dynamicDetail(@Path("feed_id") String feedId,
                                                  @HeaderMap Map<String, String> headers);

    /**
     * 获取热门信息流评论
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/hotcomment/{feed_id}")
    Call<HttpResult<DynamicAllCommentBean>> hotPost(@Path("feed_id") String feedId,
                                                    @HeaderMap Map<String, String> headers,
                                                    @QueryMap Map<String, String> params);

    /**
     * 获取信息流评论列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/commentlist/{feed_id}")
    Call<HttpResult<DynamicAllCommentBean>> dynamicCommentList(@Path("feed_id") String feedId,
                                                               @HeaderMap Map<String, String> headers,
                                                               @QueryMap Map<String, String> params);

    /**
     * 获取信息流转发列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/repostlist/{feed_id}")
    Call<HttpResult<DynamicRepostListBean>> dynamicRepostList(@Path("feed_id") String feedId,
                                                              @HeaderMap Map<String, String> headers,
                                                              @QueryMap Map<String, String> params);

    /**
     * 获取信息流点赞用户列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/like/userlist")
    Call<HttpResult<DynamicZanListBean>> dynamicZanList(@HeaderMap Map<String, String> headers,
                                                        @QueryMap Map<String, String> params);

    /**
     * 关注的圈子的帖子
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/post/myFollow")
    Call<HttpResult<BasePostNews>> findFollowPosts(@HeaderMap Map<String, String> headers,
                                                   @QueryMap Map<String, String> params);

    /**
     * 发现页最新消息
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/digest")
    Call<HttpResult<BasePostNews>> findNews(@HeaderMap Map<String, String> headers,
                                            @QueryMap Map<String, String> params);

    /**
     * 圈子信息流列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/group/feedlist")
    Call<HttpResult<BasePostNews>> findPool(@HeaderMap Map<String, String> headers,
                                            @QueryMap Map<String, String> params);

    /**
     * 用户查看信息在圈子中的删除举报
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wb/v3/report")
    Call<HttpResult<String>> report(@HeaderMap Map<String, String> headers,
                                    @FieldMap Map<String, String> params);

    /**
     * 置顶信息流
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wb/v3/usertop")
    Call<HttpResult<String>> setPostTop(@HeaderMap Map<String, String> headers,
                                        @FieldMap Map<String, String> params);

    /**
     * 主播动态回复
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("answer")
    Call<HttpResult<CommentsResponse>> anchorNewsAnswer(@HeaderMap Map<String, String> headers,
                                                        @FieldMap Map<String, String> params);

    /**
     * 发布帖子审核内容信息流
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wb/v3/check/postFeed")
    Call<HttpResult<String>> checkSensitiveWord(@HeaderMap Map<String, String> headers,
                                                @FieldMap Map<String, String> params);

    /**
     * 帖子投票
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("post/vote/ballot")
    Call<HttpResult<Void>> voteBallot(@HeaderMap Map<String, String> headers,
                                      @FieldMap Map<String, String> params);

    /**
     * 信息流投票功能
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wb/v3/dovote")
    Call<HttpResult<Void>> voteBallotDynamic(@HeaderMap Map<String, String> headers,
                                             @FieldMap Map<String, String> params);

    /**
     * 推荐主播
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("api/hotAnchor")
    Call<HttpResult<RecommendAnchor>> recommendAnchor(@HeaderMap Map<String, String> headers,
                                                      @QueryMap Map<String, String> params);


    /**
     * 删除上传的视频
     *
     * @param headers
     * @param params
     * @return
     */
    @DELETE("wb/v3/uploadVideo/delete")
    Call<HttpResult<String>> delVideo(@HeaderMap Map<String, String> headers,
                                      @QueryMap Map<String, String> params);

    /**
     * 帖子回复
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("answer")
    Call<HttpResult<PostAnswer>> postAnswer(@HeaderMap Map<String, String> headers,
                                            @FieldMap Map<String, String> params);

    /**
     * 获取更多评论 帖子详情的评论忽略
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("api/postComments")
    Call<HttpResult<Comments>> moreComment(@HeaderMap Map<String, String> headers,
                                           @QueryMap Map<String, String> params);

    /*
     * 修改备注
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("usercenter/setUserMemo")
    Call<HttpResult<Void>> changeMemo(@HeaderMap Map<String, String> headers,
                                      @FieldMap Map<String, String> params);

    /**
     * 用户中心，个人信息
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/user/info")
    Call<HttpResult<UserCard>> zoneUserCard(@HeaderMap Map<String, String> headers,
                                            @QueryMap Map<String, String> params);

    /**
     * 用户中心，个人信息聚合
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/user/info/aggregation")
    Call<HttpResult<ZoneUserBean>> zoneInfo(@HeaderMap Map<String, String> headers,
                                            @QueryMap Map<String, String> params);

    /**
     * 用户中心，专辑
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("useralbum/{uid}")
    Call<HttpResult<ArrayList<ZoneGallery>>> zoneAlbum(@Path("uid") String uid,
                                                       @HeaderMap Map<String, String> headers,
                                                       @QueryMap Map<String, String> params);

    /**
     * 用户中心信息流列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/user/feedlist")
    Call<HttpResult<BasePostNews>> zoneDynamic(@HeaderMap Map<String, String> headers,
                                               @QueryMap Map<String, String> params);

    /**
     * 主播信息
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("user/gettid/{uid}")
    Call<HttpResult<AnchorInfo>> anchorInfo(@Path("uid") String uid,
                                            @HeaderMap Map<String, String> headers,
                                            @QueryMap Map<String, String> params);

    /**
     * 关注的热门圈子
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/followHotGroup")
    Call<HttpResult<GroupBar>> followGroupBar(@HeaderMap Map<String, String> headers,
                                              @QueryMap Map<String, String> params);

    /**
     * 主播信息流列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/anchorfeed")
    Call<HttpResult<BasePostNews>> anchorNews(@HeaderMap Map<String, String> headers,
                                              @QueryMap Map<String, String> params);

    /**
     * 上传文件
     *
     * @param headers
     * @param file
     * @return
     */
    @Multipart
    @POST("images/upload")
    Call<HttpResult<String[]>> uploadFileList(@HeaderMap Map<String, String> headers,
                                              @Part List<MultipartBody.Part> file);

    /**
     * 发现页游戏
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/digest/game")
    Call<HttpResult<HotGames>> findNewsGame(@HeaderMap Map<String, String> headers,
                                            @QueryMap Map<String, String> params);

    /**
     * 下载文件
     *
     * @param url
     * @return
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    /**
     * 发表帖子
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("post")
    Call<HttpResult<ExperienceLv>> releasePost(@HeaderMap Map<String, String> headers,
                                               @FieldMap Map<String, String> params);

    /**
     * 发表投票帖
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("post/vote")
    Call<HttpResult<ExperienceLv>> publishVotePost(@HeaderMap Map<String, String> headers,
                                                   @FieldMap Map<String, String> params);

    /**
     * 热门圈子列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/hotGroup")
    Call<HttpResult<HotGroup>> hotGroup(@HeaderMap Map<String, String> headers,
                                        @QueryMap Map<String, String> params);

    /**
     * 话题详情
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/topic/get")
    Call<HttpResult<FindTopic>> topicDetail(@HeaderMap Map<String, String> headers,
                                            @QueryMap Map<String, String> params);

    /**
     * 查看类型文章列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/catefeed/{cate_id}")
    Call<HttpResult<BasePostNews>> partitionDynamic(@Path("cate_id") String cateId,
                                                    @HeaderMap Map<String, String> headers,
                                                    @QueryMap Map<String, String> params);

    /**
     * 点赞过的信息流列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/like/feedlist")
    Call<HttpResult<BasePostNews>> likeDynamic(@HeaderMap Map<String, String> headers,
                                               @QueryMap Map<String, String> params);

    /**
     * 热门话题
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/topic/hot")
    Call<HttpResult<CommonListBean<HotTopic>>> hotTopic(@HeaderMap Map<String, String> headers,
                                                        @QueryMap Map<String, String> params);

    /**
     * 用户关注的圈子列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/user/followedGroup")
    Call<HttpResult<UserGroupList>> getUserGroupList(@HeaderMap Map<String, String> headers,
                                                     @QueryMap Map<String, String> params);

    /**
     * 我关注的圈子和用户
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("followed/topics")
    Call<HttpResult<FollowedGroups>> followedGroup(@HeaderMap Map<String, String> headers,
                                                   @QueryMap Map<String, String> params);

    /**
     * 巅峰榜
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/toplist")
    Call<HttpResult<BasePostNews>> findNewsBillboard(@HeaderMap Map<String, String> headers,
                                                     @QueryMap Map<String, String> params);

    /**
     * 发现页发现
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/topic/bannerAndGroup")
    Call<HttpResult<FindTopicAndGroup>> findNewsTopic(@HeaderMap Map<String, String> headers,
                                                      @QueryMap Map<String, String> params);

    /**
     * 中奖用户列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("getPrizeRe")
    Call<HttpResult<ArrayList<WinnerUser>>> winnerList(@HeaderMap Map<String, String> headers,
                                                       @QueryMap Map<String, String> params);

    /**
     * 删除帖子
     *
     * @param headers
     * @param params
     * @return
     */
    @DELETE("wb/v3/feed")
    Call<HttpResult<String>> zoneDel(@HeaderMap Map<String, String> headers,
                                     @QueryMap Map<String, String> params);

    /**
     * 取消点赞
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wb/v3/likeCancel")
    Call<HttpResult<String>> likeCancel(@HeaderMap Map<String, String> headers,
                                        @FieldMap Map<String, String> params);

    /**
     * 点赞
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("like/post")
    Call<HttpResult<Void>> requestLike(@HeaderMap Map<String, String> headers,
                                       @FieldMap Map<String, String> params);

    /**
     * Fetches the unread state of followed posts as an UnReadResult. It uses a different endpoint
     * and bean from unReadNum and zoneInfoTip, so their results are not interchangeable. As with
     * every query-map method here, each map entry becomes one URL query parameter. Retrofit
     * rejects a null key or value with an IllegalArgumentException when the call runs, so callers
     * must leave absent parameters out of the map rather than map them to null. An empty map sends
     * the bare path.
     */
    @GET("wb/v3/post/myUnread")
    Call<HttpResult<UnReadResult>> getUnRead(@HeaderMap Map<String, String> headers,
                                             @QueryMap Map<String, String> params);

    /**
     * 话题主页查询接口
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/topic/search")
    Call<HttpResult<CommonListBean<TopicSearch>>> searchTopic(@HeaderMap Map<String, String> headers,
                                                              @QueryMap Map<String, String> params);

    /**
     * 获取楼主评论的楼层信息
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/comment/{comment_id}")
    Call<HttpResult<FloorHeader>> floorHeader(@Path("comment_id") String commentId,
                                              @HeaderMap Map<String, String> headers,
                                              @QueryMap Map<String, String> params);

    /**
     * 删除评论
     *
     * @param headers
     * @param params
     * @return
     */
    @DELETE("wb/v3/comment")
    Call<HttpResult<String>> deleteComment(@HeaderMap Map<String, String> headers,
                                           @QueryMap Map<String, String> params);

    /**
     * 删除评论回复
     *
     * @param headers
     * @param params
     * @return
     */
    @DELETE("wb/v3/commentreply")
    Call<HttpResult<String>> deleteCommentReply(@HeaderMap Map<String, String> headers,
                                                @QueryMap Map<String, String> params);

    /**
     * 获取楼层评论列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/commentreplylist/{comment_id}")
    Call<HttpResult<FloorCommits>> floorCommits(@Path("comment_id") String commentId,
                                                @HeaderMap Map<String, String> headers,
                                                @QueryMap Map<String, String> params);

    /**
     * 广场页头部
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/square/index")
    Call<HttpResult<SquareHeaderBean>> ybSquareHeader(@HeaderMap Map<String, String> headers,
                                                      @QueryMap Map<String, String> params);

    /**
     * 编辑推荐，精选推荐
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/square/feedRecom")
    Call<HttpResult<BasePostNews>> ybEditorRecommend(@HeaderMap Map<String, String> headers,
                                                     @QueryMap Map<String, String> params);

    /**
     * 位置信息流列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/location/feedlist")
    Call<HttpResult<BasePostNews>> ybOverLocation(@HeaderMap Map<String, String> headers,
                                                  @QueryMap Map<String, String> params);

    /**
     * 话题最新信息流
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/topic/feedList")
    Call<HttpResult<BasePostNews>> topicFeedLatest(@HeaderMap Map<String, String> headers,
                                                   @QueryMap Map<String, String> params);

    /**
     * 话题最热信息流
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/topic/hotfeed")
    Call<HttpResult<BasePostNews>> topicFeedHottest(@HeaderMap Map<String, String> headers,
                                                    @QueryMap Map<String, String> params);

    /**
     * 用户信息流是否有未读
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/user/feedlist/hasUnread")
    Call<HttpResult<ZoneUnReadNum>> zoneInfoTip(@HeaderMap Map<String, String> headers,
                                                @QueryMap Map<String, String> params);

    /**
     * 用户的IM群组
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/user/imgroup")
    Call<HttpResult<ZoneImGroupBean>> zoneImGroup(@HeaderMap Map<String, String> headers,
                                                  @QueryMap Map<String, String> params);

    /**
     * 我关注的圈子
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/user/followgroups")
    Call<HttpResult<FollowedGroupsWB>> followedGroups(@HeaderMap Map<String, String> headers,
                                                      @QueryMap Map<String, String> params);

    /**
     * 关注
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("follow/topic")
    Call<HttpResult<Object>> followYBGroup(@HeaderMap Map<String, String> headers,
                                           @FieldMap Map<String, String> params);


    /**
     * 粉丝徽章列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/user/badgeList")
    Call<HttpResult<FansBadgeList>> getFansBadgeList(@HeaderMap Map<String, String> headers,
                                                     @QueryMap Map<String, String> params);


    /**
     * 粉丝列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/user/fansList")
    Call<HttpResult<CommonUserList<FansAttentionUser>>> getFansList(@HeaderMap Map<String, String> headers,
                                                                    @QueryMap Map<String, String> params);

    /**
     * 关注列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/user/followList")
    Call<HttpResult<CommonUserList<FansAttentionUser>>> getAttentionList(@HeaderMap Map<String, String> headers,
                                                                         @QueryMap Map<String, String> params);

    /**
     * Lists users from wb/v3/atuser in the same CommonUserList wrapper as the fan and follow
     * lists, but with MentionUser elements. Retrofit reads the full generic return type from this
     * signature and passes it to the converter, so the list items are built as MentionUser.
     * Declaring a raw CommonUserList would lose that element type.
     */
    @GET("wb/v3/atuser")
    Call<HttpResult<CommonUserList<MentionUser>>> getMentionList(@HeaderMap Map<String, String> headers,
                                                                 @QueryMap Map<String, String> params);

    /**
     * Reads unread counts into an UnReadNum bean from wb/v3/unreadnum. It is separate from the
     * post-level getUnRead and from zoneInfoTip, which return other beans. Like the other GET
     * methods, the Call carries no body. A failed reply's HttpResult can be passed to
     * ErrorModule.showMessage, which picks a toast, a log entry or token handling from its
     * status_code.
     */
    @GET("wb/v3/unreadnum")
    Call<HttpResult<UnReadNum>> unReadNum(@HeaderMap Map<String, String> headers,
                                          @QueryMap Map<String, String> params);

    /**
     * 获取分享数
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("post/share")
    Call<HttpResult<ShareResult>> statisticalShareNum(@HeaderMap Map<String, String> headers,
                                                      @FieldMap Map<String, String> params);

    /**
     * 判断用户有没有换组的权限
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/groupManager/check")
    Call<HttpResult<GroupManagerCheck>> groupManagerCheck(@HeaderMap Map<String, String> headers,
                                                          @QueryMap Map<String, String> params);

    /**
     * 保存等级名称
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @PUT("topic/{topic_id}/levelAlias")
    Call<HttpResult> saveLevelName(@HeaderMap Map<String, String> headers,
                                   @Path("topic_id") String topicId,
                                   @FieldMap Map<String, String> params);

    /**
     * 获取播放地址
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("getPlayUrl")
    Call<HttpResult<PlayUrlBean>> getPlayUrl(@HeaderMap Map<String, String> headers,
                                             @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("wb/v3/user/ban")
    Call<HttpResult<Void>> userBan(@HeaderMap Map<String, String> headers,
                                   @FieldMap Map<String, String> params);

    /*
     * 评论后获取经验
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("comment")
    Call<HttpResult<ExperienceLv>> comment(@HeaderMap Map<String, String> headers,
                                           @FieldMap Map<String, String> params);

    /**
     * 推送信息流检查
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/pushFeedCheck")
    Call<HttpResult<Void>> getPushCount(@HeaderMap Map<String, String> headers,
                                        @QueryMap Map<String, String> params);

    /**
     * 获取车队列表
     *
     * @param headers
     * @param params
     * @return
     */
    @GET("wb/v3/im/motorcade/list")
    Call<HttpResult<MotorcadeBean>> imMotorcade(@HeaderMap Map<String, String> headers,
                                                @QueryMap Map<String, String> params);

    /**
     * Fetches the card for one uid, parsed into UserInfo. Retrofit puts uid into the {uid} segment
     * and URL-encodes it, because the path is not marked encoded, so a uid containing a slash
     * stays within one segment. A null uid makes Retrofit throw IllegalArgumentException instead
     * of sending the request. The line comment below the annotation is plain Java and does not
     * affect the mapping. anchorInfo also takes a uid path segment, but this reply is UserInfo
     * rather than AnchorInfo.
     */
    @GET("user/dycard/{uid}")
                    //user/dycard/[主秀用户id]
    Call<HttpResult<UserInfo>> userCard(@Path("uid") String uid,
                                        @HeaderMap Map<String, String> headers,
                                        @QueryMap Map<String, String> params);
}
