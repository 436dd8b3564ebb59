/*
 * Holds one quiz message as plain String fields, each with a getter and setter, and adds no
 * parsing, checking or derived values. Every value, counts, money amounts and percentages
 * included, is kept as a String, so callers parse before doing arithmetic or numeric comparison.
 * There is no declared constructor, so instances come from the implicit no-argument one and are
 * filled by calling the setters. Each field stays null until its setter runs. It extends Response
 * and implements Serializable.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;

/**
 * Desc: 弹幕协议的竞猜信息
 */

public class RoomQuizInfo extends Response implements Serializable {

    /**
     * Returns the field exactly as last set, or null if its setter never ran; every getter in this
     * class behaves the same way.
     */
    public String getQuiz_id() {
        return quiz_id;
    }

    /**
     * Stores the argument as given, with no trimming, format check or null check; passing null
     * clears the field. All setters here follow this rule.
     */
    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    /**
     * quiz_batch_id is stored apart from quiz_id; neither is derived from the other, so setting
     * one leaves the other unchanged.
     */
    public String getQuiz_batch_id() {
        return quiz_batch_id;
    }

    public void setQuiz_batch_id(String quiz_batch_id) {
        this.quiz_batch_id = quiz_batch_id;
    }

    public String getQuiz_theme() {
        return quiz_theme;
    }

    public void setQuiz_theme(String quiz_theme) {
        this.quiz_theme = quiz_theme;
    }

    public String getFirst_option_name() {
        return first_option_name;
    }

    public void setFirst_option_name(String first_option_name) {
        this.first_option_name = first_option_name;
    }

    public String getSecond_option_name() {
        return second_option_name;
    }

    public void setSecond_option_name(String second_option_name) {
        this.second_option_name = second_option_name;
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
     * Money is a String, so parse it before comparing amounts: compared as text, "100" sorts
     * before "20" because '1' comes before '2'.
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
     * Returned raw; this class applies no scaling or rounding to the percentage string, so any
     * conversion to a number is up to the caller.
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

    /**
     * Bet counts are strings too; summing both sides means parsing each, and a non-numeric value
     * makes Integer.parseInt throw.
     */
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
     * The status is an opaque string with no constants defined in this class, so callers compare
     * it against literals of their own.
     */
    public String getQuiz_staus() {
        return quiz_staus;
    }

    public void setQuiz_staus(String quiz_staus) {
        this.quiz_staus = quiz_staus;
    }

    public String getEntertained_times() {
        return entertained_times;
    }

    public void setEntertained_times(String entertained_times) {
        this.entertained_times = entertained_times;
    }

    public String getWin_option() {
        return win_option;
    }

    public void setWin_option(String win_option) {
        this.win_option = win_option;
    }

    public String getShow_close_status() {
        return show_close_status;
    }

    public void setShow_close_status(String show_close_status) {
        this.show_close_status = show_close_status;
    }

    public String getSponsor_uid() {
        return sponsor_uid;
    }

    public void setSponsor_uid(String sponsor_uid) {
        this.sponsor_uid = sponsor_uid;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public void setSponsor_name(String sponsor_name) {
        this.sponsor_name = sponsor_name;
    }

    public String getAnchor_take_per() {
        return anchor_take_per;
    }

    public void setAnchor_take_per(String anchor_take_per) {
        this.anchor_take_per = anchor_take_per;
    }

    /**
     * flow_type is passed through untouched, like the status; nothing here checks it against a
     * known set of values.
     */
    public String getFlow_type() {
        return flow_type;
    }

    public void setFlow_type(String flow_type) {
        this.flow_type = flow_type;
    }

    private String quiz_id; //竞猜id
    private String quiz_batch_id;  //本轮竞猜ID
    private String quiz_theme; //竞猜题目
    private String first_option_name;
    private String second_option_name;
    private String first_banker_user_id; //第一方庄家用户id
    private String second_banker_user_id; //第二方庄家用户id
    private String first_banker_money_count; //第一方庄家钱
    private String second_banker_money_count; //第二方庄家钱
    private String first_option_loss_per_cent; //第一方庄家倍率
    private String second_option_loss_per_cent; //第二方庄家倍率
    private String first_option_bet_count; //第一方下注总人数
    private String second_option_bet_count; //第二方下注总人数
    private String first_banker_id; //第一方庄家列表id
    private String second_banker_id;//第二方庄家列表id
    private String quiz_staus;//竞猜状态
    private String entertained_times;// 主播被调节的次数
    private String win_option;//获胜选项
    private String show_close_status;// 是否显示关闭
    /**
     * sponsor_uid and sponsor_name are set independently; nothing keeps them describing the same
     * user.
     */
    private String sponsor_uid; //发送者  uid

    private String sponsor_name; //发送者 name
    private String anchor_take_per; //主播抽成百分比
    private String flow_type; //当前的流程类型
}
