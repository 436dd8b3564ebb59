/*
 * Tags a message as ANUSUM and passes the raw map to MessagePack.fillFields. It declares no fields
 * of its own.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class AnusumBean extends Response implements Serializable {

    public AnusumBean() {
        mType = Type.ANUSUM;
    }

    /**
     * mType is set after super(data), ahead of the fill, so the tag holds however the fill goes.
     */
    public AnusumBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ANUSUM;
        MessagePack.fillFields(this, data);
    }
}
