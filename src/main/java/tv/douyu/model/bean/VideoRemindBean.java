/*
 * Holds a reminder message and its remind_tag read from JSON, with a toString that lists both
 * values.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoRemindBean implements Serializable {
    /**
     * This field has no annotation, so it binds to the JSON key msg.
     */
    private String msg;
    @JSONField(name = "remind_tag") private String remindTag;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRemindTag() {
        return remindTag;
    }

    public void setRemindTag(String remindTag) {
        this.remindTag = remindTag;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null prints as 'null', for example
        // VideoRemindBean{msg='hi', remindTag='null'}.
        return "VideoRemindBean{" +
            "msg='" + msg + '\'' +
            ", remindTag='" + remindTag + '\'' +
            '}';
    }
}
