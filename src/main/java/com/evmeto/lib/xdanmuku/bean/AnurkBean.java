/*
 * Tags a message as ANURK and passes the raw map to MessagePack.fillFields. It declares no fields
 * of its own.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class AnurkBean extends Response implements Serializable {

    public AnurkBean() {
        mType = Type.ANURK;
    }

    /**
     * The tag is set once super(data) returns and before the fill runs.
     */
    public AnurkBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ANURK;
        MessagePack.fillFields(this, data);
    }
}
