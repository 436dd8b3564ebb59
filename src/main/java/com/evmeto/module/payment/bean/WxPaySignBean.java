/*
 * Fastjson deserializes these values, mapping each field from WeChat's lower-case key.
 */
package com.evmeto.module.payment.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The signed WeChat pay parameters the server returns, under WeChat's own names.
 */
public class WxPaySignBean implements Serializable {
    @JSONField(name = "appid")
    private String appId;
    @JSONField(name = "partnerid")
    private String partnerId;
    @JSONField(name = "prepayid")
    private String prepayId;
    /**
     * The key "package" is a Java keyword, so the field is named packageValue, the same name the
     * WeChat PayReq uses.
     */
    @JSONField(name = "package")
    private String packageValue;
    @JSONField(name = "noncestr")
    private String nonceStr;
    /**
     * Kept as a string, as PayReq's timeStamp is.
     */
    @JSONField(name = "timestamp")
    private String timeStamp;
    /**
     * The server's signature; pass it to WeChat unchanged along with the other values.
     */
    @JSONField(name = "sign")
    private String sign;

    /**
     * The Java names match the PayReq fields appId, partnerId, prepayId, packageValue, nonceStr
     * and timeStamp, so copying from one to the other is one-to-one.
     */
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getPartnerId() { return partnerId; }
    public void setPartnerId(String partnerId) { this.partnerId = partnerId; }
    public String getPrepayId() { return prepayId; }
    public void setPrepayId(String prepayId) { this.prepayId = prepayId; }
    public String getPackageValue() { return packageValue; }
    public void setPackageValue(String packageValue) { this.packageValue = packageValue; }
    public String getNonceStr() { return nonceStr; }
    public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }
    public String getTimeStamp() { return timeStamp; }
    public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
}
