/*
 * Wraps the single biz_id string that fastjson reads from a response, with a plain getter and
 * setter.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BizIdBean implements Serializable {

    @JSONField(name = "biz_id")
    String bizId;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }
}
