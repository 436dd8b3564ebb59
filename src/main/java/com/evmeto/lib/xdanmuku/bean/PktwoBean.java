/*
 * Type.PKTWO message with no fields of its own; the map constructor passes data to Response, sets
 * the tag, then calls MessagePack.fillFields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class PktwoBean extends Response implements Serializable {

    public PktwoBean() {
        mType = Type.PKTWO;
    }

    public PktwoBean(HashMap<String, String> data) {
        super(data);
        mType = Type.PKTWO;
        MessagePack.fillFields(this, data);
    }
}
