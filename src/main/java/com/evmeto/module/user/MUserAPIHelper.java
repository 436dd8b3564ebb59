/*
 * Sends the user module's account requests: short-token exchange, profile fetch, password and
 * third-party login, login and registration SMS captchas, remote-login checks, registration and
 * nickname update. Each public method collects its fields in a ParameterBean list and passes that
 * list, with an endpoint path ending in "?", to EncryptionUtil.buildSignedUrl. It appends the
 * result to a DYHostAPI host, posts the same fields again as form parameters with a User-Device
 * header, and hands the response to the caller's callback. No state is kept here; shared values
 * are read from DYHostAPI, UserInfoManger, DYManifestUtil and ShuMeiIDHelper on each call.
 */
package com.evmeto.module.user;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.module.user.tmp.ShuMeiIDHelper;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.RegTranBean;

/**
 * Every method is static and returns void, so results reach the caller only through the callback
 * argument and never as a return value.
 */
public class MUserAPIHelper {

    /**
     * Posts the long token and biz_type to the app/getShortToken path on ssoHost; the response is
     * not parsed here but passed to the callback.
     */
    public static void getShortToken(String longToken, DefaultCallback callback) {

        // The signing list and the form body are built separately but name the same fields with
        // the same values, here long_token and biz_type; adding a field to only one of them makes
        // the signed URL and the posted body disagree.
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("long_token", longToken));
        parameterBeanList.add(new ParameterBean("biz_type", DYHostAPI.bizType));
        // The second argument is null here, unlike sendPhoneCaptcha and remoteLogin, which pass an
        // empty list and reuse it for their auth header.
        String signedUrl = EncryptionUtil.buildSignedUrl("app/getShortToken?", null, parameterBeanList);
        // The log line shows only host and path, not the signed query string that is actually
        // requested.
        MasterLog.debug("userapi9", "getShortToken url:" + DYHostAPI.ssoHost + "app/getShortToken");

