/*
 * A plain serializable pair of String values, col and free, that are written through their setters
 * and held in CdenSerialBean's coll list.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class ColorBean implements Serializable {
    private String col;
    private String free;

    public void setCol(String col) {
        this.col = col;
    }

    public void setFree(String free) {
        this.free = free;
    }
}
