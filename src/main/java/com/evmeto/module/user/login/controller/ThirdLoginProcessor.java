/*
 * Runs a third-party login through the UMeng share SDK for QQ, WeChat or Weibo, and reports each
 * stage to a ThirdBaseLoginProgress listener. login first checks that the client app is installed
 * and that no attempt is running, then asks the SDK for platform info. The private
 * MyUMAuthListener receives the answer, pulls an open ID and a union ID out of the returned map,
 * and passes them with the party's login code to MUserAPIHelper.ssoThirdLogin. The
 * thirdLoginInProgress flag is shared between login and the listener callbacks, which clear it.
 * The hosting activity must forward onActivityResult here so the SDK can finish authorization.
 */
package com.evmeto.module.user.login.controller;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.Constants;
import com.evmeto.module.user.MUserAPIHelper;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.UserBean;

/**
 * 第三方登录
 */

public class ThirdLoginProcessor extends LoginProcessor {
    private UMShareAPI shareApi;

    /**
     * Set by login just before the SDK request and cleared at the start of each listener callback;
     * while true, further login calls are ignored.
     */
    private boolean thirdLoginInProgress;
    /**
     * Party of the most recent login that passed its checks; null until that first happens.
     */
    @Nullable
    private ThirdParty thirdParty;
    private ThirdBaseLoginProgress loginProgress;

    public interface ThirdBaseLoginProgress extends IBaseLoginProgress {

        void onLoginStart(ThirdParty partyCode);

        void onLoginError(ThirdParty partyCode, int errorCode);

    }

    /**
     * Each entry ties together a display name, the SDK platform, a statistics name and the code
     * sent to the login API.
     */
    public enum ThirdParty{
        QQ("QQ", SHARE_MEDIA.QQ, "qq", "1"),
        WEIXIN("微信", SHARE_MEDIA.WEIXIN, "weixin", "3"),
        WEIBO("微博", SHARE_MEDIA.SINA, "sinawb", "4");

        private SHARE_MEDIA mShareMedia;
        private String mUIName;
        private String mDotName;//打点统计用的参数
        private String mPhpCode;//登录接口需要用


        ThirdParty(String uiName, SHARE_MEDIA shareMedia, String dotName, String loginCode) {
            this.mShareMedia = shareMedia;
            this.mDotName = dotName;
            this.mPhpCode = loginCode;
            this.mUIName = uiName;
        }

        public String getDotName() {
            return mDotName;
        }

        public String getUIName() {
            return mUIName;
        }

        public String getPhpCode() {
            return mPhpCode;
        }
    }

    //错误码，无业务逻辑
    public class LoginError{
        public static final int INFO_INCOMPLETE = 1;//获取不到登录所需的信息
        public static final int ERROR = 2;
        public static final int CANCELLED = 3;
    }

    public ThirdLoginProcessor(Activity activity, ThirdBaseLoginProgress baseLoginProgress) {
        super(activity);
        shareApi = UMShareAPI.get(this.activity);
        this.loginProgress = baseLoginProgress;
    }

    /**
     * Returns without notifying the listener when the app is missing or an attempt is already
     * running. The no-argument onLoginStart fires before the SDK request, and the party overload
     * fires later only once both IDs are found.
     */
    public void login(ThirdParty party) {
        if(!isAppInstalled(party)) {
            MasterLog.info("xiaoming-", "[登录]没有安装对应的app");
            return;
        }
        if(thirdLoginInProgress) {
            MasterLog.info("xiaoming-", "[登录]已经在进行第三方登录");
            return;
        }
        if(loginProgress != null) {
            loginProgress.onLoginStart();
        }
        thirdLoginInProgress = true;
        this.thirdParty = party;
        shareApi.getPlatformInfo(activity, party.mShareMedia, new MyUMAuthListener(party));
    }

    public boolean isThirdLoginInProgress() {
        return thirdLoginInProgress;
    }

    @Nullable
    public ThirdParty getThirdParty() {
        return thirdParty;
    }

