/*
 * Holds a BAN_USER message with a single uid, which MessagePack.fillBlockUser fills from the raw
 * map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class BlockUserBean extends Response implements Serializable {

    public BlockUserBean() {
        mType = Type.BAN_USER;
    }

    /**
     * The BAN_USER tag is set after super(data) and before the fill, so it holds however the fill
     * goes.
     */
    public BlockUserBean(HashMap<String, String> data) {
        super(data);
        mType = Type.BAN_USER;
        MessagePack.fillBlockUser(this, data);
    }
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
