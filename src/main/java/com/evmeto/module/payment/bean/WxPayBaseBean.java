package com.evmeto.module.payment.bean;

import java.io.Serializable;

/**
 * Carried in a WeChat pay request's extData: the kind of payment and its extra value.
 */
public class WxPayBaseBean implements Serializable {
    private String type;
    private String ext;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
}
