/*
 * Tags a message as CFMRES and passes the raw map to MessagePack.fillFields. It declares no fields
 * of its own.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CarnivalGameFishCallbackBean extends Response implements Serializable {

    public CarnivalGameFishCallbackBean() {
        mType = Type.CFMRES;
    }

    /**
     * mType is assigned once super(data) returns, ahead of the fill call.
     */
    public CarnivalGameFishCallbackBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CFMRES;
        MessagePack.fillFields(this, data);
    }
}
