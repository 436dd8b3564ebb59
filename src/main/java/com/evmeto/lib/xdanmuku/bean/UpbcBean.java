/*
 * Holds one UPBC message with lev and pu strings. MessagePack.fillUpbc fills them after Response
 * takes the raw map, and isShowWindow turns pu into a yes or no.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class UpbcBean extends Response implements Serializable {

    public UpbcBean() {
        mType = Type.UPBC;
    }

    public UpbcBean(HashMap<String, String> data) {
        super(data);
        mType = Type.UPBC;
        MessagePack.fillUpbc(this, data);
    }
    private String lev;
    private String pu;

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public void setPu(String pu) {
        this.pu = pu;
    }

    /** The message asks for a popup window (pu "1") rather than a chat line. */
    public boolean isShowWindow() {
        // The literal is compared first, so a null pu gives false. Only the exact string "1" gives
        // true; "01" does not.
        return "1".equals(pu);
    }
}
