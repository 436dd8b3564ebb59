/*
 * Holds one intimate-task entry decoded from a server message map. The data constructor hands this
 * bean and the map to MessagePack.parseIntimateTask, which fills the five string fields. Equality
 * and hashing look only at tid.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class IntimateTaskBean extends Response implements Serializable {

    public IntimateTaskBean() {
        mType = Type.ITTP;
    }

    /**
     * Builds the bean straight from a decoded message. mType is assigned after super(data)
     * returns, so it is ITTP whatever the parent constructor left in it.
     */
    public IntimateTaskBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ITTP;
        MessagePack.parseIntimateTask(this, data);
    }
    private String uid;
    private String rgfc;
    private String tid;
    private String cgfc;
    private String gfid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRgfc() {
        return rgfc;
    }

    public void setRgfc(String rgfc) {
        this.rgfc = rgfc;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCgfc() {
        return cgfc;
    }

    public void setCgfc(String cgfc) {
        this.cgfc = cgfc;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getTid() {
        return tid;
    }

    /** Tasks are told apart by their task id (tid): list entries built from this bean hash the same. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // an IntimateTaskBean.
        if (o == null || getClass() != o.getClass()) return false;
        String otherTid = ((IntimateTaskBean) o).tid;
        // Two beans whose tid is null count as equal, and uid, gfid and the other fields play no
        // part.
        return tid == null ? otherTid == null : tid.equals(otherTid);
    }

    @Override
    public int hashCode() {
        return tid == null ? 0 : tid.hashCode();
    }
}
