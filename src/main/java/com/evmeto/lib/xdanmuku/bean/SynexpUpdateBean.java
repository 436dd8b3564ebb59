/*
 * Holds one SYNEXP message as four strings, lev, exp, minexp and upexp, each with a getter and
 * setter. The map constructor passes the data to Response, sets the type tag, then calls
 * MessagePack.fillSynexpUpdate to set them.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class SynexpUpdateBean extends Response implements Serializable {

    public SynexpUpdateBean() {
        mType = Type.SYNEXP;
    }

    public SynexpUpdateBean(HashMap<String, String> data) {
        super(data);
        mType = Type.SYNEXP;
        MessagePack.fillSynexpUpdate(this, data);
    }
    /**
     * These are kept as strings, so a caller that needs a number has to parse them and deal with
     * null.
     */
    private String lev;
    private String exp;
    private String minexp;
    private String upexp;

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getMinexp() {
        return minexp;
    }

    public void setMinexp(String minexp) {
        this.minexp = minexp;
    }

    public String getUpexp() {
        return upexp;
    }

    public void setUpexp(String upexp) {
        this.upexp = upexp;
    }
}
