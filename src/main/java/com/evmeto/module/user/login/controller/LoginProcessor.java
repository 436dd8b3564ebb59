/*
 * Base for login processors: it holds the Activity and provides the server callback classes, which
 * turn replies into the four abstract hooks a subclass fills in. A successful login first saves
 * the SSO tokens, reports the auto-registration tip, and then loads user info. A successful user
 * load saves the user and calls onLoginSucceeded. A failed load logs out and calls onLoginFailed,
 * while a failed token request calls onLoginError.
 */
package com.evmeto.module.user.login.controller;

import android.app.Activity;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.user.MUserAPIHelper;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;

/**
 * activity is passed to every API call that these callbacks make.
 */
public abstract class LoginProcessor {

    protected Activity activity;

    public LoginProcessor(Activity act) {
        this.activity = act;
    }

    // 发生异常，以错误码和错误信息回调
    protected abstract void onLoginError(int errorCode, String message);

    // 登录提示
    protected abstract void onLoginTip(String tip);

    // 登录成功
    protected abstract void onLoginSucceeded(UserBean data);

    // 登录被拒绝
    protected abstract void onLoginFailed(int errorCode, String message);


    public class SSOLoginCallback extends DefaultCallback<SsoTokenBeans> {
        @Override
        public void onSuccess(SsoTokenBeans beans) {
            // onLoginTip is called before the user-info request is made.
            handleSsoLogin(beans);
        }

        public void handleSsoLogin(SsoTokenBeans ssoChainBean) {
            UserInfoManger.getInstance().saveSsoTokens(ssoChainBean);
            onLoginTip(ssoChainBean.getIsAutoReg());
            MUserAPIHelper.getUserInfo(activity, new UserInfoCallback());
        }

        @Override
        public void onFailure(String code, String msg) {
            // The server's string code is turned into an int before reaching the error hook.
            onLoginError(DYNumberUtils.toInt(code), msg);
        }
    }

    protected class UserInfoCallback extends LoginCallback {
        @Override
        public void onSuccess(UserBean data) {
            onUserLoaded(data);
        }

        @Override
        public void onUserLoaded(UserBean data) {
            UserInfoManger.getInstance().saveUser(data);
            onLoginSucceeded(data);
        }

        @Override
        public void onFailure(String code, String msg) {
            // Logs out before reporting failure, so the tokens saved by the SSO step do not leave
            // the user in a logged-in state.
            UserInfoManger.getInstance().logout();
            onLoginFailed(DYNumberUtils.toInt(code), msg);
        }
    }

    public interface IBaseLoginProgress {

        // 开始登录请求
        void onLoginStart();

        // 登录错误（errorCode, message）
        void onLoginError(int errorCode, String message);

        // 登录提示
        void onLoginTip(String tip);

        // 登录成功
        void onLoginSucceeded(UserBean data);

        // 登录失败
        void onLoginFailed(int errCode, String message);
    }

}
