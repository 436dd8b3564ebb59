/*
 * Sends a verification code to the user's email and checks the code the user types, using the
 * biz_id argument and the user's token. requestCode sets codeSending, starts a 60-second countdown
 * that rewrites the code button every second, and calls sendEmail. A failed send or the end of the
 * countdown calls resetCodeState, which clears the flag, restores the label and cancels the timer.
 * submitCode checks the typed code and, on success, moves the flow on through the JumpToBindMobile
 * listener.
 */
package tv.douyu.view.activity.changemobile;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.ServiceGenerator;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;

public class VerifyEmailPresenter extends MvpRxPresenter<IVerifyMobileView> {

    private ChangeMobileApi api;

    /**
     * Creates the API proxy on first use and reuses it for every later call.
     */
    private ChangeMobileApi getApi() {
        if (api == null) {
            api = ServiceGenerator.create(ChangeMobileApi.class);
        }
        return api;
    }

    private String bizId;

    /**
     * context is not read here. The view's showMobile slot is used to show the user's email, not a
     * phone number.
     */
    void loadArguments(Context context, Bundle arguments) {
        bizId = arguments.getString("biz_id");
        getView().showMobile(
                UserInfoManger.getInstance().getUserString("email")
        );
    }


    /**
     * Success does nothing, so after a code is sent the button stays disabled until the countdown
     * ends. An error shows the server message and re-enables the button at once.
     */
    APISubscriber createSubscriber(final Context context) {
        return new APISubscriber<String>() {
            @Override
            public void onNext(String data) {

            }

            @Override
            protected void onError(int errorCode, String message, Throwable throwable) {
                ToastUtils.show(message);
                resetCodeState(context);
            }
        };
    }

    /**
     * Guards requestCode: it is true from startCountDown until resetCodeState, so taps during the
     * countdown send nothing.
     */
    private boolean codeSending = false;

    /**
     * 请求验证码
     */
    void requestCode(Context context) {
        if (!codeSending) {
            PointManager.getInstance().dotWithExtra("click_pchange_code|page_phver", DotUtil.toJsonPairs(new String[]{"v_type", "mail"}));
            // The countdown starts before the request, so the button is disabled even while the
            // call is pending.
            startCountDown(context);
            APISubscriber subscriber = createSubscriber(context);
            getApi().sendEmail(DYHostAPI.USER_HOST,
                    UserInfoManger.getInstance().getTokenString(),
                    bizId)
                    .subscribe(subscriber);
            addSubscription(subscriber);
        }
    }

    private void startCountDown(final Context context) {
        codeSending = true;
        getView().setCodeEnabled(false);
        // 60000 ms in total at 1000 ms steps. onTick gets the remaining milliseconds, so 59000 is
        // shown as 59 in the resend string.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getView().setCodeText(context.getString(R.string.change_mobile_resend, (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                resetCodeState(context);
            }
        };
        countDownTimer.start();
    }

    /**
     * Shared by a send failure and the end of the timer. Cancelling a timer that has already
     * finished has no effect.
     */
    private void resetCodeState(Context context) {
        codeSending = false;
        getView().setCodeText(context.getString(R.string.verify_method_email));
        getView().setCodeEnabled(true);
        cancelCountDown();
    }

    /** 提交验证码 */
    void submitCode(String code, final ChangeMobileActPresenter.JumpToBindMobile listener) {
        // An empty or null code only shows a toast and sends no request.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showRes(R.string.m_user_msg_verify_toast);
        } else {
            PointManager.getInstance().dot("click_pchange_emailver|page_phver");
            APISubscriber subscriber = new APISubscriber<String>() {
                @Override
                public void onNext(String data) {
                    // On success, moves on to binding the new number before logging the success
                    // event.
                    listener.onBindMobileNext();
                    PointManager.getInstance().dot("show_verify_succ|page_phver");
                }

                @Override
                protected void onError(int errorCode, String message, Throwable throwable) {
                    ToastUtils.show(message);
                    PointManager.getInstance().dot("show_verify_fail|page_phver");
                }
            };

            getApi().validateEmailCode(DYHostAPI.USER_HOST,
                    UserInfoManger.getInstance().getTokenString(),
                    bizId,
                    code)
                    .subscribe(subscriber);
            addSubscription(subscriber);
        }
    }


    /**
     * Null until the first requestCode, which is why cancelCountDown checks it.
     */
    private CountDownTimer countDownTimer;

    void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
