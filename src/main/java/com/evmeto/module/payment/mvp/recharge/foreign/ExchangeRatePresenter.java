/*
 * Presenter contract for the foreign-currency recharge screen, adding a price lookup for a custom
 * quantity.
 */
package com.evmeto.module.payment.mvp.recharge.foreign;

import com.evmeto.module.payment.mvp.recharge.RechargeFinContract;

public interface ExchangeRatePresenter extends RechargeFinContract.Presenter {

    void queryCustomPrice(String qty);
}
