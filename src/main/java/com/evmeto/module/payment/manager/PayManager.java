/*
 * Chains two use cases on UseCaseHandler: pay creates an RMB order for the goods and, if an order
 * comes back, runs the Alipay use case on it with the activity given to the constructor. Each
 * outcome, failure or success, reaches the listener through notifyResult. launchWechatPayCopy
 * stands apart: it is static and hands a ready PayReq to the WeChat SDK.
 */
package com.evmeto.module.payment.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.evmeto.module.payment.mvp.model.FinGood;
import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.evmeto.module.payment.mvp.usecase.UseCase;
import com.evmeto.module.payment.mvp.usecase.UseCaseHandler;
import com.evmeto.module.payment.mvp.usecase.order.BaseOrderFin;
import com.evmeto.module.payment.mvp.usecase.order.RmbOrderFin;
import com.evmeto.module.payment.mvp.usecase.pay.AliPayFin;
import com.evmeto.module.payment.mvp.usecase.pay.BasePayFin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Buys a goods item outside the recharge page: an RMB order for the goods is created and paid
 * with Alipay, and the listener hears whether it was paid. Also launches WeChat payments.
 */
public class PayManager {

    /** Channel key of Alipay. */
    static final String CHANNEL_ALIPAY = "9";

    public interface OnPayResultListener {
        /**
         * orderId is null when no order was created; isSuc is true only after the Alipay step
         * succeeded.
         */
        void onPayResult(String orderId, String goodsId, double price, boolean isSuc);
    }

    private final Activity activity;

    public PayManager(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String goodsId, String goodsName, FinGood good, final double price, final OnPayResultListener listener) {
        final UseCaseHandler handler = UseCaseHandler.getInstance();
        // The price is sent as text through String.valueOf, so 6.0 goes as "6.0" and 0.1 as "0.1".
        handler.execute(new RmbOrderFin(),
                new BaseOrderFin.RequestValues(good, CHANNEL_ALIPAY, true, "", String.valueOf(price)),
                new UseCase.UseCaseCallback<BaseOrderFin.ResponseValue>() {
                    @Override
                    public void onSuccess(BaseOrderFin.ResponseValue response) {
                        final OrderInfo order = response == null ? null : response.getOrderInfo();
                        // A success that brings no order counts as a failed payment with no order
                        // id.
                        if (order == null) {
                            notifyResult(listener, null, goodsId, price, false);
                            return;
                        }
                        handler.execute(new AliPayFin(), new BasePayFin.RequestValues(activity, CHANNEL_ALIPAY, order),
                                new UseCase.UseCaseCallback<BasePayFin.ResponseValue>() {
                                    @Override
                                    public void onSuccess(BasePayFin.ResponseValue response) {
                                        notifyResult(listener, order.getOrderId(), goodsId, price, true);
                                    }

                                    @Override
                                    public void onError(String code, String msg) {
                                        // A failed payment still reports the created order's id.
                                        notifyResult(listener, order.getOrderId(), goodsId, price, false);
                                    }
                                });
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Order creation failed, so there is no order id to report.
                        notifyResult(listener, null, goodsId, price, false);
                    }
                });
    }

    /**
     * A null listener is allowed; the result is then dropped.
     */
    private static void notifyResult(OnPayResultListener listener, String orderId, String goodsId, double price, boolean paid) {
        if (listener != null) {
            listener.onPayResult(orderId, goodsId, price, paid);
        }
    }

    /**
     * Sends the pay request to WeChat under the request's app id. Returns false when there is no
     * activity or app id, or WeChat did not take the request (e.g. it is not installed).
     */
    public static boolean launchWechatPayCopy(Activity activity, PayReq payReq) {
        if (activity == null || payReq == null || TextUtils.isEmpty(payReq.appId)) {
            return false;
        }
        // The API is created and registered under the request's own app id, so the request is sent
        // under that id.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, payReq.appId);
        api.registerApp(payReq.appId);
        return api.sendReq(payReq);
    }
}
