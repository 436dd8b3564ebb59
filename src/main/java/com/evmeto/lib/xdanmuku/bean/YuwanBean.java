/*
 * Holds six string values of a message of type Type.RDR. The map constructor passes the raw data
 * to Response, sets the type, then hands this bean and the same map to MessagePack.fillYuwan. The
 * empty constructor only sets the type, so all fields start null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class YuwanBean extends Response implements Serializable {

    public YuwanBean() {
        mType = Type.RDR;
    }

    public YuwanBean(HashMap<String, String> data) {
        super(data);
        // This assignment runs after super(data), so Type.RDR is in place before fillYuwan is
        // called.
        mType = Type.RDR;
        MessagePack.fillYuwan(this, data);
    }
    /**
     * Every value, errstr included, is a plain string; this class neither parses nor checks any of
     * them.
     */
    private String yuwan_strength;
    private String yuwan_gfid;
    private String yuwan_sb;
    private String yuwan_ms;
    private String errstr;
    private String yuwan_r;

    public void setYuwan_strength(String yuwan_strength) {
        this.yuwan_strength = yuwan_strength;
    }

    public String getYuwan_gfid() {
        return yuwan_gfid;
    }

    public void setYuwan_gfid(String yuwan_gfid) {
        this.yuwan_gfid = yuwan_gfid;
    }

    public String getYuwan_sb() {
        return yuwan_sb;
    }

    public void setYuwan_sb(String yuwan_sb) {
        this.yuwan_sb = yuwan_sb;
    }

    public void setYuwan_ms(String yuwan_ms) {
        this.yuwan_ms = yuwan_ms;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public String getYuwan_r() {
        return yuwan_r;
    }

    public void setYuwan_r(String yuwan_r) {
        this.yuwan_r = yuwan_r;
    }
}
