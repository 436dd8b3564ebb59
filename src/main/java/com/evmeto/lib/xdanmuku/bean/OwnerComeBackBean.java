/*
 * Type.AB message holding rid and aid, both write-only here; the map constructor passes data to
 * Response, sets the tag, then calls MessagePack.parseOwnerComeBack with this object and the map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class OwnerComeBackBean extends Response implements Serializable {

    public OwnerComeBackBean() {
        mType = Type.AB;
    }

    public OwnerComeBackBean(HashMap<String, String> data) {
        super(data);
        mType = Type.AB;
        MessagePack.parseOwnerComeBack(this, data);
    }
    private String rid;
    private String aid;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
