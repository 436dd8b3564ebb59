/*
 * Carries a reduced quiz record using the same field names and String types as RoomQuizInfo, minus
 * the theme, batch id, the two option names, the two sponsor fields and anchor_take_per. It only
 * holds values: each getter returns what its setter stored, null until set, with no parsing or
 * checks. There is no explicit constructor, so instances come from the implicit no-argument one
 * and are filled field by field. It extends Response and implements Serializable but is not a
 * subclass of RoomQuizInfo, so code typed for one cannot receive the other.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;

/**
 * Desc: 弹幕协议的竞猜简信息
 */

public class RoomQuizInfoSimple extends Response implements Serializable {



    /**
     * Same field name as in RoomQuizInfo, but the two classes share no code; nothing here copies
     * values to or from a RoomQuizInfo.
     */
    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public String getFirst_banker_user_id() {
        return first_banker_user_id;
    }

    public void setFirst_banker_user_id(String first_banker_user_id) {
        this.first_banker_user_id = first_banker_user_id;
    }

    public String getSecond_banker_user_id() {
        return second_banker_user_id;
    }

    public void setSecond_banker_user_id(String second_banker_user_id) {
        this.second_banker_user_id = second_banker_user_id;
    }

    /**
     * Kept as text: compared as strings "100" sorts before "20", so parse amounts before comparing
     * them.
     */
    public String getFirst_banker_money_count() {
        return first_banker_money_count;
    }

    public void setFirst_banker_money_count(String first_banker_money_count) {
        this.first_banker_money_count = first_banker_money_count;
    }

    public String getSecond_banker_money_count() {
        return second_banker_money_count;
    }

    public void setSecond_banker_money_count(String second_banker_money_count) {
        this.second_banker_money_count = second_banker_money_count;
    }

    /**
     * Returned raw with no scaling or rounding; converting the percentage string to a number is
     * the caller's job.
     */
    public String getFirst_option_loss_per_cent() {
        return first_option_loss_per_cent;
    }

    public void setFirst_option_loss_per_cent(String first_option_loss_per_cent) {
        this.first_option_loss_per_cent = first_option_loss_per_cent;
    }

    public String getSecond_option_loss_per_cent() {
        return second_option_loss_per_cent;
    }

    public void setSecond_option_loss_per_cent(String second_option_loss_per_cent) {
        this.second_option_loss_per_cent = second_option_loss_per_cent;
    }

    public String getFirst_option_bet_count() {
        return first_option_bet_count;
    }

    public void setFirst_option_bet_count(String first_option_bet_count) {
        this.first_option_bet_count = first_option_bet_count;
    }

    public String getSecond_option_bet_count() {
        return second_option_bet_count;
    }

    public void setSecond_option_bet_count(String second_option_bet_count) {
        this.second_option_bet_count = second_option_bet_count;
    }

    public String getFirst_banker_id() {
        return first_banker_id;
    }

    public void setFirst_banker_id(String first_banker_id) {
        this.first_banker_id = first_banker_id;
    }

    public String getSecond_banker_id() {
        return second_banker_id;
    }

    public void setSecond_banker_id(String second_banker_id) {
        this.second_banker_id = second_banker_id;
    }

    /**
     * Opaque status string; this class defines no constants for it, so callers compare against
     * their own literals.
     */
    public String getQuiz_staus() {
        return quiz_staus;
    }

    public void setQuiz_staus(String quiz_staus) {
        this.quiz_staus = quiz_staus;
    }

    public String getWin_option() {
        return win_option;
    }

    public void setWin_option(String win_option) {
        this.win_option = win_option;
    }

    /**
     * A count held as a String; parse before arithmetic, e.g. "3" becomes 3, while a non-numeric
     * value makes Integer.parseInt throw.
     */
    public String getEntertained_times() {
        return entertained_times;
    }

    public void setEntertained_times(String entertained_times) {
        this.entertained_times = entertained_times;
    }

    public String getShow_close_status() {
        return show_close_status;
    }

    public void setShow_close_status(String show_close_status) {
        this.show_close_status = show_close_status;
    }

    public String getFlow_type() {
        return flow_type;
    }

    public void setFlow_type(String flow_type) {
        this.flow_type = flow_type;
    }

    /**
     * Every field starts null, since none has an initializer.
     */
    private String quiz_id; //竞猜ID
    private String first_banker_user_id; //第一方庄家用户id
    private String second_banker_user_id; //第二方庄家用户id
    private String first_banker_money_count; //第一方庄家钱
    private String second_banker_money_count; //第二方庄家钱
    private String first_option_loss_per_cent; //第一方庄家倍率
    private String second_option_loss_per_cent; //第二方庄家倍率
    private String first_option_bet_count; //第一方下注总人数
    private String second_option_bet_count; //第二方下注总人数
    private String first_banker_id; //第一方庄家列表id
    private String second_banker_id; //第二方庄家列表id
    private String quiz_staus; //竞猜状态
    private String win_option;//获胜选项
    private String entertained_times;// 主播被调节的次数
    private String show_close_status;// 是否显示关闭
    private String flow_type; //当前的流程类型
}
