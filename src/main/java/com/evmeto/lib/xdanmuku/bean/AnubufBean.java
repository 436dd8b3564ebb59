/*
 * Tags a message as ANUBUF and passes the raw map to MessagePack.fillFields. The class declares no
 * fields of its own beyond what Response provides.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class AnubufBean extends Response implements Serializable {

    public AnubufBean() {
        mType = Type.ANUBUF;
    }

    /**
     * mType is assigned after super(data) returns, ahead of the fill call.
     */
    public AnubufBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ANUBUF;
        MessagePack.fillFields(this, data);
    }
}
