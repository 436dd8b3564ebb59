package com.evmeto.module.payment.mvp.usecase.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.evmeto.module.payment.bean.WxPaySignBean;
import com.evmeto.module.payment.manager.PayManager;
import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * WeChat Pay: the order's ext holds the signed pay parameters. The result comes back through the
 * WeChat callback activity, so a started payment reports success without a result.
 */
public class WechatPayFin extends BasePayFin {

    @Override
    protected void pay(Activity activity, OrderInfo order) {
        WxPaySignBean sign = null;
        try {
            sign = JSON.parseObject(order.getExt(), WxPaySignBean.class);
        } catch (Exception e) {
            sign = null;
        }
        if (sign == null) {
            getUseCaseCallback().onError(ERROR_CODE, "支付信息错误");
            return;
        }
        PayReq req = new PayReq();
        req.appId = sign.getAppId();
        req.partnerId = sign.getPartnerId();
        req.prepayId = sign.getPrepayId();
        req.packageValue = sign.getPackageValue();
        req.nonceStr = sign.getNonceStr();
        req.timeStamp = sign.getTimeStamp();
        req.sign = sign.getSign();
        if (PayManager.launchWechatPayCopy(activity, req)) {
            getUseCaseCallback().onSuccess(new ResponseValue(null));
        } else {
            getUseCaseCallback().onError(ERROR_CODE, "微信支付无法启动");
        }
    }
}
