package com.evmeto.modulepush.sdk;

import com.evmeto.modulepush.RemindSwitchBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The push settings APIs; host is the base url RequestInterceptor puts in place.
 */
public interface PushApi {
    @FormUrlEncoded
    @POST("api/v1/remind_switch")
    Observable<RemindSwitchBean> getRemindSwitch(@Query("host") String host, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/v1/push_tags")
    Observable<PushTagBean> getTagRemind(@Query("host") String host, @Field("uid") String uid);
}
