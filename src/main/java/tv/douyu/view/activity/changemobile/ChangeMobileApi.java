/*
 * Declares the phone-change endpoints for Retrofit, each returning an RxJava Observable. host and
 * token go as query parameters on every call, while biz_id and the other inputs are form-encoded
 * body fields. getBizInfo sends no body fields and returns the BizIdBean that supplies the biz id
 * used by the other calls.
 */
package tv.douyu.view.activity.changemobile;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import tv.douyu.model.bean.BizIdBean;

public interface ChangeMobileApi {

    @POST("Livenc/phone/info")
    Observable<BizIdBean> getBizInfo(
            @Query("host") String host,
            @Query("token") String token);

    @FormUrlEncoded
    @POST("Livenc/phone/sendOldPhoneSms")
    Observable<String> sendOldPhoneSms(
            @Query("host") String host,
            @Query("token") String token,
            @Field("biz_id") String bizId);


    @FormUrlEncoded
    @POST("Livenc/phone/validateOldPhoneCode")
    Observable<String> validateOldPhoneCode(
            @Query("host") String host,
            @Query("token") String token,
            @Field("biz_id") String bizId,
            @Field("code") String code);

    /**
     * This uses the same path as sendOldPhoneSms and adds three challenge-result fields to the
     * form body.
     */
    @FormUrlEncoded
    @POST("Livenc/phone/sendOldPhoneSms")
    Observable<String> sendOldPhoneSmsWithGeetest(
            @Query("host") String host,
            @Query("token") String token,
            @Field("biz_id") String bizId,
            @Field("geetest_challenge") String challenge,
            @Field("geetest_validate") String validate,
            @Field("geetest_seccode") String seccode);

    @FormUrlEncoded
    @POST("Livenc/phone/sendEmail")
    Observable<String> sendEmail(
            @Query("host") String host,
            @Query("token") String token,
            @Field("biz_id") String bizId);

    @FormUrlEncoded
    @POST("Livenc/phone/validateOldPhone")
    Observable<String> validateOldPhone(
            @Query("host") String host,
            @Query("token") String token,
            @Field("biz_id") String bizId,
            @Field("phone") String phoneNumber);

    /**
     * Callers pass areaCode already prefixed with "00", and confirm as "0" for a first send or "1"
     * after the user confirms the captcha dialog.
     */
    @FormUrlEncoded
    @POST("Livenc/phone/sendPhoneSms2")
    Observable<String> sendPhoneSms(
            @Query("host") String host,
            @Query("token") String token,
            @Field("biz_id") String bizId,
            @Field("area_code") String areaCode,
            @Field("phone") String phoneNumber,
            @Field("confirm") String confirm);

    @FormUrlEncoded
    @POST("Livenc/phone/validateEmailCode")
    Observable<String> validateEmailCode(
            @Query("host") String host,
            @Query("token") String token,
            @Field("biz_id") String bizId,
            @Field("code") String code);

    /**
     * code is the verification code sent to the new phone, submitted together with its area code
     * and number.
     */
    @FormUrlEncoded
    @POST("Livenc/phone/modifyPhone")
    Observable<String> modifyPhone(
            @Query("host") String host,
            @Query("token") String token,
            @Field("biz_id") String bizId,
            @Field("code") String verifyCode,
            @Field("area_code") String areaCode,
            @Field("phone") String phoneNumber);
}
