/*
 * Holds an RNEWBC broadcast as nine strings, each with a setter and a one-line getter.
 * MessagePack.parseRnewbcBroadcast fills them from the decoded map. Getters return the stored
 * strings unchanged, and null for any field that was never set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RnewbcBroadcastBean extends Response implements Serializable {

    public RnewbcBroadcastBean() {
        mType = Type.RNEWBC;
    }

    public RnewbcBroadcastBean(HashMap<String, String> data) {
        super(data);
        // Set after super(data) so the type is RNEWBC whatever the superclass constructor
        // assigned.
        mType = Type.RNEWBC;
        // Fills the fields after the type is fixed; the no-arg constructor skips this step
        // entirely.
        MessagePack.parseRnewbcBroadcast(this, data);
    }
    private String gvuid;
    private String unk;
    private String uic;
    private String uid;
    private String donk;
    private String nl;
    private String drid;
    private String bt;
    private String gvnk;

    public void setGvuid(String gvuid) {
        this.gvuid = gvuid;
    }

    public void setUnk(String unk) {
        this.unk = unk;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDonk(String donk) {
        this.donk = donk;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setGvnk(String gvnk) {
        this.gvnk = gvnk;
    }

    /**
     * Compact getters grouped after the setters; each reads the same field its matching setter
     * writes.
     */
    public String getGvuid() { return gvuid; }

    public String getUnk() { return unk; }

    public String getUic() { return uic; }

    public String getUid() { return uid; }

    public String getDonk() { return donk; }

    public String getNl() { return nl; }

    public String getDrid() { return drid; }

    public String getBt() { return bt; }

    public String getGvnk() { return gvnk; }
}
