/*
 * Serializable holder for one effect entry of four Strings; it does not extend Response and
 * carries no type tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class EffectBean implements Serializable {
    private String ef;
    private String sc;
    private String etp;
    /**
     * Public, so it can be read or written directly as well as through getEid and setEid.
     */
    public String eid;

    public String getEf() {
        return ef;
    }

    public void setEf(String ef) {
        this.ef = ef;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getEtp() {
        return etp;
    }

    public void setEtp(String etp) {
        this.etp = etp;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
