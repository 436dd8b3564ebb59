/*
 * Banner message of type LD_RA, filled from the decoded map by MessagePack.fillLotBanner. Its
 * seven string fields are kept as received. an, rid, ac, nn and bn have getters, while boxid and
 * ftype can only be set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LotBannerBean extends Response implements Serializable {

    public LotBannerBean() {
        mType = Type.LD_RA;
    }

    /**
     * The type is fixed to LD_RA after the parent constructor returns. Any value super(data) left
     * in mType is overwritten before the fill step.
     */
    public LotBannerBean(HashMap<String, String> data) {
        super(data);
        mType = Type.LD_RA;
        MessagePack.fillLotBanner(this, data);
    }
    private String an;
    private String boxid;
    private String rid;
    private String ac;
    private String ftype;
    private String nn;
    private String bn;

    public String getAn() {
        return an;
    }

    public void setAn(String an) {
        this.an = an;
    }

    public void setBoxid(String boxid) {
        this.boxid = boxid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }
}
