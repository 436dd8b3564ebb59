/*
 * Holds a message tagged Type.FRB with uid, nn and ba strings; the map constructor forwards the
 * raw map to Response, sets the tag, then calls MessagePack.parseFirst6RmbBroadcast, and the empty
 * constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class First6RmbBroadcastBean extends Response implements Serializable {

    public First6RmbBroadcastBean() {
        mType = Type.FRB;
    }

    public First6RmbBroadcastBean(HashMap<String, String> data) {
        super(data);
        mType = Type.FRB;
        MessagePack.parseFirst6RmbBroadcast(this, data);
    }
    private String uid;
    private String nn;
    private String ba;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setBa(String ba) {
        this.ba = ba;
    }

    /**
     * These getters return the stored text as is, or null if it was never set.
     */
    public String getUid() { return uid; }

    public String getNn() { return nn; }

    public String getBa() { return ba; }
}
