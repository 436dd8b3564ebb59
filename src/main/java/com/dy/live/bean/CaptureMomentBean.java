package com.dy.live.bean;

import java.io.Serializable;

/**
 * Wonderful-moment clips cut so far in this show and the most allowed.
 */
public class CaptureMomentBean implements Serializable {
    private String count;
    private String maxCutNum;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMaxCutNum() {
        return maxCutNum;
    }

    public void setMaxCutNum(String maxCutNum) {
        this.maxCutNum = maxCutNum;
    }
}
