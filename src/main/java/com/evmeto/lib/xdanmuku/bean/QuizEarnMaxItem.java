/*
 * Serializable pair of earning_count and user_name strings with full accessors, used as the
 * element type of the QuizEarnMaxBroadcast items list.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class QuizEarnMaxItem implements Serializable {
    private String earning_count;
    private String user_name;

    public String getEarning_count() {
        return earning_count;
    }

    public void setEarning_count(String earning_count) {
        this.earning_count = earning_count;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
