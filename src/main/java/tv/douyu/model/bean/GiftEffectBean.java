/*
 * Holds the display assets for one gift effect: its id, broadcast icon, closed and open gift icons
 * and a resource zip, each mapped by @JSONField. Unlike the other beans here, it does not
 * implement Serializable.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GiftEffectBean {

    /**
     * The fields are public with empty-string defaults and also have getters and setters. The
     * setters store null as given.
     */
    @JSONField(name = "id")
    public String giftId = "";
    @JSONField(name = "mobile_broadcast_icon")
    public String broadcastIcon = "";
    @JSONField(name = "m_gift_icon")
    public String giftIcon = "";
    @JSONField(name = "m_gift_open_icon")
    public String giftOpenIcon = "";
    @JSONField(name = "mobile_resource_zip")
    public String resourceZip = "";

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getBroadcastIcon() {
        return broadcastIcon;
    }

    public void setBroadcastIcon(String broadcastIcon) {
        this.broadcastIcon = broadcastIcon;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftOpenIcon() {
        return giftOpenIcon;
    }

    public void setGiftOpenIcon(String giftOpenIcon) {
        this.giftOpenIcon = giftOpenIcon;
    }

    public String getResourceZip() {
        return resourceZip;
    }

    public void setResourceZip(String resourceZip) {
        this.resourceZip = resourceZip;
    }
}
