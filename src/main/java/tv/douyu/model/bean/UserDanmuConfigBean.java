/*
 * Holds three per-user danmu limits read from the keys barrage, gift and list. All of them arrive
 * and leave as Strings, so a caller needing a number must parse them and decide what null or
 * non-numeric text means. Nothing here validates the values.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserDanmuConfigBean implements Serializable {

    @JSONField(name = "barrage")
    private String danmuThreshold;       // 开通弹幕等级限制
    @JSONField(name = "gift")
    private String giftThreshold;        // 黑名单发送礼物等级限制
    @JSONField(name = "list")
    private String danmuQueueSize;       // 弹幕动画队列长度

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
}
