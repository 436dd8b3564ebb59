/*
 * Fastjson bean holding one value, read from the JSON key "channel_id" into channelId; the setter
 * and getter store and return it unchanged.
 */
package tv.douyu.business.offcialroom.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * The official room channel a room belongs to.
 */
public class OffcialRoomChannelBean implements Serializable {

    @JSONField(name = "channel_id")
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

}
