/*
 * Carries one postNum string for the square feed header.
 */
package com.evmeto.yuba.bean;

/**
 * 广场动态header
 */
public class YubaSquareHeader {
    public String postNum= "";

    public YubaSquareHeader(String postNum) {
        this.postNum = postNum;
    }

}
