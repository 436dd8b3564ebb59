/*
 * Binds a new phone number. It validates input, requests a code, runs a 60-second resend
 * countdown, applies country-chooser results and submits the code with the number. codeSending
 * blocks a second send and keeps a country change from overwriting countdown text. areaCode
 * decides the format check and the SMS-versus-voice prompt, and it is sent with a "00" prefix.
 * readBizId must run before either request, since both send bizId.
 */
package tv.douyu.view.activity.changemobile;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.lib.utils.DYValidateUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.sdk.net.ServiceGenerator;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.CountryChooseActivity;

public class BindNewPhonePresenter extends MvpRxPresenter<IBindNewPhoneView> {

    public static final String DEFAULT_AREA_CODE = "86";
    /**
     * Server error codes are compared as strings by turning the int into text with errorCode + "".
     */
    private static final String CAPTCHA_REQUIRED_CODE = "130018";
    private static final String PHONE_LIMIT_CODE = "501";

    private CountDownTimer countDownTimer;
    private ChangeMobileApi api;

    private final int countryRequestCode = 0x111;
    private String bizId;
    private boolean codeSending = false;
    private String areaCode = DEFAULT_AREA_CODE;

    /**
     * The API proxy is created on first use and reused for every later request from this
     * presenter.
     */
    private ChangeMobileApi getApi() {
        if (api == null) {
            api = ServiceGenerator.create(ChangeMobileApi.class);
        }
        return api;
    }

    void readBizId(Bundle bundle) {
        bizId = bundle.getString(ChangeMobileActivity.KEY_BIZ_ID);
    }

    void chooseCountry(Activity activity ) {
        Intent intent = new Intent(activity, CountryChooseActivity.class);
        activity.startActivityForResult(intent, countryRequestCode);
    }

    void onCountryChosen(Context context, int requestCode, int resultCode, Intent data) {
        // Only the result of the chooser this presenter started is applied; other request codes
        // reaching the activity are ignored here.
        if (requestCode == countryRequestCode && resultCode == Activity.RESULT_OK) {
            String country = data.getStringExtra("country");
            areaCode = data.getStringExtra("mobile_area_code");
            getView().showVerifyInfo(country, "+" + areaCode);
            // While a countdown runs, the label keeps showing the remaining seconds. The prompt
            // for the new area code appears when onCountdownFinished runs.
            if (!codeSending) {
                if (TextUtils.equals(areaCode, DEFAULT_AREA_CODE)) {
                    getView().showMobile(context.getString(R.string.get_msg_captcha));
                } else {
                    getView().showMobile(context.getString(R.string.get_voice_captcha));
                }
            }
        }
    }

