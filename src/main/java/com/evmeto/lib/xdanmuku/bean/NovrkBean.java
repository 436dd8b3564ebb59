/*
 * Type.NOVRK message with no fields of its own: the map constructor passes data to Response, sets
 * the tag, then calls MessagePack.fillFields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class NovrkBean extends Response implements Serializable {

    public NovrkBean() {
        mType = Type.NOVRK;
    }

    public NovrkBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NOVRK;
        MessagePack.fillFields(this, data);
    }
}
