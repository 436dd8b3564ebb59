/*
 * Drives a login request and handles the server replies that need more than showing an error.
 * Reply code 81 starts a GeeTest3Manager check, with at most ten such checks per processor. After
 * it passes, the check retries either the stored login bundle or the captcha request. Code 130014
 * opens RemoteLoginVerifyDialog with the parsed reply. A separate CaptchaMaker sends login codes
 * and runs a cooldown timer that blocks repeat sends. pendingBundle and captchaMaker are the
 * shared state that lets a check resume the right request, and every stage reports through the
 * DouyuLoginProgress callbacks.
 */
package com.evmeto.module.user.login.controller;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.user.MUserAPIHelper;
import com.evmeto.module.user.bean.LoginCaptchaBean;
import com.evmeto.module.user.bean.OffsideLoginBean;
import com.evmeto.module.user.login.RemoteLoginVerifyDialog;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.GeeTest3Manager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.GeeTest3SecondValidateBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;

/**
 * 登录逻辑处理类，负责登录时的数据处理，同时通知登录界面不同登录状态的UI
 * <p>
 * 其中登录还需要处理的相关逻辑是 "异地登录" 和 "验证码获取和读秒"，包括极验验证
 */

public class DouyuLoginProcessor extends LoginProcessor {

    /**
     * An error reply with this code carries the remote-login data as JSON in its message, and
     * handleRemoteLoginVerify parses it.
     */
    private static final int remoteLoginCode = 130014;  // 异地登录，需弹窗触发验证;
    /**
     * The only code that startGeeTestVerify acts on, both for login errors and for captcha request
     * failures.
     */
    private static final int geeTestCode = 81;  // 弹窗触发verify

    // ------- 验证码控制相关
    private static final int maxCaptchaRetries = 10;
    /**
     * Counts checks started over this processor's life. It is only ever incremented, so once it
     * reaches 10 a code-81 reply is no longer handled and falls through to the normal error
     * callbacks.
     */
    private int captchaRetryCount = 0;
    private CaptchaMaker captchaMaker;  // 验证码计时器
    // ----- 极验3.0 封装
    private GeeTest3Manager geeTest3Manager;

    private DouyuLoginProgress loginProgress;
    /**
     * The last bundle accepted by login. A passed check adds its validation result to it and sends
     * it again.
     */
    private DouyuLoginBundle pendingBundle;

    public DouyuLoginProcessor(Activity activity, DouyuLoginProgress progress) {
        super(activity);
        this.loginProgress = progress;
    }

    public void login(DouyuLoginBundle bundle) {
        // A null bundle is only logged. onLoginStart is not called, so the UI sees no start and no
        // error.
        if (bundle == null) {
            MasterLog.info("zhonghua-", "登录信息为空 ");
            return;
        }

        // 传递参数有效性检查
        if (bundle.useTokenLogin) {
            // Token login needs a ticket and a validate key, and account login needs an account
            // and a hashed password. If either is missing the call returns silently, before
            // onLoginStart.
            if (TextUtils.isEmpty(bundle.ticket) || TextUtils.isEmpty(bundle.validateKey))
                return;
        } else {
            if (TextUtils.isEmpty(bundle.account) || TextUtils.isEmpty(bundle.md5Password))
                return;
        }


        if (loginProgress != null) {
            loginProgress.onLoginStart();
        }

        // 缓存在请求发送失败时便于重发
        pendingBundle = bundle;

        // 执行登录
        MUserAPIHelper.ssoLoginGeeTest(
                activity,
                true,
                bundle.account,
                bundle.md5Password,
                bundle.ticket,
                bundle.validateKey,
                bundle.extraParam,
                bundle.getGeeTestChallenge(),
                bundle.getGeeTestValidate(),
                bundle.getGeeTestSeccode(),
                new SSOLoginCallback());
    }

    // 处理极验校验失败(预判断，服务器返回 81状态码)导致无法请求的情况
    private boolean tryGeeTestVerify(int code, final String errMsg) {
        // false marks the login path, so a passed check retries pendingBundle and not the captcha
        // request.
        return startGeeTestVerify(code, errMsg, false);
    }

