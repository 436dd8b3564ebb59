/*
 * Holds one HLB message with onick, drid and unick strings that have getters but no setters. The
 * map constructor calls Response first, sets the type, then passes the bean and map to
 * MessagePack.fillFields, the same call Htp5Bean, Htp5lstBean and HurnkBean use.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class HlbBroadcastBean extends Response implements Serializable {

    public HlbBroadcastBean() {
        mType = Type.HLB;
    }

    public HlbBroadcastBean(HashMap<String, String> data) {
        super(data);
        mType = Type.HLB;
        MessagePack.fillFields(this, data);
    }
    private String onick;
    private String drid;
    private String unick;

    public String getOnick() {
        return onick;
    }

    public String getDrid() {
        return drid;
    }

    public String getUnick() {
        return unick;
    }
}
