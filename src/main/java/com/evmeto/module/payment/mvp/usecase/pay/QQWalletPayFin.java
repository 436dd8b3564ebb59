package com.evmeto.module.payment.mvp.usecase.pay;

import android.app.Activity;

import com.evmeto.module.payment.mvp.model.OrderInfo;

/**
 * QQ Wallet. The QQ pay SDK in this build offers no call that starts a payment (only the result
 * handling of QQWalletCallbackActivity), so every payment through this channel fails without
 * charging.
 */
public class QQWalletPayFin extends BasePayFin {

    @Override
    protected void pay(Activity activity, OrderInfo order) {
        getUseCaseCallback().onError(ERROR_CODE, "QQ钱包支付暂不可用");
    }
}
