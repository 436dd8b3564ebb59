/*
 * Holds a PMA3 message with a single sid value, which MessagePack.fillAdVideoPma fills from the
 * raw key-value map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class AdVideoPmaBean extends Response implements Serializable {

    public AdVideoPmaBean() {
        mType = Type.PMA3;
    }

    /**
     * The type is set after super(data) and before the fill, so the bean carries PMA3 whatever the
     * fill does.
     */
    public AdVideoPmaBean(HashMap<String, String> data) {
        super(data);
        mType = Type.PMA3;
        MessagePack.fillAdVideoPma(this, data);
    }
    private String sid;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }
}
