package com.dy.live.bean;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.beans.GiftBean;
import java.io.Serializable;

/**
 * A gift face effect to show on the anchor: taken from the gift (id, name, price in the gift pc, effect from its face-effect value), with who sent it and when it was shown (elapsed ms, 0 before).
 */
public class FaceEffectBean implements Serializable {
    private String id;
    private String name;
    private int price;
    private String effectName;
    private String senderName;
    private long showTime;

    public FaceEffectBean() {
    }

    public FaceEffectBean(GiftBean gift) {
        id = gift.getId();
        name = gift.getName();
        price = DYNumberUtils.parseInt(gift.getPc());
        effectName = gift.getFaceEffect();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
