/*
 * Serializable record linking a user id and a quiz id to an earning count, all strings with full
 * accessors; it is the element type of QuizUserEarnNotify's list.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class QuizUserEarn implements Serializable {
    private String earning_count;
    private String quiz_id;
    private String user_id;

    public void setEarning_count(String earning_count) {
        this.earning_count = earning_count;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public String getEarning_count() {
        return earning_count;
    }

    public String getUser_id() {
        return user_id;
    }
}
