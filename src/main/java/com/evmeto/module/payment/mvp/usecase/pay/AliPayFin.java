package com.evmeto.module.payment.mvp.usecase.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evmeto.module.base.model.PayResult;
import com.evmeto.module.payment.mvp.model.OrderInfo;

/**
 * Alipay: the order's ext is the signed order string. PayTask blocks until Alipay answers, so this
 * runs on the use case's worker thread. Status 9000 is paid and 8000 is being processed (both
 * report the result); 6001 is a cancel; anything else, no answer included, is a failure.
 */
public class AliPayFin extends BasePayFin {

    static final String STATUS_SUCCESS = "9000";
    static final String STATUS_PROCESSING = "8000";
    static final String STATUS_CANCEL = "6001";

    @Override
    protected void pay(Activity activity, OrderInfo order) {
        if (TextUtils.isEmpty(order.getExt())) {
            getUseCaseCallback().onError(ERROR_CODE, "支付信息错误");
            return;
        }
        String result;
        try {
            result = new PayTask(activity).pay(order.getExt(), true);
        } catch (Exception e) {
            result = null;
        }
        handleResult(result);
    }

    void handleResult(String result) {
        String status = new PayResult(result).getResultStatus();
        if (STATUS_SUCCESS.equals(status) || STATUS_PROCESSING.equals(status)) {
            getUseCaseCallback().onSuccess(new ResponseValue(result));
        } else if (STATUS_CANCEL.equals(status)) {
            getUseCaseCallback().onError(status, "支付已取消");
        } else {
            getUseCaseCallback().onError(TextUtils.isEmpty(status) ? ERROR_CODE : status, "支付失败");
        }
    }
}
