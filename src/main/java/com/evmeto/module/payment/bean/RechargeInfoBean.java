/*
 * Holds recharge-page settings parsed from JSON by fastjson, with each field bound to a server key
 * through @JSONField rather than to its Java name. Most flags and amounts arrive as strings and
 * stay raw. isRebateSwitch turns one of them into a boolean by comparing against SWITCH_ON. Nested
 * blocks such as payMethodSwitch, maxLimit and tips are parsed into their own types. TipsBean also
 * implements Serializable, like the outer class.
 */
package com.evmeto.module.payment.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.module.base.model.RechargeGoodsInfo;

import java.io.Serializable;
import java.util.List;

public class RechargeInfoBean implements Serializable {

    public static final String SWITCH_ON = "1";
    public static final String SWITCH_OFF = "0";

    @JSONField(name = "ptsw")
    private PaySwitch payMethodSwitch;
    /**
     * The list keeps the JSON array's order and is null when the key is absent.
     */
    @JSONField(name = "list")
    private List<RechargeGoodsInfo> rechargeGoodsInfos;
    /**
     * The balance and the amount fields here are strings, so callers must parse them and handle
     * null or non-numeric text.
     */
    @JSONField(name = "balance")
    private String goldBalance;
    @JSONField(name = "first_pay")
    private String firstPay;
    @JSONField(name = "ratio_msg")
    private String ratioMsg;
    /**
     * Parsed into PayMaxLimitBean rather than kept as text.
     */
    @JSONField(name = "max_limit_amount")
    private PayMaxLimitBean maxLimit;
    @JSONField(name = "other_product")
    private String otherProduct;
    @JSONField(name = "min_amount")
    private String minAmount;
    @JSONField(name = "fans_pay_switch")
    private String fansPaySwitch;
    @JSONField(name = "default_msg")
    private String defaultMsg;
    /**
     * The key and the field name differ, so search for the key, not the field, when matching
     * server data.
     */
    @JSONField(name = "paypal_introduction")
    private String paypalFaqUrl;
    // 后台返回的
    @JSONField(name = "qpay_first_pay_open")
    private String qqWalletFirstPay;
    /**
     * Returned by both getQQWalletHot and getQqWalletHot, which read this same field.
     */
    @JSONField(name = "qpay_hot")
    private String qqWalletHot;

    /**
     * The raw value behind isRebateSwitch; getRebateSwitch returns it unconverted.
     */
    @JSONField(name = "charge_rebate_switch")
    private String rebateSwitch;

    /**
     * Parsed from the tips key into the nested TipsBean.
     */
    @JSONField(name = "tips")
    private TipsBean tips;

    //海外支付开关
    @JSONField(name = "overseas_pay_switch")
    private String paypalSwitch;
    //QQ钱包节日期间提示语
    @JSONField(name = "qq_fes_info")
    private String qqFestivalsMsg;
    //QQ钱包节日期间h5跳转
    @JSONField(name = "qq_fes_url")
    private String qqFestivalsUrl;

    //替代充值
    @JSONField(name = "third_party_recharge")
    private String alternativeRecharge;

    /**
     * Kept as plain text with no format check in this class.
     */
    @JSONField(name = "tmall_id")
    private String tmallId;

    /**
     * True only when the value is exactly "1". Null, "0" or any other text such as "true" give
     * false. Calling equals on the constant keeps a null value from throwing.
     */
    public boolean isRebateSwitch() {
        return SWITCH_ON.equals(rebateSwitch);
    }


    public List<RechargeGoodsInfo> getRechargeGoodsInfos() {
        return rechargeGoodsInfos;
    }

    public void setRechargeGoodsInfos(List<RechargeGoodsInfo> rechargeGoodsInfos) {
        this.rechargeGoodsInfos = rechargeGoodsInfos;
    }

    public PaySwitch getPayMethodSwitch() {
        return payMethodSwitch;
    }

