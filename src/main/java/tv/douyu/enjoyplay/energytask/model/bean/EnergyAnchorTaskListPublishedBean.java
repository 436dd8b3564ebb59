/*
 * Holds one published anchor energy task as fastjson maps it, each field read from the JSON key of
 * the same name. EnergyAnchorTaskManager reads task_name from the list kept in
 * EnergyInteractTaskManager to build its task dialog; the other fields are plain holders. Every
 * value, gift counts and status included, is a String, so numeric use needs parsing.
 */
package tv.douyu.enjoyplay.energytask.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** An anchor's published energy task. */
public class EnergyAnchorTaskListPublishedBean implements Serializable {
    /**
     * A missing key leaves its field null, so callers joining or comparing names and ids must
     * allow for null.
     */
    @JSONField(name = "inst_id")
    private String inst_id;
    @JSONField(name = "task_name")
    private String task_name;
    @JSONField(name = "sponsor_name")
    private String sponsor_name;
    @JSONField(name = "task_type")
    private String task_type;
    @JSONField(name = "task_status")
    private String task_status;
    /**
     * The gift id and both gift counts are kept as received. A null or non-numeric value must be
     * handled before any count is compared or summed.
     */
    @JSONField(name = "gift_id")
    private String gift_id;
    @JSONField(name = "gift_num")
    private String gift_num;
    @JSONField(name = "gift_num_get")
    private String gift_num_get;

    public String getInst_id() {
        return inst_id;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public void setSponsor_name(String sponsor_name) {
        this.sponsor_name = sponsor_name;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getGift_num_get() {
        return gift_num_get;
    }

    public void setGift_num_get(String gift_num_get) {
        this.gift_num_get = gift_num_get;
    }

}
