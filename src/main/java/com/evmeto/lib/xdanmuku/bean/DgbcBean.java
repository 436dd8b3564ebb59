/*
 * Represents a DGBC message with the strings ddct, pu and llev, which MessagePack.fillDgbc
 * receives after the type is set. pu has no getter, and its only reader is isShowWindow.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class DgbcBean extends Response implements Serializable {

    public DgbcBean() {
        mType = Type.DGBC;
    }

    public DgbcBean(HashMap<String, String> data) {
        super(data);
        mType = Type.DGBC;
        MessagePack.fillDgbc(this, data);
    }
    private String ddct;
    private String pu;
    private String llev;

    public String getDdct() {
        return ddct;
    }

    public void setDdct(String ddct) {
        this.ddct = ddct;
    }

    public void setPu(String pu) {
        this.pu = pu;
    }

    public String getLlev() {
        return llev;
    }

    public void setLlev(String llev) {
        this.llev = llev;
    }

    /** The message asks for a popup window (pu "1") rather than a chat line. */
    public boolean isShowWindow() {
        // This is an exact match on the literal, so a null pu, "0" and any other value all mean no
        // window.
        return "1".equals(pu);
    }
}
