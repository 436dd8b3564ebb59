/*
 * Holds one string read from JSON key show_switch and returns it as received, with no boolean
 * interpretation.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class YuWanRemouldSwitchBean implements Serializable {

    @JSONField(name = "show_switch")
    private String showSwitch;

    public String getShowSwitch() {
        return showSwitch;
    }

    public void setShowSwitch(String showSwitch) {
        this.showSwitch = showSwitch;
    }
}
