/*
 * Mutable, serializable state for one payment channel as a recharge page shows it. The constructor
 * copies the key, icon, name and mark resources from a RawPaymentChannel. buildChannels then sets
 * the switch, the limits and the promotion fields through setters.
 */
package com.evmeto.module.payment.mvp.model;

import com.evmeto.module.payment.bean.RawPaymentChannel;

import java.io.Serializable;

/**
 * 充值渠道实体
 */
public final class PaymentChannel  implements Serializable {

    private String mKey;
    /**
     * Starts false, so the channel reads as disabled until setEnable(true) is called.
     */
    private boolean mEnable = false;
    /**
     * Both limits are kept as the server's strings, not parsed. The maximum is null when the key
     * has no lookup case.
     */
    private String mMaxLimit;
    private String mMinLimit;
    private int mIconResId;
    private int mNameResId;
    /**
     * The default -1 is kept only when the constructor receives null. Otherwise the raw channel's
     * mark overwrites it.
     */
    private int mMarkResId = -1;
    private CharSequence mPromotionMsg;

    /**
     * Written by setPromotionMsgUrl but read back through getPromotionJumpUrl; the two names refer
     * to the same field.
     */
    private String promotionMsgUrl;
    /**
     * Stays -1 until setPromotionIconRes is called. The constructor never touches it.
     */
    private int promotionIconRes = -1;

    /**
     * A null raw channel leaves the key null, the icon and name ids at 0 and the mark at -1.
     */
    public PaymentChannel(RawPaymentChannel rawChannel) {
        if (rawChannel != null) {
            this.mKey = rawChannel.getKey();
            this.mIconResId = rawChannel.getIconResId();
            this.mNameResId = rawChannel.getNameResId();
            this.mMarkResId = rawChannel.getMarkResId();
        }
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean mEnable) {
        this.mEnable = mEnable;
    }

    public String getMaxLimit() {
        return mMaxLimit;
    }

    public void setMaxLimit(String mMaxLimit) {
        this.mMaxLimit = mMaxLimit;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int mIconResId) {
        this.mIconResId = mIconResId;
    }

    public int getNameResId() {
        return mNameResId;
    }

    public void setNameResId(int mNameResId) {
        this.mNameResId = mNameResId;
    }

    public int getMarkResId() {
        return mMarkResId;
    }

    public void setMarkResId(int mMarkResId) {
        this.mMarkResId = mMarkResId;
    }

    public CharSequence getPromotionMsg() {
        return mPromotionMsg;
    }

    public void setPromotionMsg(CharSequence mPromotionMsg) {
        this.mPromotionMsg = mPromotionMsg;
    }

    public String getMinLimit() {
        return mMinLimit;
    }

    public void setMinLimit(String mMinLimit) {
        this.mMinLimit = mMinLimit;
    }

    public void setPromotionMsgUrl(String promotionMsgUrl) {
        this.promotionMsgUrl = promotionMsgUrl;
    }

    public String getPromotionJumpUrl() {
        return this.promotionMsgUrl;
    }

    public void setPromotionIconRes(int promotionIconRes) {this.promotionIconRes = promotionIconRes;}
    public
    int getPromotionIconRes() {return this.promotionIconRes;}

    /**
     * mPromotionMsg prints without quotes because it is a CharSequence that may be null or styled
     * text.
     */
    @Override
    public String toString() {
        return "PaymentChannel{" +
                "mKey='" + mKey + '\'' +
                ", mEnable=" + mEnable +
                ", mMaxLimit='" + mMaxLimit + '\'' +
                ", mMinLimit='" + mMinLimit + '\'' +
                ", mIconResId=" + mIconResId +
                ", mNameResId=" + mNameResId +
                ", mMarkResId=" + mMarkResId +
                ", mPromotionMsg=" + mPromotionMsg +
                ", promotionMsgUrl='" + promotionMsgUrl + '\'' +
                ", promotionIconRes=" + promotionIconRes +
                '}';
    }
}
