/*
 * Serializable model of one recharge goods item. Fields with @JSONField are bound by fastjson to
 * the snake_case names given, and price maps to the JSON name "amount". The copy constructor fills
 * it from a RechargeGoodsInfo. It takes the first-pay marker and the five room and anchor context
 * fields only when that item is flagged as first pay, so for other items they stay null.
 * isCustomQuantity is a local flag that starts false and is never copied from the source.
 */
package com.evmeto.module.payment.mvp.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.module.base.model.RechargeGoodsInfo;

import java.io.Serializable;

public class FinGood implements Serializable {

    @JSONField(name = "pid")
    private String pid;
    @JSONField(name = "icon_name")
    private String iconName;
    @JSONField(name = "icon_style")
    private String iconStyle;
    @JSONField(name = "default_select")
    private String defaultSelect;
    @JSONField(name = "quantity")
    private String quantity;
    /**
     * Stored as price in Java but named "amount" in JSON. The copy constructor fills it from
     * getPrice().
     */
    @JSONField(name = "amount")
    private String price;
    @JSONField(name = "exp")
    private String exp;
    @JSONField(name = "discount")
    private String discount;
    @JSONField(name = "recharge_reward_msg")
    private String rechargeRewardMsg;
    private String isFirstPay;
    private String roomId;                      //房间号
    private String anchorUid;                   //主播id
    private String anchorNickname;              //主播昵称
    private String cateId;                      //分区id
    private String tagId;                       //标签id

    /**
     * Not taken from RechargeGoodsInfo or JSON annotations. It changes only through
     * setCustomQuantity and is included in toString.
     */
    private boolean isCustomQuantity = false;

    /**
     * Leaves every String field null and isCustomQuantity false.
     */
    public FinGood() {
    }

    /**
     * A null argument gives the same empty object as the no-arg constructor. The nine base fields
     * are copied unconditionally, so nulls in the source stay null here.
     */
    public FinGood(RechargeGoodsInfo rechargeGoodsInfo) {
        if (rechargeGoodsInfo != null) {
            this.pid = rechargeGoodsInfo.getPid();
            this.iconName = rechargeGoodsInfo.getIconName();
            this.iconStyle = rechargeGoodsInfo.getIconStyle();
            this.defaultSelect = rechargeGoodsInfo.getDefaultSelect();
            this.quantity = rechargeGoodsInfo.getQuantity();
            this.price = rechargeGoodsInfo.getPrice();
            this.exp = rechargeGoodsInfo.getExp();
            this.discount = rechargeGoodsInfo.getDiscount();
            this.rechargeRewardMsg = rechargeGoodsInfo.getRechargeRewardMsg();

            // Only the exact string "1" counts as first pay. The context fields below are copied
            // together, so a FinGood built here holds either all five from the source or none.
            if ("1".equals(rechargeGoodsInfo.getFirst_pay())) {
                this.isFirstPay = "1";
                this.roomId = rechargeGoodsInfo.getRoom_id();
                this.anchorUid = rechargeGoodsInfo.getAnchor_uid();
                this.anchorNickname = rechargeGoodsInfo.getAnchor_nickname();
                this.cateId = rechargeGoodsInfo.getCate_id();
                this.tagId = rechargeGoodsInfo.getTag_id();
            }
        }
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(String iconStyle) {
        this.iconStyle = iconStyle;
    }

    public String getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(String defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRechargeRewardMsg() {
        return rechargeRewardMsg;
    }

    public void setRechargeRewardMsg(String rechargeRewardMsg) {
        this.rechargeRewardMsg = rechargeRewardMsg;
    }

    public boolean isCustomQuantity() {
        return isCustomQuantity;
    }

    public void setCustomQuantity(boolean customQuantity) {
        isCustomQuantity = customQuantity;
    }

    /**
     * Returns "1" for items built from a first-pay source and null for all others, unless
     * setIsFirstPay stored a different value.
     */
    public String getIsFirstPay() {
        return isFirstPay;
    }

    public void setIsFirstPay(String isFirstPay) {
        this.isFirstPay = isFirstPay;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    public String getAnchorNickname() {
        return anchorNickname;
    }

    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Lists every field, including the first-pay context. Null strings print as the text null
     * inside quotes; for example, a FinGood from the no-arg constructor shows pid='null'.
     */
    @Override
    public String toString() {
        return "FinGood{" +
                "pid='" + pid + '\'' +
                ", iconName='" + iconName + '\'' +
                ", iconStyle='" + iconStyle + '\'' +
                ", defaultSelect='" + defaultSelect + '\'' +
                ", quantity='" + quantity + '\'' +
                ", price='" + price + '\'' +
                ", exp='" + exp + '\'' +
                ", discount='" + discount + '\'' +
                ", rechargeRewardMsg='" + rechargeRewardMsg + '\'' +
                ", isCustomQuantity=" + isCustomQuantity +
                ", isFirstPay='" + isFirstPay + '\'' +
                ", roomId='" + roomId + '\'' +
                ", anchorUid='" + anchorUid + '\'' +
                ", anchorNickname='" + anchorNickname + '\'' +
                ", cateId='" + cateId + '\'' +
                ", tagId='" + tagId + '\'' +
                '}';
    }
}