        // ssoHost is joined to the signed path with no separator, unlike getUserInfo, which
        // inserts "/" after apiHost; no context tag is set on this request.
        OkHttpUtils.post().url(DYHostAPI.ssoHost + signedUrl).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("long_token", longToken).addParams("biz_type", DYHostAPI.bizType).build().execute(callback);
    }

    /**
     * Fetches the current user's info from apiHost; both the signing parameters and the token
     * field are read from UserInfoManger at call time, so it must already hold the login state.
     */
    public static void getUserInfo(Context context, LoginCallback callback) {
        // The signing list comes from UserInfoManger.getRequestParameters(), while the form body
        // carries only the token field, so here the two sets are not built from one list.
        String signedUrl = EncryptionUtil.buildSignedUrl("my_info?", null, UserInfoManger.getInstance().getRequestParameters());
        MasterLog.debug("userapi9", "getUserInfo url:" + DYHostAPI.apiHost + "/my_info");
        // tag(context) groups this request under the given Context, which OkHttpUtils can use to
        // cancel all requests with that tag together.
        OkHttpUtils.post().tag(context).url(DYHostAPI.apiHost + "/" + signedUrl).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("token", UserInfoManger.getInstance().getTokenString()).build().execute(callback);
    }


    /**
     * 第三方登录
     */
    public static void ssoThirdLogin(String provider, String access_token, String openId, DefaultCallback callback) {
        // The openId argument is sent under the field name union_id in both the signing list and
        // the form.
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("provider", provider));
        parameterBeanList.add(new ParameterBean("access_token", access_token));
        parameterBeanList.add(new ParameterBean("union_id", openId));
        parameterBeanList.add(new ParameterBean("biz_type", DYHostAPI.bizType));
        // A new ShuMeiIDHelper is created for the list entry and another for the form field, so
        // getShuMeiId runs twice per request.
        parameterBeanList.add(new ParameterBean("sm_did", new ShuMeiIDHelper().getShuMeiId()));

        String signedUrl = EncryptionUtil.buildSignedUrl("app/unionLogin?", null, parameterBeanList);
        MasterLog.debug("userapi9", "ssoThirdLogin url:" + DYHostAPI.ssoHost + "app/unionLogin");
        OkHttpUtils.post().url(DYHostAPI.ssoHost + signedUrl).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("provider", provider).addParams("access_token", access_token).addParams("union_id", openId).addParams("biz_type", DYHostAPI.bizType).addParams("sm_did", new ShuMeiIDHelper().getShuMeiId()).build().execute(callback);
    }

    /**
     * @param password          登录密码
     * @param area_code         国家/地区编号
     * @param phone             手机号码
     * @param verify_code       验证码
     */
    public static void ssoLoginGeeTest(Context context, boolean isLoginCheck, String acount, String password, String area_code, String phone, String verify_code, String geetest_challenge, String geetest_validate, String geetest_seccode, DefaultCallback callback) {

        String signedUrl;
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        // The acount argument is posted under the field name nickname; the three geetest values
        // and sm_did are forwarded as given.
        parameterBeanList.add(new ParameterBean("nickname", acount));
        parameterBeanList.add(new ParameterBean("password", password));
        parameterBeanList.add(new ParameterBean("areaCode", area_code));
        parameterBeanList.add(new ParameterBean("phoneNum", phone));
        parameterBeanList.add(new ParameterBean("phoneCaptcha", verify_code));
        parameterBeanList.add(new ParameterBean("biz_type", DYHostAPI.bizType));
        parameterBeanList.add(new ParameterBean("geetest_challenge", geetest_challenge));
        parameterBeanList.add(new ParameterBean("geetest_validate", geetest_validate));
        parameterBeanList.add(new ParameterBean("geetest_seccode", geetest_seccode));
        parameterBeanList.add(new ParameterBean("sm_did", new ShuMeiIDHelper().getShuMeiId()));
        if (isLoginCheck) {//isLoginCheck，标注是否重新检验登录状态的接口参数
            // true selects app/loginCheck2 and false selects app/login; for example
            // isLoginCheck=false posts to ssoLoginHost followed by the signed app/login path.
            signedUrl = EncryptionUtil.buildSignedUrl("app/loginCheck2?", null, parameterBeanList);
        } else {
            signedUrl = EncryptionUtil.buildSignedUrl("app/login?", null, parameterBeanList);
        }
        // The log repeats the same branch choice so the logged path matches the endpoint actually
        // used.
        MasterLog.debug("userapi9", "ssoLoginGeeTest3 url:" + DYHostAPI.ssoLoginHost + (isLoginCheck ? "app/loginCheck2" : "app/login"));

        // Uses ssoLoginHost, not ssoHost; the ten form fields mirror the ten list entries in the
        // same order.
        OkHttpUtils.post().tag(context).url(DYHostAPI.ssoLoginHost + signedUrl).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("nickname", acount).addParams("password", password).addParams("areaCode", area_code).addParams("phoneNum", phone).addParams("phoneCaptcha", verify_code).addParams("biz_type", DYHostAPI.bizType).addParams("geetest_challenge", geetest_challenge).addParams("geetest_validate", geetest_validate).addParams("geetest_seccode", geetest_seccode).addParams("sm_did", new ShuMeiIDHelper().getShuMeiId()).build().execute(callback);
    }

    /**
     * 发送登录异地验证（短信）
     */
    public static void sendPhoneCaptcha(Context context, String code, DefaultStringCallback callback) {
        // This empty list is passed to both buildSignedUrl and buildSignedUrlWithTime, so both
        // calls see the same extra pairs.
        ArrayList<ParameterBean> nameValuePairs = new ArrayList<>();
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("biz_type", DYHostAPI.bizType));
        parameterBeanList.add(new ParameterBean("code", code));
        String signedUrl = EncryptionUtil.buildSignedUrl("app/sendPhoneCaptcha?", nameValuePairs, parameterBeanList);

        // The time comes from DYNetTime's server clock in seconds, and the one string feeds both
        // the auth computation and the time header, so the two always match.
        String time = String.valueOf(DYNetTime.getServerTimeSeconds());
        // auth is derived from the already signed path, so it has to be computed after
        // buildSignedUrl; null takes the third position where buildSignedUrl received the
        // parameter list.
        String auth = EncryptionUtil.buildSignedUrlWithTime(signedUrl, nameValuePairs, null, time);
        // Besides User-Device, this request carries aid, auth, channel and time headers, with
        // channel read from DYManifestUtil.getChannel().
        OkHttpUtils.post().tag(context).url(DYHostAPI.ssoHost + signedUrl).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addHeader("aid", "twocy").addHeader("auth", auth).addHeader("channel", DYManifestUtil.getChannel()).addHeader("time", time).addParams("biz_type", DYHostAPI.bizType).addParams("code", code).build().execute(callback);
    }

    /**
     * 登录-异地登录验证(sso)
     */
    public static void remoteLogin(Context context, String code, String phoneCaptcha, final DefaultCallback callback) {
        // Same scheme as sendPhoneCaptcha: an empty extra list shared by both signing calls, a
        // server-time string and an auth header derived from the signed path.
        ArrayList<ParameterBean> nameValuePairs = new ArrayList<>();
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("biz_type", DYHostAPI.bizType));
        parameterBeanList.add(new ParameterBean("code", code));
        parameterBeanList.add(new ParameterBean("phoneCaptcha", phoneCaptcha));
        String signedUrl = EncryptionUtil.buildSignedUrl("app/remoteLogin?", nameValuePairs, parameterBeanList);

        String time = String.valueOf(DYNetTime.getServerTimeSeconds());
        String auth = EncryptionUtil.buildSignedUrlWithTime(signedUrl, nameValuePairs, null, time);
        // phoneCaptcha is posted alongside biz_type and code, matching the three list entries.
        OkHttpUtils.post().tag(context).url(DYHostAPI.ssoHost + signedUrl).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addHeader("aid", "twocy").addHeader("auth", auth).addHeader("channel", DYManifestUtil.getChannel()).addHeader("time", time).addParams("biz_type", DYHostAPI.bizType).addParams("code", code).addParams("phoneCaptcha", phoneCaptcha).build().execute(callback);
    }

    /**
     * 登录验证码(sso)
     *
     * @param phone             手机号码
     */
    public static void loginCaptcha(Context context, String areaCode, String phone, String geetest_challenge, String geetest_validate, String geetest_seccode, final DefaultCallback callback) {
        // No sm_did is added for this captcha request, unlike the login and registration requests.
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("biz_type", DYHostAPI.bizType));
        parameterBeanList.add(new ParameterBean("phoneNum", phone));
        parameterBeanList.add(new ParameterBean("areaCode", areaCode));
        parameterBeanList.add(new ParameterBean("geetest_challenge", geetest_challenge));
        parameterBeanList.add(new ParameterBean("geetest_validate", geetest_validate));
        parameterBeanList.add(new ParameterBean("geetest_seccode", geetest_seccode));
        // The endpoint is app/loginCaptcha2 on ssoLoginHost, the same host as the password login.
        String signedUrl = EncryptionUtil.buildSignedUrl("app/loginCaptcha2?", null, parameterBeanList);

        MasterLog.debug("userapi9", "loginCaptcha url:" + DYHostAPI.ssoLoginHost + "app/loginCaptcha2");

        OkHttpUtils.post().tag(context).url(DYHostAPI.ssoLoginHost + signedUrl).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("biz_type", DYHostAPI.bizType).addParams("phoneNum", phone).addParams("areaCode", areaCode).addParams("geetest_challenge", geetest_challenge).addParams("geetest_validate", geetest_validate).addParams("geetest_seccode", geetest_seccode).build().execute(callback);
    }

    /**
     * 注册——发送验证码(sso)
     *
     * @param confirm           只在非空时提交
     * @param phone             手机号
     */
    public static void registerCaptcha(Context context, String areaCode, String phone, String confirm, String geetest_challenge, String geetest_validate, String geetest_seccode, final DefaultStringCallback callback) {
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("biz_type", DYHostAPI.bizType));
        parameterBeanList.add(new ParameterBean("phoneNum", phone));
        parameterBeanList.add(new ParameterBean("areaCode", areaCode));
        // TextUtils.isEmpty treats null and "" alike, so confirm=null or confirm="" leaves the
        // field out of the signing list, while confirm="1" adds it.
        if (!TextUtils.isEmpty(confirm)) {
            parameterBeanList.add(new ParameterBean("confirm", confirm));
        }
        parameterBeanList.add(new ParameterBean("geetest_challenge", geetest_challenge));
        parameterBeanList.add(new ParameterBean("geetest_validate", geetest_validate));
        parameterBeanList.add(new ParameterBean("geetest_seccode", geetest_seccode));

        String signedUrl = EncryptionUtil.buildSignedUrl("app/registerCaptcha2?", null, parameterBeanList);
        MasterLog.debug("userapi9", "loginCaptcha url:" + DYHostAPI.ssoLoginHost + "app/registerCaptcha2");

        // The builder is held in a variable so the optional confirm field can be added after the
        // fixed fields and before build().
        PostFormBuilder builder = OkHttpUtils.post().tag(context).url(DYHostAPI.ssoLoginHost + signedUrl).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("biz_type", DYHostAPI.bizType).addParams("phoneNum", phone).addParams("areaCode", areaCode).addParams("geetest_challenge", geetest_challenge).addParams("geetest_validate", geetest_validate).addParams("geetest_seccode", geetest_seccode);
        // This check must stay identical to the one above; otherwise confirm could be posted
        // without being in the signing list, or the reverse.
        if (!TextUtils.isEmpty(confirm)) {
            builder.addParams("confirm", confirm);
        }
        builder.build().execute(callback);
    }

    /**
     * 注册——发送验证码(sso)
     *
     * @param phone     手机号
     */
    public static void registerCaptchaSimple(Context context, String areaCode, String phone, String confirm, final DefaultStringCallback callback) {
        // Passes null for all three geetest values, so registerCaptcha's list entries for them
        // carry null.
        registerCaptcha(context, areaCode, phone, confirm, null, null, null, callback);
    }

    /**
     * SSO注册（简版）
     *
     * @param phone         手机号码
     * @param area_code     国家/地区编号
     * @param verify_code   短信验证码
     * @param password      登录密码
     * @param pwdStrength   密码强度
     */
    public static void ssoRegisterBasic(Context context, String phone, String area_code, String verify_code, String password, String pwdStrength, RegTranBean regTranBean, final DefaultCallback callback) {
        // Delegates to ssoRegister with null geetest values; regTranBean is still dereferenced
        // there, so it must not be null.
        ssoRegister(context, phone, area_code, verify_code, password, pwdStrength, regTranBean, null, null, null, callback);
    }

    /**
     * SSO手机号注册
     *
     * @param phone             手机号码
     * @param area_code         国家/地区编号
     * @param verify_code       短信验证码
     * @param password          登录密码
     * @param pwdStrength       密码强度
     */
    public static void ssoRegister(Context context, String phone, String area_code, String verify_code, String password, String pwdStrength, RegTranBean regTranBean, String geetest_challenge, String geetest_validate, String geetest_seccode, final DefaultCallback callback) {
        // The manifest channel is sent as cpsid in both the signing list and the form.
        String cpsid = DYManifestUtil.getChannel();
        MasterLog.verbose("userapi", "cpsid: " + cpsid);
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("phoneNum", phone));
        parameterBeanList.add(new ParameterBean("areaCode", area_code));
        parameterBeanList.add(new ParameterBean("phoneCaptcha", verify_code));
        parameterBeanList.add(new ParameterBean("password", password));
        parameterBeanList.add(new ParameterBean("pwdStrength", pwdStrength));
        parameterBeanList.add(new ParameterBean("biz_type", DYHostAPI.bizType));
        parameterBeanList.add(new ParameterBean("cpsid", cpsid));
        parameterBeanList.add(new ParameterBean("geetest_challenge", geetest_challenge));
        parameterBeanList.add(new ParameterBean("geetest_validate", geetest_validate));
        parameterBeanList.add(new ParameterBean("geetest_seccode", geetest_seccode));

        // In the list, sm_did comes before the RegTranBean fields, while the form adds it last;
        // the names and values are the same and only their order differs.
        parameterBeanList.add(new ParameterBean("sm_did", new ShuMeiIDHelper().getShuMeiId()));

        // Calls the regTranBean getters, so a null regTranBean throws NullPointerException before
        // any request is built.
        addRegTranParams(parameterBeanList, regTranBean);

        String signedUrl = EncryptionUtil.buildSignedUrl("app/register?", null, parameterBeanList);

        MasterLog.debug("userapi9", "ssoRegister url:" + DYHostAPI.ssoLoginHost + "app/register");

        // The nine RegTranBean fields are posted by name here rather than through
        // addRegTranParams, so a field added to that helper must also be added to this chain and
        // to the one in ssoThirdRegister.
        OkHttpUtils.post().url(DYHostAPI.ssoLoginHost + signedUrl).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("phoneNum", phone).addParams("areaCode", area_code).addParams("phoneCaptcha", verify_code).addParams("password", password).addParams("pwdStrength", pwdStrength).addParams("biz_type", DYHostAPI.bizType).addParams("cpsid", cpsid).addParams("room_id", regTranBean.getRoomId()).addParams("cate_id", regTranBean.getCateId()).addParams("tag_id", regTranBean.getTagId()).addParams("child_id", regTranBean.getChildId()).addParams("vid", regTranBean.getVid()).addParams("lon", regTranBean.getLon()).addParams("lat", regTranBean.getLat()).addParams("imei", regTranBean.getImei()).addParams("fac", regTranBean.getFac()).addParams("geetest_challenge", geetest_challenge).addParams("geetest_validate", geetest_validate).addParams("geetest_seccode", geetest_seccode).addParams("sm_did", new ShuMeiIDHelper().getShuMeiId()).build().execute(callback);
    }

    /**
     * SSO第三方注册
     *
     * @param provider   第三方登录类型
     * @param nickname   昵称
     * @param avatar     头像
     * @param union_id   第三方开放平台用户唯一标识
     */
    public static void ssoThirdRegister(String provider, String nickname, String avatar, String union_id, RegTranBean regTranBean, final DefaultCallback callback) {
        // Like ssoRegister, this sends cpsid, sm_did and the RegTranBean fields, but takes
        // provider, nickname, avatar and union_id instead of phone and password, carries no
        // geetest fields and posts to ssoHost.
        String cpsid = DYManifestUtil.getChannel();
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("provider", provider));
        parameterBeanList.add(new ParameterBean("nickname", nickname));
        parameterBeanList.add(new ParameterBean("avatar", avatar));
        parameterBeanList.add(new ParameterBean("union_id", union_id));
        parameterBeanList.add(new ParameterBean("biz_type", DYHostAPI.bizType));
        parameterBeanList.add(new ParameterBean("cpsid", cpsid));
        parameterBeanList.add(new ParameterBean("sm_did", new ShuMeiIDHelper().getShuMeiId()));

        addRegTranParams(parameterBeanList, regTranBean);

        String signedUrl = EncryptionUtil.buildSignedUrl("app/unionRegisterLogin?", null, parameterBeanList);

        MasterLog.debug("userapi9", "ssoThirdRegister url:" + DYHostAPI.ssoHost + "app/unionRegisterLogin");

        OkHttpUtils.post().url(DYHostAPI.ssoHost + signedUrl).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("provider", provider).addParams("nickname", nickname).addParams("avatar", avatar).addParams("union_id", union_id).addParams("biz_type", DYHostAPI.bizType).addParams("cpsid", cpsid).addParams("room_id", regTranBean.getRoomId()).addParams("cate_id", regTranBean.getCateId()).addParams("tag_id", regTranBean.getTagId()).addParams("child_id", regTranBean.getChildId()).addParams("vid", regTranBean.getVid()).addParams("lon", regTranBean.getLon()).addParams("lat", regTranBean.getLat()).addParams("imei", regTranBean.getImei()).addParams("fac", regTranBean.getFac()).addParams("sm_did", new ShuMeiIDHelper().getShuMeiId()).build().execute(callback);
    }

    /**
     * 注册传参
     */
    private static void addRegTranParams(List<ParameterBean> parameterBeanList, RegTranBean regTranBean) {
        // Appends nine entries in a fixed order to the caller's list, modifying it in place;
        // nothing is returned.
        parameterBeanList.add(new ParameterBean("room_id", regTranBean.getRoomId()));
        parameterBeanList.add(new ParameterBean("cate_id", regTranBean.getCateId()));
        parameterBeanList.add(new ParameterBean("tag_id", regTranBean.getTagId()));
        parameterBeanList.add(new ParameterBean("child_id", regTranBean.getChildId()));
        parameterBeanList.add(new ParameterBean("vid", regTranBean.getVid()));
        parameterBeanList.add(new ParameterBean("lon", regTranBean.getLon()));
        parameterBeanList.add(new ParameterBean("lat", regTranBean.getLat()));
        parameterBeanList.add(new ParameterBean("imei", regTranBean.getImei()));
        parameterBeanList.add(new ParameterBean("fac", regTranBean.getFac()));
    }

    /**
     * 更新昵称
     */
    public static void updateNickname(String nickname, final DefaultStringCallback callback) {
        // The long token is read from UserInfoManger once for the list and again for the form, so
        // a logged-in user is needed at call time.
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("long_token", UserInfoManger.getInstance().getLongToken()));
        parameterBeanList.add(new ParameterBean("nickname", nickname));
        parameterBeanList.add(new ParameterBean("biz_type", DYHostAPI.bizType));
        parameterBeanList.add(new ParameterBean("sm_did", new ShuMeiIDHelper().getShuMeiId()));
        String signedUrl = EncryptionUtil.buildSignedUrl("app/updateNickname?", null, parameterBeanList);

        MasterLog.debug("userapi9", "updateNickname url:" + DYHostAPI.ssoLoginHost + "app/updateNickname");

        // No context tag is set, and the response is passed as a string to the callback.
        OkHttpUtils.post().url(DYHostAPI.ssoLoginHost + signedUrl).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("long_token", UserInfoManger.getInstance().getLongToken()).addParams("nickname", nickname).addParams("biz_type", DYHostAPI.bizType).addParams("sm_did", new ShuMeiIDHelper().getShuMeiId()).build().execute(callback);
    }

}