    /**
     * Must be called from the hosting activity's onActivityResult, because the SDK delivers the
     * authorization result to MyUMAuthListener through it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Maps the party's SDK platform to the matching install check; any other platform counts as
     * not installed.
     */
    private boolean isAppInstalled(ThirdParty party){
        switch (party.mShareMedia){
            case QQ:
                return DYShareUtils.isQQInstalled(activity);
            case WEIXIN:
                return DYShareUtils.isWeixinInstalled(activity);
            case SINA:
                return DYShareUtils.isWeiboInstalled(activity);
        }
        return false;
    }

    /**
     * Keeps its own copy of the party, so each callback reports the party its request was made for
     * even if the outer field changes later.
     */
    private class MyUMAuthListener implements UMAuthListener {

        private ThirdParty thirdParty;

        MyUMAuthListener(ThirdParty thirdParty) {
            this.thirdParty = thirdParty;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // 目前啥也不用干
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Cleared before the activity check, so a finished activity cannot leave the flag
            // stuck and block later logins.
            thirdLoginInProgress = false;

            if(activity == null || activity.isFinishing()) {
                return;
            }
            String openId = "";
            String unionId = "";
            // WeChat and QQ both use access_token as openId, and QQ's unionId is a fixed constant.
            // Weibo prefers access_key and falls back to access_token: a map with an empty
            // access_key and a present access_token yields the token. Weibo's uid becomes unionId.
            switch (thirdParty){
                case WEIXIN:
                    openId = map.get("access_token");
                    unionId = map.get("unionid");
                    break;
                case QQ:
                    openId = map.get("access_token");
                    unionId = Constants.QQ_UNION_ID;
                    break;
                case WEIBO:
                    String access_key = map.get("access_key");
                    openId = TextUtils.isEmpty(access_key) ? map.get("access_token") : access_key;
                    unionId = map.get("uid");
                    break;
            }
            // A null or empty value for either ID ends the attempt here with INFO_INCOMPLETE, and
            // no server call is made.
            if(TextUtils.isEmpty(unionId) || TextUtils.isEmpty(openId)) {
                if(loginProgress != null) {
                    loginProgress.onLoginError(thirdParty, LoginError.INFO_INCOMPLETE);
                }
                return;
            }
            if(loginProgress != null) {
                loginProgress.onLoginStart(thirdParty);
            }
            // Stored before the server call, so the code is written even if the server login then
            // fails.
            new SpHelper().putString("key_login_share_media", thirdParty.getPhpCode());//记录上次的登录方式
            // Server results come back through SSOLoginCallback; the overrides below forward the
            // processor's hooks to the listener.
            MUserAPIHelper.ssoThirdLogin(thirdParty.mPhpCode, openId
                    , unionId, new SSOLoginCallback());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Error and cancel both clear the flag so that another login can start.
            thirdLoginInProgress = false;
            if(loginProgress != null){
                loginProgress.onLoginError(thirdParty, LoginError.ERROR);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            thirdLoginInProgress = false;
            if(loginProgress != null){
                loginProgress.onLoginError(thirdParty, LoginError.CANCELLED);
            }
        }

    }

    /**
     * Each hook forwards to the listener only when one was given.
     */
    @Override
    protected void onLoginTip(String msg) {
        if(loginProgress != null) {
            loginProgress.onLoginTip(msg);
        }
    }

    @Override
    protected void onLoginError(int code, String msg) {
        if(loginProgress != null) {
            loginProgress.onLoginError(code, msg);
        }
    }

    @Override
    protected void onLoginFailed(int code, String msg) {
        if(loginProgress != null) {
            loginProgress.onLoginFailed(code, msg);
        }
    }

    @Override
    protected void onLoginSucceeded(UserBean userBean) {
        // When UserInfoManger reports no nickname, a toast is shown and the listener is not told
        // of the success.
        if (!UserInfoManger.getInstance().hasNickname()) {
            ToastUtils.show((CharSequence) "本地时间与服务器时间不匹配");
        } else if (loginProgress != null) {
            loginProgress.onLoginSucceeded(userBean);
        }
    }

}
