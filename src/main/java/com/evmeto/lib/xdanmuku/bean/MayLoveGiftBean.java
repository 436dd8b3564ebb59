/*
 * Type.CFHB message holding pid, rid, unk, onk, uid and chatMessage as strings. The map
 * constructor forwards the map to Response and sets mType after super(data) so the subclass value
 * sticks. It then passes this object and the map to MessagePack.fillMayLoveGift. Of the six
 * fields, only pid, unk and chatMessage have getters; rid, onk and uid are set only.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class MayLoveGiftBean extends Response implements Serializable {

    public MayLoveGiftBean() {
        mType = Type.CFHB;
    }

    public MayLoveGiftBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CFHB;
        MessagePack.fillMayLoveGift(this, data);
    }
    private String pid;
    private String rid;
    private String unk;
    private String onk;
    private String chatMessage;
    private String uid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUnk() {
        return unk;
    }

    public void setUnk(String unk) {
        this.unk = unk;
    }

    public void setOnk(String onk) {
        this.onk = onk;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
