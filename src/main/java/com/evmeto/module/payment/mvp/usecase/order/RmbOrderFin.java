/*
 * Places RMB-priced orders through PaymentApiHelper.createFirstPayOrder.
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
 * RMB商品下单用例
 */
public class RmbOrderFin extends BaseOrderFin {

    @Override
    protected RequestCall createRequest(List<ParameterBean> databaseBeenList, String pay_ch, FinGood good, boolean isRechargeForSelf, String rid, DefaultCallback<NoblePayInfoBean> callback) {
        // Unlike the exchange-rate order, this forwards every argument, including whether the
        // recharge is for the user and the recharge id.
        return PaymentApiHelper.createFirstPayOrder(databaseBeenList, pay_ch, good, isRechargeForSelf, rid, callback);
    }

}
