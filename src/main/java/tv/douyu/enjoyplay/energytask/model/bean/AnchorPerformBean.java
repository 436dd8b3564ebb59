/*
 * Carries one anchor performance record as fastjson maps it, each field read from the JSON key of
 * the same name. inst_id, type, sn and at stay Strings, while show is parsed as a boolean.
 */
package tv.douyu.enjoyplay.energytask.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** A task an anchor performs: its instance, type, sponsor name (sn) and time (at). */
public class AnchorPerformBean implements Serializable {
    @JSONField(name = "inst_id")
    private String inst_id;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "sn")
    private String sn;
    @JSONField(name = "at")
    private String at;
    /**
     * Read from the "show" key; when the key is absent, it keeps Java's default of false.
     */
    @JSONField(name = "show")
    private boolean show;

    public String getInst_id() {
        return inst_id;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

}
