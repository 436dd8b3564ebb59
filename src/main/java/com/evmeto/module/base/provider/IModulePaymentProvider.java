package com.evmeto.module.base.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.module.base.model.NoblePayUserInfo;
import com.evmeto.module.base.model.RechargeGoodsInfo;

/**
 * Payment模块对外提供接口
 */
public interface IModulePaymentProvider extends IDYProvider {

    /**
     * Lookup key for this provider. Changing the string changes the key the provider is resolved
     * under.
     */
    String PATH = "/IModulePaymentProvider/Provider"; // provider路径


    String getPayToken();

    /**
     * 获取H5充值地址
     *
     * @return 充值地址
     */
    String getPayUrl(Activity wechat, String course, boolean isFinish);

    void startPay(Activity wechat, int course);

    void startPayWithUrl(Activity wechat, String course);

    void startNoblePay(Activity wechat, String course, NoblePayUserInfo payload, boolean page);

    /**
     * Declares throws Exception, so every caller must catch or rethrow it.
     */
    void startRecharge(Activity wechat, String course, String page, RechargeGoodsInfo payload, double page2) throws Exception;

    void startPayWithFlag(Activity page, String wechat, String course, boolean payload);

    /**
     * 初始化支付
     *
     * @param courseList Context
     */
    void initPayment(Context courseList);

    /**
     * 处理支付回调的result
     *
     * @param context 上下文
     * @param intent  Intent
     */
    void handlePayResult(Context context, Intent intent);

    /**
     * Counterpart to initPayment.
     */
    void releasePayment();

}