    private void startCountdown(final Context context) {
        codeSending = true;
        getView().setSubmitEnabled(false);
        // The countdown runs 60 s in 1 s ticks. For example, onTick with 42,500 ms left shows 42,
        // because integer division drops the fraction.
        countDownTimer = new CountDownTimer(60_000L, 1_000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getView().showMobile(context.getString(R.string.change_mobile_resend, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                onCountdownFinished(context);
            }
        };
        countDownTimer.start();
    }

    private void onCountdownFinished(Context context) {
        codeSending = false;
        if (TextUtils.equals(areaCode, DEFAULT_AREA_CODE)) {
            getView().showMobile(context.getString(R.string.get_msg_captcha));
        } else {
            getView().showMobile(context.getString(R.string.get_voice_captcha));
        }
        getView().setSubmitEnabled(true);
        // On the normal path the timer has already ended. When called from an error, this stops a
        // countdown still in progress.
        cancelCountdown();
    }

    void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    void sendVerifyCode(final Context context, final String phone, final String confirm) {

        // The call returns quietly while a countdown runs. validatePhone shows its own toast when
        // it rejects the input.
        if (codeSending || !validatePhone(phone, areaCode)) {
            return;
        }

        PointManager.getInstance().sendDot("click_newphone_code|page_phch");
        // The countdown starts before the request goes out, so a quick second tap is stopped by
        // codeSending.
        startCountdown(context);

        APISubscriber<String> apiSubscriber = new APISubscriber<String>() {
            @Override
            public void onNext(String s) {
                onCodeSent(s);
            }

            @Override
            protected void onError(int errorCode, String msg, Throwable throwable) {
                if (TextUtils.equals(errorCode + "", CAPTCHA_REQUIRED_CODE)) {
                    showCaptchaDialog(context, phone, msg);
                } else {
                    ToastUtils.show(msg);
                    if (TextUtils.equals(errorCode + "", PHONE_LIMIT_CODE)) {
                        PointManager.getInstance().sendDot("show_newphone_plessthirty_fail|page_phch");
                    }
                }
                // Every error ends the countdown, restores the label and re-enables it. This also
                // clears codeSending, so a retry from the captcha dialog gets past the guard in
                // sendVerifyCode.
                onCountdownFinished(context);
            }

            public void onCodeSent(String s) {
            }
        };
        // The area code gets a "00" prefix, so the default 86 is sent as "0086".
        getApi().sendPhoneSms(DYHostAPI.USER_HOST, UserInfoManger.getInstance().getTokenString(), bizId,
                "00" + areaCode, phone, confirm).subscribe(apiSubscriber);

        addSubscription(apiSubscriber);
    }

    void submitNewPhone(String verifyCode, final String phone) {
        // Submit applies the same phone check as sending, before it looks at the code.
        if (!validatePhone(phone, areaCode)) {
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showRes(R.string.m_user_msg_verify_toast);
            return;
        }

        PointManager.getInstance().sendDot("click_newphone_submit|page_phch");
        APISubscriber<String> apiSubscriber = new APISubscriber<String>() {
            @Override
            public void onNext(String s) {
                onSubmitSuccess(s);
            }

            @Override
            protected void onError(int errorCode, String msg, Throwable throwable) {
                ToastUtils.show(msg);
                PointManager.getInstance().sendDotWithExtra("show_newphone_fail|page_phch", DotUtil.toJsonPairs(new String[]{"em", msg}));
            }

            public void onSubmitSuccess(String s) {
                PointManager.getInstance().sendDot("show_newphone_succ|page_phch");
                ToastUtils.show("修改绑定成功");
                // The masked number is stored before hideKeyboard finishes the activity.
                saveMaskedMobile(phone);
                getView().hideKeyboard();
            }
        };
        getApi().modifyPhone(DYHostAPI.USER_HOST, UserInfoManger.getInstance().getTokenString(), bizId,
                verifyCode, "00" + areaCode, phone).subscribe(apiSubscriber);

        addSubscription(apiSubscriber);
    }

    void saveMaskedMobile(String phone) {
        // Example: area 86 with 13812345678 gives "008613812345678" (15 characters), which is
        // stored as "008********5678". At 7 characters or fewer, nothing is stored.
        String userMobile = "00" + areaCode + phone;
        if (userMobile.length() > 7) {
            userMobile = userMobile.substring(0, 3) + "********" + userMobile.substring(userMobile.length() - 4, userMobile.length());
            UserInfoManger.getInstance().putStringPref("mobile_phone", userMobile);
        }
    }

    private boolean validatePhone(String phone, String areaCode) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showRes(R.string.empty_phone_toast);
            return false;
        }
        // Only area code 86 gets the format check; other regions need only a non-empty number.
        if (DEFAULT_AREA_CODE.equals(areaCode) && !DYValidateUtils.isMobile(phone)) {
            ToastUtils.showRes(R.string.wrong_phone_toast);
            return false;
        }
        return true;
    }

    private void showCaptchaDialog(final Context context, final String phone, String errMsg) {
        IModuleUserProvider providerApi = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // If no user provider is found, no dialog appears, and the countdown has already been
        // reset by onError.
        if (providerApi != null) {
            providerApi.showConfirmDialog(getView().getFragmentManager(), "confirm", errMsg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry sends confirm "1" for the same number and context.
                    sendVerifyCode(context, phone, "1");
                }
            });
        }
    }
}
