/*
 * Lottery result message of type LDE, filled from the decoded map by MessagePack.fillLotteryEnd.
 * Besides many string fields, it holds a user list of LotteryUserItemBean entries, a
 * LotteryBoxSwitch in rebate_switch and a LotteryEndActive in ad_list. Only userlist, join_type,
 * prize_name, prize_img and end_type can be read back; the others have setters only.
 * LotteryEndBean_V2 has the same fields but is filled by a separate method under type LDE_V2.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LotteryEndBean extends Response implements Serializable {

    public LotteryEndBean() {
        mType = Type.LDE;
    }

    /**
     * mType is set to LDE after super(data) and before fillLotteryEnd, so the fill step gets a
     * bean that is already typed LDE.
     */
    public LotteryEndBean(HashMap<String, String> data) {
        super(data);
        mType = Type.LDE;
        MessagePack.fillLotteryEnd(this, data);
    }
    private String lottery_range;
    private LotteryBoxSwitch rebate_switch;
    private String follow_count;
    private String activity_type;
    private String fans_count;
    private String type;
    /**
     * Declared as List, so setUserlist accepts any List implementation, unlike the ArrayList
     * fields in the other list beans.
     */
    private List<LotteryUserItemBean> userlist;
    private String prize_type;
    private String gift_name;
    private String activity_id;
    private String end_type;
    private String join_count;
    private String join_type;
    private String prize_name;
    /**
     * Despite its name, ad_list holds a single LotteryEndActive, not a collection.
     */
    private LotteryEndActive ad_list;
    private String gift_count;
    private String prize_img;
    private String join_time;

    public void setLottery_range(String lottery_range) {
        this.lottery_range = lottery_range;
    }

    public void setRebate_switch(LotteryBoxSwitch rebate_switch) {
        this.rebate_switch = rebate_switch;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list, not a copy, and null if none was set.
     */
    public List<LotteryUserItemBean> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<LotteryUserItemBean> userlist) {
        this.userlist = userlist;
    }

    public void setPrize_type(String prize_type) {
        this.prize_type = prize_type;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setEnd_type(String end_type) {
        this.end_type = end_type;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }

    public String getJoin_type() {
        return join_type;
    }

    public void setJoin_type(String join_type) {
        this.join_type = join_type;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public void setAd_list(LotteryEndActive ad_list) {
        this.ad_list = ad_list;
    }

    public void setGift_count(String gift_count) {
        this.gift_count = gift_count;
    }

    public String getPrize_img() {
        return prize_img;
    }

    public void setPrize_img(String prize_img) {
        this.prize_img = prize_img;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    /**
     * Returned as the raw string received; this class does not map it to named end types.
     */
    public String getEnd_type() {
        return end_type;
    }
}
