/*
 * Holds postNum for the hot-posts header, left empty by the constructor.
 */
package com.evmeto.yuba.bean;

/**
 * 广场动态热帖header
 */
public class YubaSquareHot {
    public String postNum= "";

    public YubaSquareHot() {
    }

}
