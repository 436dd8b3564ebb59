/*
 * Danmu queue settings that fastjson maps from the keys barrage, gift, list_size and switch. Every
 * value is kept as a string, so callers must parse any numbers themselves.
 */
package com.evmeto.live.liveanchor.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AnchorDanmuConfigBean implements Serializable {
    /**
     * The annotation binds this field to the JSON key "barrage" rather than to the field name.
     */
    @JSONField(name = "barrage")
    //弹幕上车阈值
    private String danmuThreshold;

    @JSONField(name = "gift")
    //礼物上车阈值
    private String giftThreshold;

    @JSONField(name = "list_size")
    //车队列长度
    private String danmuQueueSize;

    @JSONField(name = "switch")
    //车队开关（"1"表示开启）
    private String configSwitch;

    public String getDanmuThreshold() {
        return danmuThreshold;
    }

    public void setDanmuThreshold(String danmuThreshold) {
        this.danmuThreshold = danmuThreshold;
    }

    public String getGiftThreshold() {
        return giftThreshold;
    }

    public void setGiftThreshold(String giftThreshold) {
        this.giftThreshold = giftThreshold;
    }

    public String getDanmuQueueSize() {
        return danmuQueueSize;
    }

    public void setDanmuQueueSize(String danmuQueueSize) {
        this.danmuQueueSize = danmuQueueSize;
    }

    public String getConfigSwitch() {
        return configSwitch;
    }

    public void setConfigSwitch(String configSwitch) {
        this.configSwitch = configSwitch;
    }

    public boolean isSwitchOn() {
        // Calling equals on the literal avoids a null dereference: a null, "0" or any value other
        // than "1" means off.
        return "1".equals(configSwitch);
    }

    @Override
    public String toString() {
        // Quotes every value, so null prints as 'null'.
        return "AnchorDanmuConfigBean{" +
                "danmuThreshold='" + danmuThreshold + '\'' +
                ", giftThreshold='" + giftThreshold + '\'' +
                ", danmuQueueSize='" + danmuQueueSize + '\'' +
                ", configSwitch='" + configSwitch + '\'' +
                '}';
    }
}
