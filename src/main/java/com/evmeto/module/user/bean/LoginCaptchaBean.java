package com.evmeto.module.user.bean;

import java.io.Serializable;

/**
 * Answer to a login captcha (SMS code) request: the tip text to show, if any.
 */
public class LoginCaptchaBean implements Serializable {
    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
