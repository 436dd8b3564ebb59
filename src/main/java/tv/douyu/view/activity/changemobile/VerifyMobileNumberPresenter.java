/*
 * Checks the phone number the user types against the old phone on the server. loadArguments keeps
 * "mobile" and "biz_id" and shows the number. submitNumber rejects empty input with a toast;
 * otherwise it calls validateOldPhone with the user token, biz_id and the typed number. On success
 * it calls the listener's onEmailVerifyNext, on error it shows the server message, and it logs an
 * analytics event for each outcome.
 */
package tv.douyu.view.activity.changemobile;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.ServiceGenerator;

import tv.douyu.control.manager.UserInfoManger;

public class VerifyMobileNumberPresenter extends MvpRxPresenter<IVerifyMobileNumberView> {

    private ChangeMobileApi api;

    private ChangeMobileApi getApi() {
        if (api == null) {
            api = ServiceGenerator.create(ChangeMobileApi.class);
        }
        return api;
    }

    /**
     * Kept from the arguments but used only for display; the request sends the typed number
     * instead.
     */
    private String mobile;
    private String bizId;

    void loadArguments(Context context, Bundle arguments) {
        mobile = arguments.getString("mobile");
        bizId = arguments.getString("biz_id");
        getView().showMobile(mobile);
    }


    void submitNumber(String number, final ChangeMobileActPresenter.JumpToVerifyEmail listener) {
        // Empty or null input shows a toast and sends no request.
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showRes(R.string.empty_phone_toast);
        } else {
            PointManager.getInstance().dot("click_pchange_next|page_phmailver");
            APISubscriber subscriber = new APISubscriber<String>() {
                @Override
                public void onNext(String data) {
                    listener.onEmailVerifyNext();
                    // The success and failure events use the page_phver tag, while the click event
                    // above uses page_phmailver.
                    PointManager.getInstance().dot("show_verify_succ|page_phver");
                }

                @Override
                protected void onError(int errorCode, String message, Throwable throwable) {
                    ToastUtils.show(message);
                    PointManager.getInstance().dot("show_verify_fail|page_phver");
                }
            };

            getApi().validateOldPhone(DYHostAPI.USER_HOST,
                    UserInfoManger.getInstance().getTokenString(),
                    bizId,
                    number)
                    .subscribe(subscriber);
            addSubscription(subscriber);
        }
    }
}
