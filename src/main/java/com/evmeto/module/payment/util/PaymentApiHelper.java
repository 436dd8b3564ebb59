package com.evmeto.module.payment.util;

import android.text.TextUtils;

import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.module.payment.mvp.model.FinGood;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment API. Every request is a signed POST to the API host: the user's parameters (token)
 * are signed into the url, the request's own values go as form fields.
 */
public class PaymentApiHelper {

    static final String PATH_RECHARGE_INFO = "api/pay/rechargeInfo?";
    static final String PATH_EXCHANGE_RECHARGE_INFO = "api/pay/exchangeRechargeInfo?";
    static final String PATH_USER_INFO = "api/pay/userInfo?";
    static final String PATH_FIRST_PAY_ORDER = "api/pay/createOrder?";
    static final String PATH_UNIFIED_ORDER = "api/pay/createUnifiedOrder?";
    static final String PATH_PRE_OVERSEAS_PAY = "api/pay/preOverseasPay?";
    static final String PATH_PAYPAL_NOTIFY = "api/pay/paypalNotify?";
    static final String PATH_CALC_AMOUNT = "api/pay/calcAmount?";
    static final String PATH_RECHARGE_GUIDE = "h5/pay/rechargeGuide";

    private PaymentApiHelper() {
    }

    private static List<ParameterBean> copy(List<ParameterBean> params) {
        return params == null ? new ArrayList<ParameterBean>() : new ArrayList<>(params);
    }

    private static List<ParameterBean> tokenParams(String token) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("token", token == null ? "" : token));
        return params;
    }

    private static RequestCall post(String path, List<ParameterBean> signParams, List<ParameterBean> form, Callback callback) {
        return EncryptionUtil.postRequest(DYHostAPI.API_HOST, path, copy(signParams), form, callback);
    }

    /** Balance, goods and channel switches of the RMB recharge page. */
    public static RequestCall requestRechargeInfo(List<ParameterBean> params, Callback callback) {
        return post(PATH_RECHARGE_INFO, params, null, callback);
    }

    /** The same for the exchange-rate (PayPal) page. */
    public static RequestCall requestExchangeRechargeInfo(List<ParameterBean> params, Callback callback) {
        return post(PATH_EXCHANGE_RECHARGE_INFO, params, null, callback);
    }

    /** Looks up the user with this id, to recharge for them. */
    public static RequestCall requestUserInfo(List<ParameterBean> params, String userId, Callback callback) {
        List<ParameterBean> form = new ArrayList<>();
        form.add(new ParameterBean("uid", userId == null ? "" : userId));
        return post(PATH_USER_INFO, params, form, callback);
    }

    /**
     * Creates an RMB order for the tier through the channel. Recharging for someone else sends
     * their id; a custom tier sends its quantity.
     */
    public static RequestCall createFirstPayOrder(List<ParameterBean> params, String payChannel, FinGood good,
                                                  boolean rechargeForSelf, String rechargeId, Callback callback) {
        List<ParameterBean> form = orderForm(payChannel, good);
        if (!rechargeForSelf && !TextUtils.isEmpty(rechargeId)) {
            form.add(new ParameterBean("rid", rechargeId));
        }
        return post(PATH_FIRST_PAY_ORDER, params, form, callback);
    }

    /** Creates an exchange-rate (PayPal) order for the tier. */
    public static RequestCall createUnifiedOrder(List<ParameterBean> params, String payChannel, FinGood good, Callback callback) {
        return post(PATH_UNIFIED_ORDER, params, orderForm(payChannel, good), callback);
    }

    private static List<ParameterBean> orderForm(String payChannel, FinGood good) {
        List<ParameterBean> form = new ArrayList<>();
        form.add(new ParameterBean("pay_ch", payChannel == null ? "" : payChannel));
        if (good != null) {
            form.add(new ParameterBean("pid", good.getPid() == null ? "" : good.getPid()));
            form.add(new ParameterBean("quantity", good.getQuantity() == null ? "" : good.getQuantity()));
        }
        return form;
    }

    /** Asks whether the user may recharge at the exchange rate (PayPal). */
    public static RequestCall preOverseasPay(List<ParameterBean> params, Callback callback) {
        return post(PATH_PRE_OVERSEAS_PAY, params, null, callback);
    }

    /** Reports a PayPal payment id so the server can confirm it. */
    public static RequestCall notifyPayPalResult(String payType, String paymentId, Callback callback) {
        List<ParameterBean> form = new ArrayList<>();
        form.add(new ParameterBean("pay_type", payType == null ? "" : payType));
        form.add(new ParameterBean("payment_id", paymentId == null ? "" : paymentId));
        return post(PATH_PAYPAL_NOTIFY, null, form, callback);
    }

    /** Prices a custom quantity of the product. */
    public static RequestCall calcAmount(String token, String productId, String quantity, Callback callback) {
        List<ParameterBean> form = new ArrayList<>();
        form.add(new ParameterBean("pid", productId == null ? "" : productId));
        form.add(new ParameterBean("quantity", quantity == null ? "" : quantity));
        return post(PATH_CALC_AMOUNT, tokenParams(token), form, callback);
    }

    /** The web page that explains recharging. */
    public static String getRechargeGuideUrl() {
        return DYHostAPI.API_HOST + "/" + PATH_RECHARGE_GUIDE;
    }
}
