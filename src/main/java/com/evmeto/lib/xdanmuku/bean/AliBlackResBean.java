/*
 * Holds an ALIPAYBLACKRES reply. MessagePack.fillAliBlackResBean is handed the raw map to fill
 * userid, type, rid and rescode. Of these, only rescode can be read back through a getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class AliBlackResBean extends Response implements Serializable {

    public AliBlackResBean() {
        mType = Type.ALIPAYBLACKRES;
    }

    /**
     * mType is set after super(data) and ahead of the fill, so the tag stays ALIPAYBLACKRES
     * whatever the map holds.
     */
    public AliBlackResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ALIPAYBLACKRES;
        MessagePack.fillAliBlackResBean(this, data);
    }
    private String userid;
    private String type;
    private String rid;
    private String rescode;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }
}
