/*
 * Carries one SPEAKONLYFANS message. The map constructor hands the raw data to Response, tags the
 * type, and then MessagePack.parseSpeakOnlyFans sets the six string fields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class SpeakOnlyFansBean extends Response implements Serializable {

    public SpeakOnlyFansBean() {
        mType = Type.SPEAKONLYFANS;
    }

    public SpeakOnlyFansBean(HashMap<String, String> data) {
        super(data);
        mType = Type.SPEAKONLYFANS;
        MessagePack.parseSpeakOnlyFans(this, data);
    }
    /**
     * Every field stays null until its setter runs, so a bean made with the no-arg constructor
     * returns null from getSoff. Only soff can be read back through a getter.
     */
    private String soff;
    private String ftype;
    private String roomset;
    private String rid;
    private String catelv2;
    private String catelv1;

    public String getSoff() {
        return soff;
    }

    public void setSoff(String soff) {
        this.soff = soff;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setRoomset(String roomset) {
        this.roomset = roomset;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setCatelv2(String catelv2) {
        this.catelv2 = catelv2;
    }

    public void setCatelv1(String catelv1) {
        this.catelv1 = catelv1;
    }
}
