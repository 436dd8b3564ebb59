/*
 * Places orders for exchange-rate goods through PaymentApiHelper.createUnifiedOrder.
 */
package com.evmeto.module.payment.mvp.usecase.order;

import com.evmeto.module.base.model.NoblePayInfoBean;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.payment.mvp.model.FinGood;
import com.evmeto.module.payment.util.PaymentApiHelper;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import tv.douyu.control.api.DefaultCallback;

/**
 * 兑换率商品下单用例
 */
public class ExchangeRateOrderFin extends BaseOrderFin {

    @Override
    protected RequestCall createRequest(List<ParameterBean> databaseBeenList, String pay_ch, FinGood good, boolean isRechargeForSelf, String rid, DefaultCallback<NoblePayInfoBean> callback) {
        // Only the user parameters, channel and good are sent. isRechargeForSelf and rid are not
        // passed on, though BaseOrderFin still copies them onto the OrderInfo.
        return PaymentApiHelper.createUnifiedOrder(databaseBeenList, pay_ch, good, callback);
    }

}
