/*
 * Type.NUM_ONLINE_NOBLE message with num and type strings, both write-only here. The map
 * constructor hands data to Response, sets the tag after super returns, then passes this object
 * and the map to MessagePack.fillNumOnlineNobleBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class NumOnlineNobleBean extends Response implements Serializable {

    public NumOnlineNobleBean() {
        mType = Type.NUM_ONLINE_NOBLE;
    }

    public NumOnlineNobleBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NUM_ONLINE_NOBLE;
        MessagePack.fillNumOnlineNobleBean(this, data);
    }
    private String num;
    private String type;

    public void setNum(String num) {
        this.num = num;
    }

    public void setType(String type) {
        this.type = type;
    }
}
