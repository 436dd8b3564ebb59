/*
 * Holds a QAUSRESPOND message as three string fields. The map constructor sets the type and then
 * passes itself and the map to MessagePack.fillRankContributionBean to fill them. The no-arg
 * constructor only sets the type and leaves every field null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RankContributionBean extends Response implements Serializable {

    public RankContributionBean() {
        mType = Type.QAUSRESPOND;
    }

    public RankContributionBean(HashMap<String, String> data) {
        super(data);
        // Assigned after super(data), so any value the superclass constructor put in mType is
        // replaced with QAUSRESPOND.
        mType = Type.QAUSRESPOND;
        MessagePack.fillRankContributionBean(this, data);
    }
    private String sc;
    private String sctn;
    private String rid;

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getSctn() {
        return sctn;
    }

    public void setSctn(String sctn) {
        this.sctn = sctn;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
