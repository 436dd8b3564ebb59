/*
 * Declares the HTTP GET endpoints that Retrofit turns into calls for category tabs, room lists,
 * videos, banners, promotions, rankings and subscriptions. Each method maps its arguments onto the
 * URL as query parameters or path segments. Each returns an Observable that emits the response
 * body as an unparsed String. With the RxJava call adapter, nothing is sent until the Observable
 * is subscribed, and each subscription sends its own request. Failures reach the subscriber's
 * onError, where APICallback can turn them into an ApiException.
 */
package tv.douyu.nf.core.service.api;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MobileAPIDouyu {

  /**
   * A path without a leading slash, like this one, is resolved against the base URL, so any path
   * the base URL carries stays in front of it.
   */
  @GET("live/TabCate/custom")
  Observable<String> getCustomTabCates();

  /**
   * A leading slash resolves from the host root: with a base URL whose path is api/, this request
   * goes to /Live/Roomlist/getAllCateRoomList and the api/ segment is dropped. The two path styles
   * in this interface point to the same place only while the base URL has no path of its own.
   */
  @GET("/Live/Roomlist/getAllCateRoomList")
  Observable<String> getAllCateRoomList(@Query("offset") int offset, @Query("limit") int limit);

  @GET("gv2api/rkc/roomlist/{cateType}_{cateId}/{offset}/{limit}/{client_sys}")
  Observable<String> getRoomListByCate(@Path("cateType") int cateType, @Path("cateId") String cateId,
      @Path("offset") int offset, @Path("limit") int limit, @Path("client_sys") String clientSys);

  @GET("/mgame/promotionad/getPromo")
  Observable<String> getPromotionAd(@Query("pos") String pos);

  @GET("/Live/Roomlist/getCate1RoomList")
  Observable<String> getCate1RoomList(@Query("cate1_id") String cate1Id, @Query("offset") int offset,
      @Query("limit") int limit);

  @GET("live/Slide/getSlideLists")
  Observable<String> getSlideLists(@Query("cate_id") String cateId, @Query("app_ver") String appVer);

  @GET("/app/getCid3list")
  Observable<String> getCid3ListByToken(@Query("token") String token, @Query("cid") String cid, @Query("offset") int offset, @Query("limit") int limit);

  @GET("/Live/Roomlist/getCate3RoomList")
  Observable<String> getCate3RoomList(@Query("cate3_id") String cate3Id, @Query("offset") String offset,
      @Query("limit") String limit);

  @GET("/Livenc/Videorecommend/getList")
  @Deprecated
  Observable<String> getRecommendVideoList(@Query("cate_id") String cateId, @Query("offset") String offset,
      @Query("limit") String limit, @Query("token") String token);

  @GET("Live/Wzry/getConfig")
  Observable<String> getWzryConfig();

  @GET("video/video/getYanzhiVideoList")
  Observable<String> getYanzhiVideoList(@Query("offset") int offset, @Query("limit") int limit);

  @GET("/Live/Customcate2/getAllComponentList")
  Observable<String> getAllComponentList(@Query("cate2_id") String cate2Id);

  @GET("/Live/Roomlist/getCate2RoomList")
  Observable<String> getCate2RoomList(@Query("cate2_id") String cate2Id, @Query("offset") int offset,
      @Query("limit") int limit);

  @GET("/Live/Customcate2/getVideoList1")
  Observable<String> getVideoList1(@Query("cate2_id") String cate2Id, @Query("click") String click);

  /**
   * tag2_id is sent together with cate2_id, as in getTag2BannerInfo; both values go out as the
   * caller gives them, unchecked.
   */
  @GET("Live/Wzry/getTag2RoomList")
  Observable<String> getTag2RoomList(@Query("tag2_id") String tag2Id,
      @Query("cate2_id") String cate2Id, @Query("offset") int offset, @Query("limit") int limit);

  @GET("Live/MobileGame/getCate2PromotionList")
  @Deprecated
  Observable<String> getCate2PromotionList(@Query("cate2_id") String cate2Id,
      @Query("offset") String offset, @Query("limit") String limit);

  @GET("/Live/Customcate2/getVideoList2")
  Observable<String> getVideoList2(@Query("cate2_id") String cate2Id,
      @Query("offset") String offset, @Query("limit") String limit, @Query("action") String action);

  @GET("Live/Wzry/getAllTag2List")
  Observable<String> getAllTag2List();

  @GET("live/customcate2/intro")
  Observable<String> getCate2Intro(@Query("cate2_id") String cate2Id);

  @GET("video/ShortVideo/getTopicVideoList")
  Observable<String> getTopicVideoList(@Query("tid") String tid, @Query("offset") int offset, @Query("limit") int limit);

  /**
   * isSubscribed, addSubscription and cancelSubscription take the same token and action_id pair,
   * so one subscription is checked and changed with the same two values; all three are GET
   * requests.
   */
  @GET("lapi/subscribe/user/isSub")
  Observable<String> isSubscribed(@Query("token") String token, @Query("action_id") String actionId);

  @GET("/live/anchorrecom/anchors")
  Observable<String> getAnchorRecom(@Query("cate2_id") String cate2Id, @Query("offset") String offset, @Query("limit") String limit);

  @GET("live/Wzry/getBanner")
  Observable<String> getWzryBanner();

  @GET("mgame/cate2promotion/getPromo")
  Observable<String> getCate2Promotion(@Query("cate2_id") String cate2Id);

  @GET("/Live/Customcate2/getShortVodLink")
  Observable<String> getShortVodLink(@Query("cate2_id") String cate2Id, @Query("offset") int offset, @Query("limit") int limit);

  @GET("lapi/subscribe/user/addSub")
  Observable<String> addSubscription(@Query("token") String token, @Query("action_id") String actionId);

  @GET("live/Cate/getTabCate1List")
  Observable<String> getTabCate1List();

  @GET("Interactnc/anchorTask/getRoomTaskReleasedList")
  Observable<String> getRoomTaskReleasedList(@Query("room_id") String roomId);

  @GET("Video/caterecom/getCate1VideoList")
  Observable<String> getCate1VideoList(@Query("cate1_id") String cate1Id, @Query("offset") int offset, @Query("limit") int limit);

  @GET("lapi/subscribe/user/cancelSub")
  Observable<String> cancelSubscription(@Query("token") String token, @Query("action_id") String actionId);

  @GET("/live/SecondElement/getBanner")
  Observable<String> getSecondElementBanner();

  @GET("/video/ShortVideo/getTopicInfo")
  Observable<String> getTopicInfo(@Query("tid") String tid);

  @GET("Video/caterecom/getCate2VideoList")
  Observable<String> getCate2VideoList(@Query("cate2_id") String cate2Id, @Query("offset") int offset, @Query("limit") int limit);

  @GET("Live/Wzry/getTag2BannerInfo")
  Observable<String> getTag2BannerInfo(@Query("tag2_id") String tag2Id, @Query("cate2_id") String cate2Id);

  @GET("/Live/SecondElement/getConfig")
  Observable<String> getSecondElementConfig();

  @GET("Live/Customcate2/getH5Page")
  Observable<String> getH5Page(@Query("cate2_id") String cate2Id);

  @GET("video/caterecom/getCateRecomUpList")
  Observable<String> getCateRecomUpList(@Query("cate_id") String cateId, @Query("offset") int offset, @Query("limit") int limit);

  @GET("/Live/SecondElement/getCid3List")
  Observable<String> getSecondElementCid3List();

  @GET("live/tabcate/getCate2List")
  Observable<String> getCate2List(@Query("shortName") String shortName);

  @GET("/Live/SecondElement/getCate3RoomList")
  Observable<String> getSecondElementCate3RoomList(@Query("cate2_id") String cate2Id, @Query("offset") int offset, @Query("limit") int limit);

  /**
   * Sends the same request as getSecondElementCid3List: the same path with no parameters.
   */
  @GET("/Live/SecondElement/getCid3List")
  Observable<String> getSecondElementCid3ListForHome();

  @GET("Live/Subactivity/getActivityList")
  Observable<String> getActivityList(@Query("cid2") String cid2);

  @GET("/Live/SecondElement/getCate2RoomListForHome")
  Observable<String> getCate2RoomListForHome(@Query("cate2_id") String cate2Id, @Query("offset") int offset, @Query("limit") int limit);

  /** The categories of the featured (omnibus) videos, each with its child categories. */
  @GET("video/Omnibus/getCateList")
  Observable<String> getOmnibusCateList();

  /** The users who gave most in a category (short name) over a period (1 day, 2 week, 3 month). */
  @GET("Live/Ranklist/getUserRankList")
  Observable<String> getUserRankList(@Query("short_name") String shortName, @Query("date_type") int dateType);

  @GET("Live/Wzry/getAllTag1WithTag2List")
  Observable<String> getAllTag1WithTag2List(@Query("cate2_id") String cate2Id);

  @GET("live/Cate/getTabCate2List")
  Observable<String> getTabCate2List(@Query("tab_id") String tabId);
}
