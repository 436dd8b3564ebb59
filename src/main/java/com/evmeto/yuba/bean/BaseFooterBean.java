/*
 * Serializable holder of one integer type, set at construction and changeable through setType.
 */
package com.evmeto.yuba.bean;

import java.io.Serializable;

public class BaseFooterBean implements Serializable {

    public int type = 0;

    public BaseFooterBean(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
