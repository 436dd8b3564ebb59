/*
 * Declares Retrofit endpoints that each return an rx Observable wrapping an HttpResult. Every call
 * takes a header map built by the caller, plus form fields for POST requests or query parameters
 * for GET requests.
 */
package com.evmeto.localbridge.data.http;

import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.localbridge.bean.imbean.IMFansGroupInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiHelper {

    @FormUrlEncoded
    @POST("getcode")
    Observable<HttpResult<List<String>>> getUserId(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    /**
     * The result element type is a raw List, so callers get no compile-time check on its items.
     */
    @FormUrlEncoded
    @POST("user/follow")
    Observable<HttpResult<List>> follow(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    @GET("user/follow/status")
    Observable<HttpResult<Map<String, Integer>>> getFollowState(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);

    @GET("user/hasgroup")
    Observable<HttpResult<Map<String, Integer>>> getAnchorHasFanGroup(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);

    /**
     * 获取粉丝团列表
     */
    @GET("group/fans")
    Observable<HttpResult<List<IMFansGroupInfo>>> getFansGroupList(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);

}
