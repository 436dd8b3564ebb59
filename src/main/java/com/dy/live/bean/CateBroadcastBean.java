package com.dy.live.bean;

import java.io.Serializable;

/**
 * Live-start broadcasts the anchor may send within the category: how many are left and for how many days.
 */
public class CateBroadcastBean implements Serializable {
    private String num;
    private String remainDay;
    private boolean sent;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRemainDay() {
        return remainDay;
    }

    public void setRemainDay(String remainDay) {
        this.remainDay = remainDay;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
