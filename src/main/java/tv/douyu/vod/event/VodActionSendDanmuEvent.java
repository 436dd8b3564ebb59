/*
 * Carries the text of a danmu to send as an event; the text is stored as given, with no trimming
 * or null check.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 发送弹幕
 */

public class VodActionSendDanmuEvent extends DYAbsLayerEvent {
    private String danmuText;

    public VodActionSendDanmuEvent(String text){
        this.danmuText = text;
    }

    public String getDanmuText() {
        return danmuText;
    }

    public void setDanmuText(String danmuText) {
        this.danmuText = danmuText;
    }
}