    // 尝试极验校验，返回是否处理了此情况
    private boolean startGeeTestVerify(int code, final String errMsg, final boolean useTokenLogin) {
        boolean ret = false;
        if (code == geeTestCode) {
            // Past the cap, ret stays false and the caller reports the code as an ordinary error.
            if (captchaRetryCount >= maxCaptchaRetries) {
                MasterLog.info("zhonghua-", "极验次数过多");
            } else {
                captchaRetryCount += 1;

                // 基于contex初始化geeTest实例 或 复用
                if (geeTest3Manager == null) {
                    // Created once and reused. The delegate is replaced on every call so that the
                    // callbacks see this call's useTokenLogin value.
                    geeTest3Manager = new GeeTest3Manager(activity);
                }

                // 设置geeTest回调接口
                geeTest3Manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
                    @Override
                    public void onGeeTestCancel(boolean succ) {
                        geeTest3Manager.dismissDialog();
                        if (useTokenLogin) {
                            // On the captcha path the cooldown was started before the request, so
                            // a failed check ends it. Otherwise the user would have to wait out 60
                            // seconds with no code sent.
                            stopCaptchaCountDown();
                        }
                        if (loginProgress != null) {
                            loginProgress.onGeeTestFailed(useTokenLogin);
                        }
                    }

                    @Override
                    public void onValidated(GeeTest3SecondValidateBean validate) {
                        geeTest3Manager.dismissDialog();
                        if (loginProgress != null) {
                            loginProgress.onGeeTestPassed(useTokenLogin);
                        }

                        // 验证通过，重新请求验证码或登录接口
                        if (useTokenLogin) {
                            // On the captcha path the three validation values go into a new
                            // captcha request for the stored account and token.
                            if (captchaMaker != null) {
                                captchaMaker.fetchCaptcha(
                                        validate.getChallenge(),
                                        validate.getValidate(),
                                        validate.getSeccode());
                            }
                        } else {
                            if (pendingBundle != null) {
                                // On the login path the result is added to the stored bundle, so
                                // the repeated login sends non-empty challenge, validate and
                                // seccode values, and login calls onLoginStart again.
                                pendingBundle.geeTestResult = validate;
                                login(pendingBundle);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (useTokenLogin) {
                            stopCaptchaCountDown();
                        }
                        if (loginProgress != null) {
                            loginProgress.onGeeTestCancel(useTokenLogin);
                        }
                    }
                });

                // The error message is passed as it is to the check, and onGeeTestStart is
                // reported after the check begins.
                geeTest3Manager.startVerify(errMsg);

                if (loginProgress != null) {
                    loginProgress.onGeeTestStart();
                }
                ret = true;
            }
        }
        return ret;
    }

    // 验证码未发出时结束倒计时
    private void stopCaptchaCountDown() {
        // The coolingDown check stops onCaptchaCountdownEnd from firing a second time on a timer
        // that has already finished. Calling onFinish directly clears coolingDown and notifies the
        // UI, and cancel stops any further ticks.
        if (captchaMaker != null && captchaMaker.coolingDown && captchaMaker.countDownTimer != null) {
            captchaMaker.countDownTimer.onFinish();
            captchaMaker.countDownTimer.cancel();
        }
    }

