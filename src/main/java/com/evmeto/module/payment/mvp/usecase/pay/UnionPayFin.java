package com.evmeto.module.payment.mvp.usecase.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.unionpay.UPPayAssistEx;

/**
 * UnionPay: the order's ext is a JSON object whose "tn" is the trade number. The result comes back
 * in the activity result (request code 10), so a started payment reports success without a result;
 * a missing pay plugin is an error.
 */
public class UnionPayFin extends BasePayFin {

    @Override
    protected void pay(Activity activity, OrderInfo order) {
        String tn = null;
        try {
            JSONObject ext = JSON.parseObject(order.getExt());
            tn = ext == null ? null : ext.getString("tn");
        } catch (Exception e) {
            tn = null;
        }
        if (TextUtils.isEmpty(tn)) {
            getUseCaseCallback().onError(ERROR_CODE, "支付参数错误");
            return;
        }
        int ret = UPPayAssistEx.startPay(activity, null, null, tn, "00");
        if (ret == UPPayAssistEx.PLUGIN_NOT_FOUND) {
            getUseCaseCallback().onError(ERROR_CODE, "未安装银联支付控件");
        } else {
            getUseCaseCallback().onSuccess(new ResponseValue(null));
        }
    }
}
