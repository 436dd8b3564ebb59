/*
 * Serializable header object carrying only an int type fixed at construction.
 */
package com.evmeto.yuba.bean;

import java.io.Serializable;

public class ZoneBadgeHeaderBean implements Serializable {
    public int type;

    public ZoneBadgeHeaderBean(int type) {
        this.type = type;
    }

}
