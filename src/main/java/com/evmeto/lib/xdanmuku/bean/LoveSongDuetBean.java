/*
 * Type.LSDS message carrying sid and est as strings. The map constructor passes the map to
 * Response, sets mType, then lets MessagePack.parseLoveSongDuet fill this object.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LoveSongDuetBean extends Response implements Serializable {

    public LoveSongDuetBean() {
        mType = Type.LSDS;
    }

    public LoveSongDuetBean(HashMap<String, String> data) {
        super(data);
        mType = Type.LSDS;
        MessagePack.parseLoveSongDuet(this, data);
    }
    private String sid;
    private String est;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /** Seconds of the duet already elapsed on the server. */
    public String getEst() {
        // Returned as the raw string, so a caller needing a number must parse it and handle null.
        return est;
    }

    public void setEst(String est) {
        this.est = est;
    }
}
