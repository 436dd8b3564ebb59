/*
 * Tags a message as CCGH and passes the raw map to MessagePack.fillFields. It declares no fields
 * of its own.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CcghBean extends Response implements Serializable {

    public CcghBean() {
        mType = Type.CCGH;
    }

    /**
     * mType is set once super(data) returns, ahead of the fill call.
     */
    public CcghBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CCGH;
        MessagePack.fillFields(this, data);
    }
}
