/*
 * Wraps a CPS_PROMOTE_RES response as one result string. The map constructor sets the type after
 * super(data) and then calls MessagePack.parseCpsGamePromote, while the empty constructor leaves
 * result null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CpsGamePromoteBean extends Response implements Serializable {

    public CpsGamePromoteBean() {
        mType = Type.CPS_PROMOTE_RES;
    }

    public CpsGamePromoteBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CPS_PROMOTE_RES;
        MessagePack.parseCpsGamePromote(this, data);
    }
    private String result;

    public void setResult(String result) {
        this.result = result;
    }
}
