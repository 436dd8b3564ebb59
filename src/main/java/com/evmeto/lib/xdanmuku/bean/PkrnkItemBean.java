/*
 * Type.PKRNKITEM message with no fields of its own; the map constructor passes data to Response,
 * sets the tag, then calls MessagePack.fillFields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class PkrnkItemBean extends Response implements Serializable {

    public PkrnkItemBean() {
        mType = Type.PKRNKITEM;
    }

    public PkrnkItemBean(HashMap<String, String> data) {
        super(data);
        mType = Type.PKRNKITEM;
        MessagePack.fillFields(this, data);
    }
}
