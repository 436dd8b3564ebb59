/*
 * Serializable record of one quiz outcome for a player, kept as six strings and used as the
 * element type of QuizePlayerResultNotify's result list. Every field has a setter; all but
 * quiz_end_type also have a getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class QuizPlayerResult implements Serializable {
    private String quiz_theme;
    private String quiz_id;
    /**
     * Only written here: no getter reads quiz_end_type back in this class.
     */
    private String quiz_end_type;
    private String earning_count;
    /**
     * Counts are kept as strings, so comparing or summing them needs parsing by the caller.
     */
    private String bet_count;
    private String win_option_name;

    public void setQuiz_theme(String quiz_theme) {
        this.quiz_theme = quiz_theme;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public void setQuiz_end_type(String quiz_end_type) {
        this.quiz_end_type = quiz_end_type;
    }

    public void setEarning_count(String earning_count) {
        this.earning_count = earning_count;
    }

    public void setBet_count(String bet_count) {
        this.bet_count = bet_count;
    }

    public void setWin_option_name(String win_option_name) {
        this.win_option_name = win_option_name;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public String getQuiz_theme() {
        return quiz_theme;
    }

    public String getWin_option_name() {
        return win_option_name;
    }

    public String getBet_count() {
        return bet_count;
    }

    public String getEarning_count() {
        return earning_count;
    }
}
