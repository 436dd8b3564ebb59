/*
 * Type.PKRNK message with no fields of its own; the map constructor passes data to Response, sets
 * the tag, then calls MessagePack.fillFields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class PkrnkBean extends Response implements Serializable {

    public PkrnkBean() {
        mType = Type.PKRNK;
    }

    public PkrnkBean(HashMap<String, String> data) {
        super(data);
        mType = Type.PKRNK;
        MessagePack.fillFields(this, data);
    }
}
