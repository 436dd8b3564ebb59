package com.evmeto.module.base.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.module.base.model.NoblePayUserInfo;
import com.evmeto.module.base.model.RechargeGoodsInfo;

/**
 * 支付模块对外提供接口: opening the recharge page and the payment SDK calls other parts need.
 */
public interface IModulePaymentProvider extends IDYProvider {

    String PATH = "/IModulePaymentProvider/Provider"; // provider路径

    void startRecharge(Context context);

    void startRechargeForResult(Activity context, int requestCode);

    /** Opens the recharge page with the extras of the given intent. */
    void startRecharge(Context context, Intent intent);

    /** Runs an Alipay payment and returns its result string; blocks, so call it off the main thread. */
    String aliPay(Activity activity, String payInfo, boolean showLoading);

    /** Starts a WeChat payment for a promotion of the given type. */
    void wxPay(Activity activity, String resultStr, String type, boolean isOrdered);

    /** Starts a WeChat payment for a noble purchase. */
    void wxPayNoble(Activity activity, String resultStr, NoblePayUserInfo userInfo, boolean isOrdered);

    /** Starts a UnionPay (cashier) payment; payInfo is a JSON object with "tn". */
    void unionPay(Activity activity, String payInfo);

    void payGoods(Activity activity, String goodsId, String goodsName, RechargeGoodsInfo goodsInfo, double price);

    String getRechargeActivityName();

    /** Checks the PayPal orders that were paid but not yet confirmed. */
    void checkPayPalOrders();
}
