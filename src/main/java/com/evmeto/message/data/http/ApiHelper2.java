/*
 * Retrofit generates the implementation of these methods. Each returns a cold RxJava Observable,
 * so a request is made only when it is subscribed to, and again on each new subscription. The Gson
 * converter decodes each answer into HttpResult with the data type named in the signature.
 */
package com.evmeto.message.data.http;

import com.evmeto.message.bean.ExpressionEntity;
import com.evmeto.message.bean.MCCallInfoBean;
import com.evmeto.message.bean.YuwanBackDetail;
import com.evmeto.message.motorcade.bean.MCInfo;
import com.evmeto.message.motorcade.bean.MCAddSetting;
import com.evmeto.message.motorcade.entity.MCShareTokenEntity;
import com.evmeto.yuba.bean.HttpResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Motorcade endpoints of the IM server (relative to RetrofitHelper.BASE_URL). Each call takes the
 * headers HeaderHelper2 built for the same path, params and method; POST params go as form fields,
 * GET params as the query.
 */
public interface ApiHelper2 {
    /**
     * POST parameters are form-encoded into the body. Retrofit throws if the field map holds a
     * null key or value.
     */
    @FormUrlEncoded
    @POST("v3/motorcade/sendBarrage")
    Observable<HttpResult<Object>> mcSendDanMu(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v3/motorcade/call")
    Observable<HttpResult<Object>> mcCall(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    /**
     * GET parameters go into the query string. The same null rule applies to the query map.
     */
    @GET("v3/motorcade/call/setting")
    Observable<HttpResult<MCCallInfoBean>> getMCCallSettingInfo(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v3/motorcade/autojoin")
    Observable<HttpResult<Object>> autoJoinMC(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v3/motorcade/share")
    Observable<HttpResult<MCShareTokenEntity>> getMCShareToken(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v3/motorcade/getAddSetting")
    Observable<HttpResult<MCAddSetting>> getMCAddSetting(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    /**
     * The generic List<MCInfo> type in the signature is what Gson uses to decode the list, so it
     * must stay there.
     */
    @GET("v3/motorcade/list")
    Observable<HttpResult<List<MCInfo>>> getMCTotalList(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);

    @GET("v3/yuwan/back/detail")
    Observable<HttpResult<YuwanBackDetail>> getYuwanBackDetail(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v3/expression/check")
    Observable<HttpResult<Object>> checkExpression(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    /**
     * Multipart upload. Each map entry becomes a part named by its key, and the file part is sent
     * as the caller built it, so its form name and filename come from that MultipartBody.Part.
     */
    @Multipart
    @POST("v3/expression/add")
    Observable<HttpResult<List<ExpressionEntity>>> addExpression(@HeaderMap Map<String, String> header, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);
}
