/*
 * Fields bind to JSON either through @JSONField or, for the first-pay group, by their own
 * snake_case Java names. Every value is a string, so prices, quantities and discounts need parsing
 * before arithmetic.
 */
package com.evmeto.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One recharge item of the goods list; the JSON names match FinGood's. The room, anchor, category
 * and tag ids come with first-pay items.
 */
public class RechargeGoodsInfo implements Serializable {
    @JSONField(name = "pid")
    private String pid;
    @JSONField(name = "icon_name")
    private String iconName;
    @JSONField(name = "icon_style")
    private String iconStyle;
    /**
     * default_select is kept as the raw string, with no conversion to a boolean.
     */
    @JSONField(name = "default_select")
    private String defaultSelect;
    @JSONField(name = "quantity")
    private String quantity;
    /**
     * The "amount" key fills price, so getPrice returns the server's amount. Renaming the key here
     * would leave price empty.
     */
    @JSONField(name = "amount")
    private String price;
    @JSONField(name = "exp")
    private String exp;
    /**
     * The discount and the reward message are stored as sent, with no formatting or parsing.
     */
    @JSONField(name = "discount")
    private String discount;
    @JSONField(name = "recharge_reward_msg")
    private String rechargeRewardMsg;
    /**
     * These six fields have no annotation and bind by their own names. Renaming one changes the
     * JSON key it reads, and its getter and setter keep the underscore form.
     */
    private String first_pay;
    private String room_id;
    private String anchor_uid;
    private String anchor_nickname;
    private String cate_id;
    private String tag_id;

    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getIconName() { return iconName; }
    public void setIconName(String iconName) { this.iconName = iconName; }
    public String getIconStyle() { return iconStyle; }
    public void setIconStyle(String iconStyle) { this.iconStyle = iconStyle; }
    public String getDefaultSelect() { return defaultSelect; }
    public void setDefaultSelect(String defaultSelect) { this.defaultSelect = defaultSelect; }
    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getExp() { return exp; }
    public void setExp(String exp) { this.exp = exp; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
    public String getRechargeRewardMsg() { return rechargeRewardMsg; }
    public void setRechargeRewardMsg(String rechargeRewardMsg) { this.rechargeRewardMsg = rechargeRewardMsg; }
    /**
     * first_pay is a string flag; callers compare its text to tell first-pay items apart.
     */
    public String getFirst_pay() { return first_pay; }
    public void setFirst_pay(String first_pay) { this.first_pay = first_pay; }
    public String getRoom_id() { return room_id; }
    public void setRoom_id(String room_id) { this.room_id = room_id; }
    public String getAnchor_uid() { return anchor_uid; }
    public void setAnchor_uid(String anchor_uid) { this.anchor_uid = anchor_uid; }
    public String getAnchor_nickname() { return anchor_nickname; }
    public void setAnchor_nickname(String anchor_nickname) { this.anchor_nickname = anchor_nickname; }
    public String getCate_id() { return cate_id; }
    public void setCate_id(String cate_id) { this.cate_id = cate_id; }
    public String getTag_id() { return tag_id; }
    public void setTag_id(String tag_id) { this.tag_id = tag_id; }
}