    // 试图处理异地登录情况
    private boolean handleRemoteLoginVerify(int code, String content) {
        if (code == remoteLoginCode) {
            OffsideLoginBean bean = null;
            try {
                // A JSON parse error is only printed. bean stays null and the method returns
                // false, so the code is then reported as a normal login error.
                bean = JSON.parseObject(content, OffsideLoginBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (bean != null) {
                RemoteLoginVerifyDialog dialog = new RemoteLoginVerifyDialog(activity, bean,
                        new RemoteLoginVerifyDialog.LoginSuccListener() {
                            @Override
                            public void onLoginSuccess(SsoTokenBeans ssoChainBean) {
                                // A successful code check ends like a normal login: tokens are
                                // saved, then user info is loaded through UserInfoCallback, which
                                // leads to onLoginSucceeded or onLoginFailed.
                                UserInfoManger.getInstance().saveSsoTokens(ssoChainBean);

                                //登录成功后加载用户数据
                                MUserAPIHelper.getUserInfo(activity, new UserInfoCallback());
                            }

                            @Override
                            public void onDialogDismissed() {
                                if (loginProgress != null) {
                                    loginProgress.onRemoteVerifyDismissed();
                                }
                            }
                        });
                dialog.show();
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onLoginError(int errorCode, String message) {
        // The order matters: a GeeTest check is tried first, then remote-login verification, and
        // only a code neither handles reaches loginProgress.onLoginError.
        if (!tryGeeTestVerify(errorCode, message)) {
            if (!handleRemoteLoginVerify(errorCode, message)) {
                if (loginProgress != null) {
                    loginProgress.onLoginError(errorCode, message);
                }
            }
        }
    }

    @Override
    protected void onLoginTip(String tip) {
        if (loginProgress != null) {
            loginProgress.onLoginTip(tip);
        }
    }

    @Override
    protected void onLoginFailed(int errorCode, String message) {
        // Failures from loading user info can also ask for a GeeTest check. Remote-login
        // verification is not tried here.
        if (!tryGeeTestVerify(errorCode, message)) {
            if (loginProgress != null) {
                loginProgress.onLoginFailed(errorCode, message);
            }
        }
    }

    @Override
    protected void onLoginSucceeded(UserBean data) {
        SpHelper spHelper = new SpHelper();
        // Clears the stored share-media login value by writing null under its key, before success
        // is reported.
        spHelper.putString("key_login_share_media", (String) null);

        if (loginProgress != null) {
            loginProgress.onLoginSucceeded(data);
        }
    }

    // --- 验证码获取
    // ----- 验证码倒计控制

    public void requestCaptcha(String loginAccount, String loginToken) {
        // A single CaptchaMaker is kept and reused. Later calls only update its account and token,
        // so the cooldown state carries across calls.
        if (captchaMaker == null) {
            captchaMaker = new CaptchaMaker(loginAccount, loginToken);
        } else {
            captchaMaker.updateCredentials(loginAccount, loginToken);
        }

        // Does nothing while a cooldown is running, so repeated taps within the 60-second window
        // send no extra requests.
        captchaMaker.sendCaptchaIfIdle();
    }

    public boolean isCaptchaCoolingDown() {
        return captchaMaker != null && captchaMaker.coolingDown;
    }

    private class CaptchaMaker {
        String loginAccount;
        String loginToken;

        public CaptchaMaker(String account, String token) {
            this.loginAccount = account;
            this.loginToken = token;
        }

        public void updateCredentials(String account, String token) {
            this.loginAccount = account;
            this.loginToken = token;
        }

        /**
         * Null GeeTest values mean a first attempt, and a retry after a passed check passes the
         * three validation strings. Either way onCaptchaRequestEnd or onCaptchaTip ends the
         * request for the UI.
         */
        public void fetchCaptcha(String geeTestChallenge, String geeTestValidate, String geeTestSeccode) {
            MUserAPIHelper.loginCaptcha(activity, loginAccount, loginToken,
                    geeTestChallenge, geeTestValidate, geeTestSeccode,
                    new DefaultCallback<LoginCaptchaBean>() {
                        @Override
                        public void onSuccess(LoginCaptchaBean bean) {
                            handleCaptchaResponse(bean);
                        }

                        public void handleCaptchaResponse(LoginCaptchaBean data) {
                            super.onSuccess(data);

                            // A non-empty tips field is shown through onCaptchaTip. In that case
                            // onCaptchaRequestEnd is not called, and an empty or null reply gets
                            // onCaptchaRequestEnd instead.
                            if (data != null && !TextUtils.isEmpty(data.getTips())) {
                                if (loginProgress != null) {
                                    loginProgress.onCaptchaTip(data.getTips());
                                }
                            } else {
                                if (loginProgress != null) {
                                    loginProgress.onCaptchaRequestEnd();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);

                            // The string code is turned into an int so the same code-81 check used
                            // for login applies, with true marking the captcha path.
                            int codeVal = DYNumberUtils.toInt(code);
                            // 尝试再次触发极验
                            if (!startGeeTestVerify(codeVal, msg, true)) {
                                if (loginProgress != null) {
                                    loginProgress.onCaptchaError(code, msg);
                                }

                                // When no check takes over, the cooldown is ended at once.
                                // onFinish clears coolingDown and reports the end, and cancel
                                // stops the ticks.
                                if (countDownTimer != null) {
                                    countDownTimer.onFinish();
                                    countDownTimer.cancel();
                                }
                            }

                            // Called on every failure, whether or not a check was started.
                            if (loginProgress != null) {
                                loginProgress.onCaptchaRequestEnd();
                            }
                        }
                    }
            );
        }

        public void sendCaptchaIfIdle() {
            if (!coolingDown) {
                fetchCaptcha(null, null, null);
                // The cooldown starts as soon as the request is sent, not when the reply comes. A
                // failure later ends it through onFailure or the GeeTest cancel paths.
                startCountDown();
            }
        }

        public void cancelCountDown() {
            countDownTimer.cancel();
            coolingDown = false;
        }

        private boolean coolingDown = false;
        private CountDownTimer countDownTimer;

        private void startCountDown() {
            // Set before the timer starts so that isCaptchaCoolingDown and sendCaptchaIfIdle see
            // the cooldown right away.
            coolingDown = true;
            // Runs for 60400 ms with 1000 ms ticks. onCaptchaTick receives the raw ms left,
            // starting near 60400 and then about 59400, 58400 and so on.
            countDownTimer = new CountDownTimer(60400, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (loginProgress != null) {
                        loginProgress.onCaptchaTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing coolingDown here lets the next requestCaptcha send again.
                    // stopCaptchaCountDown and the failure path reach the same state by calling
                    // this method directly.
                    coolingDown = false;
                    if (loginProgress != null) {
                        loginProgress.onCaptchaCountdownEnd();
                    }
                }
            };
            countDownTimer.start();

            if (loginProgress != null) {
                loginProgress.onCaptchaCountdownStart();
            }
        }
    }

    public static class DouyuLoginBundle {
        boolean useTokenLogin;
        boolean secureFlag;

        String account;
        String md5Password;

        String ticket;
        String validateKey;

        String extraParam;

        GeeTest3SecondValidateBean geeTestResult;

        private DouyuLoginBundle() {
        }

        /**
         * The password is MD5-hashed here, so md5Password never holds plain text. The token fields
         * are set to empty strings, and login's check uses useTokenLogin to choose which fields
         * must be filled.
         */
        public static DouyuLoginBundle createAccountBundle(String account, String password) {
            DouyuLoginBundle ret = new DouyuLoginBundle();
            ret.useTokenLogin = false;
            ret.secureFlag = false;

            ret.account = account;
            ret.md5Password = DYMD5Utils.md5(password);

            ret.ticket = "";
            ret.validateKey = "";

            ret.extraParam = "";

            ret.geeTestResult = null;

            return ret;
        }

        /**
         * Token login with the ticket, validate key and extra parameter as given. The account
         * fields are empty, and login does not check them on this path.
         */
        public static DouyuLoginBundle createTokenBundle(String token, String code, String extra) {
            DouyuLoginBundle ret = new DouyuLoginBundle();
            ret.useTokenLogin = true;
            ret.secureFlag = true;

            ret.account = "";
            ret.md5Password = "";

            ret.ticket = token;
            ret.validateKey = code;

            ret.extraParam = extra;

            ret.geeTestResult = null;

            return ret;
        }

        /**
         * Like a token bundle, but it also carries the hashed password, and extraParam is empty.
         */
        public static DouyuLoginBundle createHashedTokenBundle(String token, String code, String password) {
            DouyuLoginBundle ret = new DouyuLoginBundle();
            ret.useTokenLogin = true;
            ret.secureFlag = true;

            ret.account = "";
            ret.md5Password = DYMD5Utils.md5(password);

            ret.ticket = token;
            ret.validateKey = code;

            ret.extraParam = "";

            ret.geeTestResult = null;

            return ret;
        }

        public String getGeeTestChallenge() {
            // Without a check result each getter returns an empty string, so a first login sends
            // empty GeeTest fields.
            return geeTestResult == null ? "" : geeTestResult.getChallenge();
        }

        public String getGeeTestValidate() {
            return geeTestResult == null ? "" : geeTestResult.getValidate();
        }

        public String getGeeTestSeccode() {
            return geeTestResult == null ? "" : geeTestResult.getSeccode();
        }
    }

    /**
     * Adds to the base callbacks the GeeTest, remote-verify and captcha events. The boolean
     * arguments are true for the captcha path and false for the login path.
     */
    public interface DouyuLoginProgress extends IBaseLoginProgress {
        void onGeeTestStart();

        void onGeeTestPassed(boolean useTokenLogin);

        void onGeeTestFailed(boolean useTokenLogin);

        void onGeeTestCancel(boolean useTokenLogin);

        void onRemoteVerifyDismissed();

        void onCaptchaRequestEnd();

        void onCaptchaCountdownStart();

        void onCaptchaTick(long leftMills);

        void onCaptchaCountdownEnd();

        void onCaptchaError(String errCode, String errMessage);

        void onCaptchaTip(String tips);
    }
}
