/*
 * Plain holder of four string fields with getters and setters and no annotations; nothing here
 * fills or checks them, so each stays null until set.
 */
package tv.douyu.business.tribe;

import java.io.Serializable;

/**
 * A tribe of the tribe config: its id, name, flag word and chief uid.
 */
public class TribeInfoBean implements Serializable {

    private String cid;
    private String cname;
    private String flag;
    private String uid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
