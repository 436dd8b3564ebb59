/*
 * Holds one user task of a room. It is filled either by fastjson from task-list JSON, through the
 * JSONField-named fields and the setters, or built from a single danmaku task by one of the two
 * converting constructors. Those constructors copy the task id and gift counts, set task_type to
 * tell the two kinds apart and leave every other field null. hashCode keys an entry on inst_id
 * when that is present and otherwise on tfid.
 */
package tv.douyu.enjoyplay.energytask.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskBean;

import java.io.Serializable;

/** A user task published in a room: the gift (gfid) with the count got (cgfc) and required (rgfc), its sponsor, type, status and countdown. */
public class EnergyUserTaskListPublishedBean implements Serializable {
    /**
     * Every field but show is a string kept as received; nothing in this class parses counts,
     * times or status codes.
     */
    @JSONField(name = "uid")
    private String uid;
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
    @JSONField(name = "mission_type")
    private String mission_type;
    /**
     * Keeps the server's string as it is; this class neither converts the countdown nor ticks it
     * down.
     */
    @JSONField(name = "countdown_time")
    private String countdown_time;
    @JSONField(name = "gfid")
    private String gfid;
    /**
     * cgfc and rgfc are the only counts the converting constructors copy; gfc, gift_num and
     * gift_num_get are filled only by deserialization or by the setters.
     */
    @JSONField(name = "cgfc")
    private String cgfc;
    @JSONField(name = "rgfc")
    private String rgfc;
    @JSONField(name = "gfc")
    private String gfc;
    @JSONField(name = "gift_id")
    private String gift_id;
    @JSONField(name = "gift_num")
    private String gift_num;
    @JSONField(name = "gift_num_get")
    private String gift_num_get;
    /**
     * Filled from either task kind: from getTfid of an energy task, or from getTid of an intimate
     * task.
     */
    @JSONField(name = "tfid")
    private String tfid;
    @JSONField(name = "ktfid")
    private String ktfid;
    @JSONField(name = "fid")
    private String fid;
    @JSONField(name = "tn")
    private String tn;
    @JSONField(name = "sn")
    private String sn;
    @JSONField(name = "at")
    private String at;
    @JSONField(name = "mt")
    private String mt;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "name")
    private String name;
    /**
     * The Java name differs from the JSON key, so only this JSONField name binds symbol_pic3;
     * changing the annotation stops that key from being parsed.
     */
    @JSONField(name = "symbol_pic3")
    private String symbolPic3;
    /**
     * A primitive boolean, so a missing show key leaves it false rather than null.
     */
    @JSONField(name = "show")
    private boolean show;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public String getMission_type() {
        return mission_type;
    }

    public void setMission_type(String mission_type) {
        this.mission_type = mission_type;
    }

    public String getCountdown_time() {
        return countdown_time;
    }

    public void setCountdown_time(String countdown_time) {
        this.countdown_time = countdown_time;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getCgfc() {
        return cgfc;
    }

    public void setCgfc(String cgfc) {
        this.cgfc = cgfc;
    }

    public String getRgfc() {
        return rgfc;
    }

    public void setRgfc(String rgfc) {
        this.rgfc = rgfc;
    }

    public String getGfc() {
        return gfc;
    }

    public void setGfc(String gfc) {
        this.gfc = gfc;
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

    public String getTfid() {
        return tfid;
    }

    public void setTfid(String tfid) {
        this.tfid = tfid;
    }

    public String getKtfid() {
        return ktfid;
    }

    public void setKtfid(String ktfid) {
        this.ktfid = ktfid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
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

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbolPic3() {
        return symbolPic3;
    }

    public void setSymbolPic3(String symbolPic3) {
        this.symbolPic3 = symbolPic3;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Gives fastjson and other callers an empty bean to fill through the setters.
     */
    public EnergyUserTaskListPublishedBean() {
    }

    /** An energy task from a danmaku message (task type "0"). */
    public EnergyUserTaskListPublishedBean(EnergyTaskBean task) {
        // A null task still yields a bean with only task_type set, whose ids and counts are all
        // null.
        if (task != null) {
            tfid = task.getTfid();
            gfid = task.getGfid();
            cgfc = task.getCgfc();
            rgfc = task.getRgfc();
            // Only this constructor copies mt; the intimate-task constructor leaves it null.
            mt = task.getMt();
        }
        // Set outside the null check, so every bean from this constructor is typed "0", even one
        // built from a null task.
        task_type = "0";
    }

    /** An intimate (interact) task from a danmaku message (task type "1"). */
    public EnergyUserTaskListPublishedBean(IntimateTaskBean task) {
        if (task != null) {
            // The intimate task's id arrives as tid and is stored in tfid, so hashCode reads both
            // task kinds from the same field.
            tfid = task.getTid();
            gfid = task.getGfid();
            cgfc = task.getCgfc();
            rgfc = task.getRgfc();
        }
        // Set outside the null check, so the type is "1" even when the task is null.
        task_type = "1";
    }

    /**
     * Entries are told apart the way the danmaku beans hash: an interact task by its instance id
     * (inst_id), an energy or intimate task by its task id (tfid).
     */
    @Override
    public int hashCode() {
        // Neither converting constructor sets inst_id, so their beans hash on tfid. Example:
        // inst_id "55" gives "55".hashCode(); a null inst_id with tfid "7" gives "7".hashCode();
        // both null gives 0. Changing inst_id or tfid while the bean is in a HashSet or is a
        // HashMap key moves its hash, so set both before inserting.
        return inst_id != null ? inst_id.hashCode() : (tfid == null ? 0 : tfid.hashCode());
    }

}
