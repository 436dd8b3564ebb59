/*
 * Serializable holder for one colour option, deciding whether it is locked from its ul text.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class FansDanmuColorBean implements Serializable {
    private String ul;
    private String ubl;
    private String col;

    public void setUl(String ul) {
        this.ul = ul;
    }

    /** "ul" is the unlocked flag: "1" when this colour is unlocked. */
    public boolean isLocked() {
        // Any value other than exactly "1" counts as locked: "1" gives false, while "0" or a null
        // ul gives true.
        return !"1".equals(ul);
    }

    public String getUbl() {
        return ubl;
    }

    public void setUbl(String ubl) {
        this.ubl = ubl;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }
}
