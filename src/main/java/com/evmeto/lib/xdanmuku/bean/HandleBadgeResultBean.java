/*
 * Holds one OBRES message with rid, result and ot strings, settable but with no getters in this
 * class. The map constructor gives the map to Response, sets the type, then calls
 * MessagePack.fillHandleBadgeResult.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class HandleBadgeResultBean extends Response implements Serializable {

    public HandleBadgeResultBean() {
        mType = Type.OBRES;
    }

    public HandleBadgeResultBean(HashMap<String, String> data) {
        super(data);
        mType = Type.OBRES;
        MessagePack.fillHandleBadgeResult(this, data);
    }
    private String rid;
    private String result;
    private String ot;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setOt(String ot) {
        this.ot = ot;
    }
}
