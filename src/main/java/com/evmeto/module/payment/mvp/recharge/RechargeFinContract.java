package com.evmeto.module.payment.mvp.recharge;

import android.app.Activity;
import android.content.Context;

import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.payment.bean.QueriedIdBean;
import com.evmeto.module.payment.bean.UserInfoBean;
import com.evmeto.module.payment.mvp.model.FinGood;
import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.evmeto.module.payment.mvp.model.PaymentChannel;

import java.util.List;

/**
 * The recharge page: what the page shows (View) and what it asks for (Presenter).
 */
public class RechargeFinContract {

    public interface Presenter {
        /** Loads the ad and the recharge info; runs when the page opens and on reload. */
        void start();

        void stop();

        void loadAdvertise(String adPosition);

        void loadRechargeInfo();

        boolean isRechargeForSelf();

        /** Creates an order for the good through the channel and starts its payment. */
        void pay(PaymentChannel channel, FinGood finGood, String homeSmallPayChannel);

        void startPay(String paymentChannel, OrderInfo orderInfo);

        void restoreSelectedPaymentChannel();

        void restoreSelectedFinGood(List<FinGood> data);

        void cancelRechargeForOther();

        void onRechargeForOtherClick();

        /** Looks up the user to recharge for. */
        void queryUserInfo(String userId);

        boolean isPromotionEnabled();
    }

    public interface View {
        Context getContext();

        Activity getActivity();

        void setPresenter(Presenter presenter);

        void showAdBanner(List<AdvertiseBean> adBeans);

        void showPaymentChannels(List<PaymentChannel> paymentChannels);

        void showFinGoods(List<FinGood> finGoods);

        void showBalance(String balance);

        void setSwitchOtherVisible(boolean visible);

        void selectPaymentChannel(String channelKey);

        void selectFinGood(String quantity, List<FinGood> finGoods);

        void onRechargeFailed(String error);

        void onRequestFailed(String message, String code);

        void onIdCheckFailed(String idStr, String error);

        void onRechargeSuccess(String success);

        void showOtherUser(UserInfoBean userInfoBean);

        void showRechargeNotify(boolean isSuccess, CharSequence msg);

        void showLoading(boolean cancelable);

        void hideLoading();

        void showLoadFail();

        void hideLoadFail();

        void showIdInputDialog(List<QueriedIdBean> autoCompleteIds);

        void showToast(String error);

        void showMinLimitError(String error);
    }
}
