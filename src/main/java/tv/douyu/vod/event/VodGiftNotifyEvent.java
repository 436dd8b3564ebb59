/*
 * Describes a gift notice made of an int opt code plus the gift's name, icon, url and count, which
 * are filled in one by one through setters after construction.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 *  礼物通知
 */

public class VodGiftNotifyEvent extends DYAbsLayerEvent {

    private int opt;

    /**
     * Name, icon and url are independent nullable Strings; setting one never touches the others.
     */
    private String giftName;

    private String giftIcon;

    private String giftUrl;

    private int giftCount;

    /**
     * Only opt is set here. Name, icon and url stay null, and giftCount stays 0, until their
     * setters run.
     */
    public VodGiftNotifyEvent(int opt) {
        this.opt = opt;
    }

    /**
     * Lets a built event take another opt code without rebuilding the other fields.
     */
    public void setOpt(int opt) {
        this.opt = opt;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
}
