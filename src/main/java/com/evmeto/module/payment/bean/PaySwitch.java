package com.evmeto.module.payment.bean;

import java.io.Serializable;

/**
 * On/off switch of each payment channel ("1" is on), as the recharge info sends it.
 */
public class PaySwitch implements Serializable {
    public String aliPay;
    public String weixinPay;
    public String unionPay;
    public String qqWallet;
    public String paypal;
}
