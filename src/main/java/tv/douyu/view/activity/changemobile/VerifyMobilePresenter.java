/*
 * Sends a verification code to the user's current phone and checks the code the user types, with a
 * GeeTest challenge step when the server asks for one. requestCode locks the code button, starts a
 * 60-second countdown and calls sendOldPhoneSms. An error with code 81 parses a geetest object out
 * of the error message and opens GeeTest3Manager; the validated result is sent again through
 * sendOldPhoneSmsWithGeetest, handled by the same subscriber logic. Cancel, failure, any other
 * error and the end of the countdown all go through resetCodeState. submitCode checks the typed
 * code, and notifyJump passes the email-link tap on to the listener.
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

import org.json.JSONException;
import org.json.JSONObject;

import tv.douyu.control.manager.GeeTest3Manager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GeeTest3SecondValidateBean;

public class VerifyMobilePresenter extends MvpRxPresenter<IVerifyMobileView> {
    /**
     * Key of the nested JSON object inside the error message that holds the challenge data.
     */
    private static final String GEETEST_KEY = "geetest";
    /**
     * Only this error code opens the challenge; every other error code is shown as a toast and
     * resets the button.
     */
    private static final int GEETEST_ERROR_CODE = 81;

    private ChangeMobileApi api;

    private ChangeMobileApi getApi() {
        if (api == null) {
            api = ServiceGenerator.create(ChangeMobileApi.class);
        }
        return api;
    }

    /**
     * Shown on screen only; no request below sends it.
     */
    private String mobile;
    private String bizId;

    void loadArguments(Context context, Bundle arguments) {
        mobile = arguments.getString("mobile");
        bizId = arguments.getString("biz_id");
        getView().showMobile(mobile);
        // The label depends on isForeignTel: the voice-code string if it is true, the text-message
        // string otherwise. resetCodeState repeats the same rule so the label looks the same after
        // a reset.
        if (UserInfoManger.getInstance().isForeignTel()) {
            getView().setCodeText(context.getString(R.string.get_voice_captcha));
        } else {
            getView().setCodeText(context.getString(R.string.get_msg_captcha));
        }
        // The email link stays visible only when the user has an email bound.
        if (!UserInfoManger.getInstance().isEmailBound()) {
            getView().hideEmailLink();
        }
    }


    /**
     * Used by both the first send and the send after the challenge, so a second code-81 error
     * opens a new challenge. Success does nothing, which leaves the countdown running until it
     * finishes.
     */
    APISubscriber createSubscriber(final Context context) {
        return new APISubscriber<String>() {
            @Override
            public void onNext(String data) {

            }

            @Override
            protected void onError(int errorCode, String message, Throwable throwable) {
                // For code 81 the message body is parsed as JSON, for example {"geetest":{...}},
                // and only the inner object is passed on. The countdown is not reset on this path,
                // so it keeps running while the challenge is shown.
                if (errorCode == GEETEST_ERROR_CODE) {
                    try {
                        JSONObject object = new JSONObject(message);
                        JSONObject subObject = object.getJSONObject(GEETEST_KEY);
                        showGeeTest(context, subObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(message);
                    resetCodeState(context);
                }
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
            // The v_type extra is "voice" for a foreign number and "mes" otherwise.
            PointManager.getInstance().dotWithExtra("click_pchange_code|page_phver", DotUtil.toJsonPairs(new String[]{"v_type", UserInfoManger.getInstance().isForeignTel() ? "voice" : "mes"}));
            // The countdown starts before the request, so the button is already disabled while the
            // call is pending.
            startCountDown(context);
            APISubscriber subscriber = createSubscriber(context);
            getApi().sendOldPhoneSms(DYHostAPI.USER_HOST,
                    UserInfoManger.getInstance().getTokenString(),
                    bizId)
                    .subscribe(subscriber);
            addSubscription(subscriber);
        }
    }

    /**
     * Called only from the challenge's onValidated. It sends the challenge, validate and seccode
     * values with the token and biz_id, and it does not restart the countdown.
     */
    void submitGeeTest(final Context context, GeeTest3SecondValidateBean result) {
        APISubscriber subscriber = createSubscriber(context);
        getApi().sendOldPhoneSmsWithGeetest(DYHostAPI.USER_HOST,
                UserInfoManger.getInstance().getTokenString(),
                bizId,
                result.getChallenge(),
                result.getValidate(),
                result.getSeccode())
                .subscribe(subscriber);
        addSubscription(subscriber);
    }

    void showGeeTest(final Context context, String json) {
        // A new manager is made for each challenge; the delegate closes over it so that it can be
        // dismissed.
        final GeeTest3Manager geetestManager = new GeeTest3Manager(context);
        geetestManager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            @Override
            public void onCancel() {
                // Cancel resets the button without calling dismiss, unlike the two outcomes below.
                resetCodeState(context);
            }

            @Override
            public void onFailed(boolean isSecondVerify) {
                geetestManager.dismiss();
                resetCodeState(context);
            }

            @Override
            public void onValidated(GeeTest3SecondValidateBean result) {
                geetestManager.dismiss();
                submitGeeTest(context, result);
            }
        });
        geetestManager.startVerify(json);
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
     * Shared by send errors, a cancelled or failed challenge, and the end of the timer. Cancelling
     * a timer that has already finished has no effect.
     */
    private void resetCodeState(Context context) {
        codeSending = false;
        if (UserInfoManger.getInstance().isForeignTel()) {
            getView().setCodeText(context.getString(R.string.get_voice_captcha));
        } else {
            getView().setCodeText(context.getString(R.string.get_msg_captcha));
        }
        getView().setCodeEnabled(true);
        cancelCountDown();
    }

    /**
     * With a null listener the email-link tap does nothing.
     */
    void notifyJump(ChangeMobileActPresenter.JumpToBindMobile listener) {
        if (listener != null) {
            listener.onMobileVerifyNext();
        }
    }

    /** 提交验证码 */
    void submitCode(String code, final ChangeMobileActPresenter.JumpToBindMobile listener) {
        // An empty or null code only shows a toast and sends no request.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showRes(R.string.m_user_msg_verify_toast);
        } else {
            PointManager.getInstance().dot("click_pchange_next|page_phver");
            APISubscriber subscriber = new APISubscriber<String>() {
                @Override
                public void onNext(String data) {
                    // On success, moves on to binding the new number, then logs the success event.
                    listener.onBindMobileNext();
                    PointManager.getInstance().dot("show_verify_succ|page_phver");
                }

                @Override
                protected void onError(int errorCode, String message, Throwable throwable) {
                    ToastUtils.show(message);
                    PointManager.getInstance().dot("show_verify_fail|page_phver");
                }
            };

            getApi().validateOldPhoneCode(DYHostAPI.USER_HOST,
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