    public void setPayMethodSwitch(PaySwitch payMethodSwitch) {
        this.payMethodSwitch = payMethodSwitch;
    }

    public String getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(String goldBalance) {
        this.goldBalance = goldBalance;
    }

    public String getFirstPay() {
        return firstPay;
    }

    public void setFirstPay(String firstPay) {
        this.firstPay = firstPay;
    }

    public String getRatioMsg() {
        return ratioMsg;
    }

    public void setRatioMsg(String ratioMsg) {
        this.ratioMsg = ratioMsg;
    }

    public PayMaxLimitBean getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(PayMaxLimitBean maxLimit) {
        this.maxLimit = maxLimit;
    }

    public String getOtherProduct() {
        return otherProduct;
    }

    public void setOtherProduct(String otherProduct) {
        this.otherProduct = otherProduct;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getFansPaySwitch() {
        return fansPaySwitch;
    }

    public void setFansPaySwitch(String fansPaySwitch) {
        this.fansPaySwitch = fansPaySwitch;
    }

    public String getDefaultMsg() {
        return defaultMsg;
    }

    public void setDefaultMsg(String defaultMsg) {
        this.defaultMsg = defaultMsg;
    }

    public String getPaypalFaqUrl() {
        return paypalFaqUrl;
    }

    public void setPaypalFaqUrl(String paypalFaqUrl) {
        this.paypalFaqUrl = paypalFaqUrl;
    }

    /**
     * Returns the same field as getQqWalletFirstPay further down. The setter uses the Qq spelling,
     * while this getter uses QQ.
     */
    public String getQQWalletFirstPay() {
        return qqWalletFirstPay;
    }

    public String getQQWalletHot() {
        return qqWalletHot;
    }

    public void setQqWalletFirstPay(String qqWalletFirstPay) {
        this.qqWalletFirstPay = qqWalletFirstPay;
    }

    public void setQqWalletHot(String qqWalletHot) {
        this.qqWalletHot = qqWalletHot;
    }

    public String getRebateSwitch() {
        return rebateSwitch;
    }

    public void setRebateSwitch(String rebateSwitch) {
        this.rebateSwitch = rebateSwitch;
    }

    public TipsBean getTips() {
        return tips;
    }

    public void setTips(TipsBean tips) {
        this.tips = tips;
    }

    /**
     * Second getter for qqWalletFirstPay; either name gives the same value.
     */
    public String getQqWalletFirstPay() {
        return qqWalletFirstPay;
    }

    public String getQqWalletHot() {
        return qqWalletHot;
    }

    /**
     * The show flag is kept as a raw string; nothing here turns it into a boolean.
     */
    public static class TipsBean implements Serializable {
        @JSONField(name = "show")
        private String show;

        @JSONField(name = "msg")
        private String msg;

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public String getPaypalSwitch() {
        return paypalSwitch;
    }

    public void setPaypalSwitch(String paypalSwitch) {
        this.paypalSwitch = paypalSwitch;
    }

    /**
     * This getter uses QQ, while its setter below uses Qq; both touch qqFestivalsMsg.
     */
    public String getQQFestivalsMsg() {
        return qqFestivalsMsg;
    }

    public void setQqFestivalsMsg(String qqFestivalsMsg) {
        this.qqFestivalsMsg = qqFestivalsMsg;
    }

    public String getQQFestivalsUrl() {
        return qqFestivalsUrl;
    }

    public void setQqFestivalsUrl(String qqFestivalsUrl) {
        this.qqFestivalsUrl = qqFestivalsUrl;
    }

    public String getAlternativeRecharge() {
        return alternativeRecharge;
    }

    public void setAlternativeRecharge(String alternativeRecharge) {
        this.alternativeRecharge = alternativeRecharge;
    }

    public String getTmallId() {
        return tmallId;
    }

    public void setTmallId(String tmallId) {
        this.tmallId = tmallId;
    }
}
