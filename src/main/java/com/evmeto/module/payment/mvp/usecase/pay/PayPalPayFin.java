package com.evmeto.module.payment.mvp.usecase.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.evmeto.module.payment.mvp.model.PayPalOrderExt;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.math.BigDecimal;

/**
 * PayPal: the order's ext gives amount, currency and description. PayPal's payment page opens for
 * result with request code 20; the confirmation is checked with the server there, so a started
 * payment reports success without a result.
 */
public class PayPalPayFin extends BasePayFin {

    public static final int REQUEST_CODE = 20;
    /** The app's PayPal client id, set per build; empty here. */
    static final String CLIENT_ID = "";

    public static final PayPalConfiguration CONFIG = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
            .clientId(CLIENT_ID);

    @Override
    protected void pay(Activity activity, OrderInfo order) {
        PayPalOrderExt ext = null;
        try {
            ext = JSON.parseObject(order.getExt(), PayPalOrderExt.class);
        } catch (Exception e) {
            ext = null;
        }
        BigDecimal amount = null;
        if (ext != null && !TextUtils.isEmpty(ext.getAmount())) {
            try {
                amount = new BigDecimal(ext.getAmount());
            } catch (NumberFormatException e) {
                amount = null;
            }
        }
        if (amount == null || TextUtils.isEmpty(ext.getCurrency())) {
            getUseCaseCallback().onError(ERROR_CODE, "支付信息错误");
            return;
        }
        PayPalPayment payment = new PayPalPayment(amount, ext.getCurrency(),
                ext.getDescription() == null ? "" : ext.getDescription(), PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, CONFIG);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        activity.startActivityForResult(intent, REQUEST_CODE);
        getUseCaseCallback().onSuccess(new ResponseValue(null));
    }
}
