/*
 * Plain data holder for call figures: online and total member counts, a maximum member count, a
 * call count, minimum and total fish_ball amounts, and the last_barrage text, each read and
 * written through a getter and setter with no logic of its own.
 */
package com.evmeto.message.bean;

public class MCCallInfoBean {
    /**
     * The int fields start at 0 and last_barrage starts as null until a setter is called, so
     * readers must allow for a null text.
     */
    private int online_member;
    private int min_fish_ball;
    private int amount_fish_ball;
    private int member_count;
    private int call_num;

    private String last_barrage;
    private int max_member_count;

    public int getOnline_member() {
        return online_member;
    }

    public void setOnline_member(int online_member) {
        this.online_member = online_member;
    }

    public int getMin_fish_ball() {
        return min_fish_ball;
    }

    public void setMin_fish_ball(int min_fish_ball) {
        this.min_fish_ball = min_fish_ball;
    }

    public int getAmount_fish_ball() {
        return amount_fish_ball;
    }

    public void setAmount_fish_ball(int amount_fish_ball) {
        this.amount_fish_ball = amount_fish_ball;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public int getCall_num() {
        return call_num;
    }

    public void setCall_num(int call_num) {
        this.call_num = call_num;
    }

    public String getLast_barrage() {
        return last_barrage;
    }

    public void setLast_barrage(String last_barrage) {
        this.last_barrage = last_barrage;
    }

    public int getMax_member_count() {
        return max_member_count;
    }

    public void setMax_member_count(int max_member_count) {
        this.max_member_count = max_member_count;
    }
}
