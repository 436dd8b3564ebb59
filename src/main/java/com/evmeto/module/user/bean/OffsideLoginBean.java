/*
 * Serializable holder for a login response: a foreign-phone flag, a masked phone number and a
 * code, all plain Strings with unchecked setters.
 */
package com.evmeto.module.user.bean;

import java.io.Serializable;

public class OffsideLoginBean implements Serializable{

    /**
     * 1为离岸账号
     */
    public static final String KEY_IS_FOREIGNTEL="1";
    //是否是离岸手机号，1表示离岸登陆
    private String isForeignTel;
    /**
     * Returns null until set; because the flag is a String, test it with
     * KEY_IS_FOREIGNTEL.equals(...) rather than ==.
     */
    public String getIsForeignTel() {
        return isForeignTel;
    }
    public void setIsForeignTel(String isForeignTel) {
        this.isForeignTel = isForeignTel;
    }
    //离岸手机号的隐藏值eg: ***3210
    private String hidePhone;
    public String getHidePhone() {
        return hidePhone;
    }
    public void setHidePhone(String hidePhone) {
        this.hidePhone = hidePhone;
    }

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
