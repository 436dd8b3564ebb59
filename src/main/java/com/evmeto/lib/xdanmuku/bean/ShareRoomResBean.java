/*
 * Holds an SRRES reply with four strings, among them exp and nickname.
 * MessagePack.parseShareRoomRes fills them from the decoded map after the type is set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ShareRoomResBean extends Response implements Serializable {

    public ShareRoomResBean() {
        mType = Type.SRRES;
    }

    public ShareRoomResBean(HashMap<String, String> data) {
        super(data);
        // Reassigned after super(data) so SRRES replaces anything the superclass constructor set.
        mType = Type.SRRES;
        MessagePack.parseShareRoomRes(this, data);
    }
    private String uid;
    /**
     * Stored as a string; readers parse it and handle null themselves.
     */
    private String exp;
    private String rid;
    private String nickname;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
