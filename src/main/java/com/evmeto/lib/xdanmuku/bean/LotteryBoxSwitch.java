/*
 * Holds one string flag, android, which can be set but not read through this class.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class LotteryBoxSwitch implements Serializable {
    private String android;

    public void setAndroid(String android) {
        this.android = android;
    }
}
