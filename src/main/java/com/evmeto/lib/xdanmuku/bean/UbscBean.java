/*
 * Holds one UBSC message as five strings: bts, an, bc, rid and bct. The map constructor passes the
 * data to Response, sets the type tag and calls MessagePack.parseUbsc to set them.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class UbscBean extends Response implements Serializable {

    public UbscBean() {
        mType = Type.UBSC;
    }

    public UbscBean(HashMap<String, String> data) {
        super(data);
        mType = Type.UBSC;
        MessagePack.parseUbsc(this, data);
    }
    private String bts;
    private String an;
    private String bc;
    private String rid;
    private String bct;

    public void setBts(String bts) {
        this.bts = bts;
    }

    public void setAn(String an) {
        this.an = an;
    }

    /**
     * The only getter. It returns bc as stored, or null when bc was never set.
     */
    public String getBc() {
        return bc;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setBct(String bct) {
        this.bct = bct;
    }
}
