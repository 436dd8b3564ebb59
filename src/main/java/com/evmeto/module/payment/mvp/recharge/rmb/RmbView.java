/*
 * View contract for the RMB recharge screen: error toasts, the qualification dialog and the PayPal
 * and Tmall channel options.
 */
package com.evmeto.module.payment.mvp.recharge.rmb;

import com.evmeto.module.payment.mvp.recharge.RechargeFinContract;

public interface RmbView extends RechargeFinContract.View {

    void showErrorToast(String errCode, String errMsg);

    void showPaypalOption();

    void showUnqualifiedDialog(String errorMessage);

    void hideTmallOption();

    void showTmallOption(String shopId);
}
