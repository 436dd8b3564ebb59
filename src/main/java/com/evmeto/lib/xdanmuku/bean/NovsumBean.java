/*
 * Type.NOVSUM message with no fields of its own; the map constructor passes data to Response, sets
 * the tag, then calls MessagePack.fillFields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class NovsumBean extends Response implements Serializable {

    public NovsumBean() {
        mType = Type.NOVSUM;
    }

    public NovsumBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NOVSUM;
        MessagePack.fillFields(this, data);
    }
}
