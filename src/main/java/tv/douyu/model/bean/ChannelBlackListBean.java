/*
 * Carries one string that fastjson reads from the JSON key "1" into adSwitch; the setter stores
 * whatever it is given, null included.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ChannelBlackListBean implements Serializable {

    public ChannelBlackListBean() {
    }

    @JSONField(name = "1")
    private String adSwitch;

    public String getAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(String adSwitch) {
        this.adSwitch = adSwitch;
    }
}
