/*
 * Serializable data holder for two int counts, joinpeople and getpeople, and a title string,
 * lottitle, each read and written through a plain getter and setter.
 */
package com.evmeto.module.lottery.model;

import java.io.Serializable;

public class AcEndLot implements Serializable{


    private int joinpeople;
    private int getpeople;
    /**
     * Starts as an empty string, so getLottitle returns non-null until a caller sets null.
     */
    private String lottitle = "";

    public int getJoinpeople() {
        return joinpeople;
    }

    public void setJoinpeople(int joinpeople) {
        this.joinpeople = joinpeople;
    }

    public int getGetpeople() {
        return getpeople;
    }

    public void setGetpeople(int getpeople) {
        this.getpeople = getpeople;
    }

    public String getLottitle() {
        return lottitle;
    }

    public void setLottitle(String lottitle) {
        this.lottitle = lottitle;
    }
}
