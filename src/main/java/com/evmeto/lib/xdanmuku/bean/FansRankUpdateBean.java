/*
 * Holds a message tagged Type.RU carrying one pos string; the map constructor passes the raw map
 * to Response and then to MessagePack.fillFansRankUpdate, and the empty constructor only sets the
 * tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class FansRankUpdateBean extends Response implements Serializable {

    public FansRankUpdateBean() {
        mType = Type.RU;
    }

    public FansRankUpdateBean(HashMap<String, String> data) {
        super(data);
        mType = Type.RU;
        MessagePack.fillFansRankUpdate(this, data);
    }
    private String pos;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
