/*
 * Carries a task status update of type ITTS, with tid and edst filled by
 * MessagePack.parseIntimateTaskStatus from the decoded map. Like IntimateTaskBean, it judges
 * equality and hashing by tid alone. Because of the getClass check, a status bean never equals a
 * task bean, even when both have the same tid.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class IntimateTaskStatusBean extends Response implements Serializable {

    public IntimateTaskStatusBean() {
        mType = Type.ITTS;
    }

    public IntimateTaskStatusBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ITTS;
        MessagePack.parseIntimateTaskStatus(this, data);
    }
    private String edst;
    private String tid;

    public void setEdst(String edst) {
        this.edst = edst;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getEdst() {
        return edst;
    }

    public String getTid() {
        return tid;
    }

    /** Tasks are told apart by their task id (tid): list entries of the same task hash the same. */
    @Override
    public int hashCode() {
        // A null tid hashes to 0, in line with equals, where two null tids compare equal.
        return tid == null ? 0 : tid.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        String otherTid = ((IntimateTaskStatusBean) o).tid;
        return tid == null ? otherTid == null : tid.equals(otherTid);
    }
}
