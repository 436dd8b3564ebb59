/*
 * Holds a room's intimate-task switches as parsed by fastjson. Each JSON key is bound to a field
 * through its JSONField name and is read or written only through the plain getters and setters.
 */
package tv.douyu.enjoyplay.energytask.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** Whether intimate tasks are open in a room ("1" for on). */
public class EnergyIntimateOpenStatusBean implements Serializable {
    /**
     * All three flags stay the raw strings from the JSON and nothing here parses them; a key
     * absent from the JSON leaves its field null.
     */
    @JSONField(name = "is_open")
    private String is_open;
    @JSONField(name = "is_show_icon")
    private String is_show_icon;
    @JSONField(name = "is_activity_open")
    private String is_activity_open;

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getIs_show_icon() {
        return is_show_icon;
    }

    public void setIs_show_icon(String is_show_icon) {
        this.is_show_icon = is_show_icon;
    }

    public String getIs_activity_open() {
        return is_activity_open;
    }

    public void setIs_activity_open(String is_activity_open) {
        this.is_activity_open = is_activity_open;
    }

}
