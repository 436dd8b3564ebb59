/*
 * View contract for the foreign-currency recharge screen, which receives a computed custom price
 * or a failure signal.
 */
package com.evmeto.module.payment.mvp.recharge.foreign;

import com.evmeto.module.payment.mvp.recharge.RechargeFinContract;

public interface ExchangeRateView extends RechargeFinContract.View {

    void showPriceError();

    void showCustomPrice(String price);
}
