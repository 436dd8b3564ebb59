/*
 * String constants for the payment module: a log tag, the storage key for locally saved PayPal
 * orders, channel names and codes, and the keys used to pass recharge data.
 */
package com.evmeto.module.payment;

public class PaymentConstant {

    public static final String moduleTag = "M_Payment";

    public static final String paypalOrdersKey = "PAYPAL_ORDERS";//存储本地paypal订单key

    public static final String paypalChannel = "paypal";
    public static final String tmallChannel = "tmall";
    public static final String payChannelCodeA = "800049";
    public static final String payChannelCodeB = "800050";

    /**
     * @desc 用于传递数据
     */
    public static final String paymentChannelKey = "payment_channel";
    public static final String rechargeForSelfKey = "recharge_for_self";
    public static final String rechargeIdKey = "recharge_id";
    public static final String finNumKey = "fin_num";
}
