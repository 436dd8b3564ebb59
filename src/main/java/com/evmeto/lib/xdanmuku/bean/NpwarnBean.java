/*
 * Type.NPWARN message with no fields of its own; the map constructor passes data to Response, sets
 * the tag, then calls MessagePack.fillFields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class NpwarnBean extends Response implements Serializable {

    public NpwarnBean() {
        mType = Type.NPWARN;
    }

    public NpwarnBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NPWARN;
        MessagePack.fillFields(this, data);
    }
}
