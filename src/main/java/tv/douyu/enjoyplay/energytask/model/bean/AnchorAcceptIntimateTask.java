/*
 * Holds an accepted intimate task as fastjson maps it: each field is read from the JSON key of the
 * same name. Every value, counts included, stays a String that callers must parse. The object can
 * also be built from an interact status danmaku, which fills only the gift and the required count.
 * Being Serializable lets it be carried in a Bundle as one object.
 */
package tv.douyu.enjoyplay.energytask.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.xdanmuku.bean.InteractTaskStatusBean;

import java.io.Serializable;

/** An intimate task an anchor accepted: the gift, its counts (cgfc got, rgfc required, dgc/agc) and the join conditions. */
public class AnchorAcceptIntimateTask implements Serializable {
    /**
     * A missing key leaves its field null, so each getter may return null.
     */
    @JSONField(name = "gfid")
    private String gfid;
    @JSONField(name = "cgfc")
    private String cgfc;
    @JSONField(name = "rgfc")
    private String rgfc;
    @JSONField(name = "dgc")
    private String dgc;
    @JSONField(name = "agc")
    private String agc;
    @JSONField(name = "joint_condition")
    private String joint_condition;
    @JSONField(name = "join_type")
    private String join_type;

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

    public String getDgc() {
        return dgc;
    }

    public void setDgc(String dgc) {
        this.dgc = dgc;
    }

    public String getAgc() {
        return agc;
    }

    public void setAgc(String agc) {
        this.agc = agc;
    }

    public String getJoint_condition() {
        return joint_condition;
    }

    public void setJoint_condition(String joint_condition) {
        this.joint_condition = joint_condition;
    }

    public String getJoin_type() {
        return join_type;
    }

    public void setJoin_type(String join_type) {
        this.join_type = join_type;
    }


    /**
     * Lets fastjson create the object before setting its fields.
     */
    public AnchorAcceptIntimateTask() {
    }

    /** The task of an interact message: its gift and the count it needs (gfc). */
    public AnchorAcceptIntimateTask(InteractTaskStatusBean bean) {
        // A null bean leaves every field null. Otherwise gfc goes into rgfc, while cgfc, dgc, agc
        // and the join fields stay null.
        if (bean != null) {
            gfid = bean.getGfid();
            rgfc = bean.getGfc();
        }
    }
}
