/*
 * Holds one GBMRES reply with uid, ret and nickname strings. The map constructor gives the raw
 * data to Response, fixes the type tag, then MessagePack.parseSuperBannRes sets the fields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class SuperBannResBean extends Response implements Serializable {

    /**
     * Its body sets only the type tag, so uid, ret and nickname stay null until their setters run.
     */
    public SuperBannResBean() {
        mType = Type.GBMRES;
    }

    public SuperBannResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GBMRES;
        MessagePack.parseSuperBannRes(this, data);
    }
    private String uid;
    private String ret;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
