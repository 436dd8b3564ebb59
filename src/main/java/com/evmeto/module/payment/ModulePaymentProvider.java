/*
 * Routes payment requests from other modules to the recharge screen and to the Alipay, WeChat Pay,
 * UnionPay and PayPal paths. The recharge entry points open RechargeBaseActivity, and aliPay hands
 * the order string to the Alipay SDK and returns its raw result. The WeChat methods parse a signed
 * order JSON into a PayReq and launch it through PayManager, first saving the ordered flag (and,
 * for noble purchases, the user info) on the app provider looked up through DYRouter. Null or
 * empty input is ignored silently; a toast is shown only when the order data cannot be parsed or
 * lacks a transaction number.
 */
package com.evmeto.module.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.NoblePayUserInfo;
import com.evmeto.module.base.model.RechargeGoodsInfo;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.module.payment.activity.RechargeBaseActivity;
import com.evmeto.module.payment.bean.WxPayBaseBean;
import com.evmeto.module.payment.bean.WxPaySignBean;
import com.evmeto.module.payment.data.PayPalOrderChecker;
import com.evmeto.module.payment.manager.PayManager;
import com.evmeto.module.payment.mvp.model.FinGood;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;

@Route
public class ModulePaymentProvider implements IModulePaymentProvider {

    @Override
    public void startRecharge(Context context) {
        // A null context is ignored instead of throwing; nothing is started.
        if (context != null) {
            context.startActivity(new Intent(context, RechargeBaseActivity.class));
        }
    }

    @Override
    public void startRechargeForResult(Activity context, int requestCode) {
        if (context != null) {
            context.startActivityForResult(new Intent(context, RechargeBaseActivity.class), requestCode);
        }
    }

    @Override
    public void startRecharge(Context context, Intent intent) {
        if (context != null) {
            // Copying the caller's intent keeps its extras and flags while leaving the caller's
            // object untouched by setClass.
            Intent newIntent = new Intent(intent);
            newIntent.setClass(context, RechargeBaseActivity.class);
            context.startActivity(newIntent);
        }
    }

    @Override
    public String aliPay(Activity activity, String payInfo, boolean showLoading) {

        // Returns null without calling the SDK when activity is null or payInfo is null or empty;
        // otherwise PayTask.pay blocks until the Alipay flow ends and its result string is
        // returned unchanged.
        if (activity != null && !TextUtils.isEmpty(payInfo)) {
            return new PayTask(activity).pay(payInfo, showLoading);
        }
        return null;
    }

    @Override
    public void wxPay(Activity activity, String resultStr, String type, boolean isOrdered) {
        if (activity != null && !TextUtils.isEmpty(resultStr) && !TextUtils.isEmpty(type)) {
            // Malformed JSON makes parseObject throw rather than reach the null check below.
            WxPaySignBean wxData = JSON.parseObject(resultStr, WxPaySignBean.class);
            if (wxData == null) {
                // The server-error toast is posted through runOnUiThread, so it shows on the UI
                // thread whichever thread called in.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showRes(R.string.server_error_try_later);
                    }
                });
                return;
            }
            // If no app provider is registered, the ordered flag is skipped but the payment still
            // goes ahead.
            IModuleAppProvider userProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            if (userProvider != null) {
                userProvider.setPayOrdered(isOrdered);
            }
            PayReq payReq = new PayReq();
            payReq.appId = wxData.getAppId();
            payReq.partnerId = wxData.getPartnerId();
            payReq.prepayId = wxData.getPrepayId();
            payReq.packageValue = wxData.getPackageValue();
            payReq.nonceStr = wxData.getNonceStr();
            payReq.timeStamp = wxData.getTimeStamp();
            payReq.sign = wxData.getSign();
            // WeChat hands extData back in its pay response, so the fixed type "type_pay_promote"
            // and the caller's type as ext reach whatever reads that response.
            WxPayBaseBean bean = new WxPayBaseBean();
            bean.setType("type_pay_promote");
            bean.setExt(type);
            payReq.extData = JSON.toJSONString(bean);
            PayManager.launchWechatPayCopy(activity, payReq);
        }
    }

    @Override
    public void wxPayNoble(Activity activity, String resultStr, NoblePayUserInfo userInfo, boolean isOrdered) {
        // Also requires userInfo; unlike wxPay, no extData is set, and the noble user info is
        // saved on the app provider together with the ordered flag.
        if (activity != null && !TextUtils.isEmpty(resultStr) && userInfo != null) {
            WxPaySignBean wxData = JSON.parseObject(resultStr, WxPaySignBean.class);
            if (wxData == null && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showRes(R.string.server_error_try_later);
                    }
                });
            } else {
                IModuleAppProvider userProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                if (userProvider != null) {
                    userProvider.setPayOrdered(isOrdered);
                    userProvider.setNoblePayUserInfo(userInfo);

                }
                PayReq payReq = new PayReq();
                payReq.appId = wxData.getAppId();
                payReq.partnerId = wxData.getPartnerId();
                payReq.prepayId = wxData.getPrepayId();
                payReq.packageValue = wxData.getPackageValue();
                payReq.nonceStr = wxData.getNonceStr();
                payReq.timeStamp = wxData.getTimeStamp();
                payReq.sign = wxData.getSign();
                PayManager.launchWechatPayCopy(activity, payReq);
            }
        }
    }

    @Override
    public void unionPay(final Activity activity, String payInfo) {
        if (activity != null && !TextUtils.isEmpty(payInfo)) {
            JSONObject jsonObject = JSON.parseObject(payInfo);
            // The payInfo JSON must contain a "tn" field; without it a "payment parameter error"
            // toast is shown and no payment starts.
            if (!jsonObject.containsKey("tn")) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show((CharSequence) "支付参数错误");
                        }
                    });
                }
            } else {
                // Only the tn string goes to UnionPay, with the fixed mode string "00".
                UPPayAssistEx.startPay(activity, null, null, jsonObject.getString("tn"), "00");
            }
        }
    }

    @Override
    public void payGoods(Activity activity, String goodsId, String goodsName, RechargeGoodsInfo goodsInfo, double price) {
        // The RechargeGoodsInfo is wrapped in a FinGood for PayManager, and the empty listener
        // means the order result is not passed back to this method's caller.
        new PayManager(activity).pay(goodsId, goodsName, new FinGood(goodsInfo), price, new PayManager.OnPayResultListener() {
            @Override
            public void onPayResult(String orderId, String goodsId, double price, boolean isSuc) {

            }
        });
    }

    @Override
    public String getRechargeActivityName() {
        // Gives the fully qualified class name, so callers can refer to the recharge screen by
        // name without importing the class.
        return RechargeBaseActivity.class.getName();
    }

    @Override
    public void checkPayPalOrders() {
        PayPalOrderChecker.INSTANCE.checkOrders();
    }


}
