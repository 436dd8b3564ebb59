/*
 * Holds a message tagged Type.GG with five String fields; the map constructor passes the raw map
 * to Response, sets the tag, then calls MessagePack.fillFansGift, while the empty constructor only
 * sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class FansGiftBean extends Response implements Serializable {

    public FansGiftBean() {
        mType = Type.GG;
    }

    public FansGiftBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GG;
        MessagePack.fillFansGift(this, data);
    }
    /**
     * Values are kept as received text and stay null until set; nothing here parses or checks
     * them.
     */
    private String gbnn;
    private String gpid;
    private String gbl;
    private String gbr;
    private String gn;

    public String getGbnn() {
        return gbnn;
    }

    public void setGbnn(String gbnn) {
        this.gbnn = gbnn;
    }

    public String getGpid() {
        return gpid;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }

    public String getGbl() {
        return gbl;
    }

    public void setGbl(String gbl) {
        this.gbl = gbl;
    }

    public String getGbr() {
        return gbr;
    }

    public void setGbr(String gbr) {
        this.gbr = gbr;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }
}
