/*
 * Holds one string, alp, which is set through its setter and not read here.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class LotteryEndActive implements Serializable {
    private String alp;

    public void setAlp(String alp) {
        this.alp = alp;
    }
}
