/*
 * Holds a gift count and a vid for a message of type Type.GCB. The map constructor gives the data
 * to Response, sets the type, then passes this bean and the same map to
 * MessagePack.fillVodGiftCount; the empty constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class VodGiftCountBean extends Response implements Serializable {

    public VodGiftCountBean() {
        mType = Type.GCB;
    }

    public VodGiftCountBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GCB;
        MessagePack.fillVodGiftCount(this, data);
    }
    private String giftCount;
    private String vid;

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
