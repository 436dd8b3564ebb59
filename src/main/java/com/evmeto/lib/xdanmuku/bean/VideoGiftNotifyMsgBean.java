/*
 * Holds one VGB message as vid, gid, uid, hits and opt strings, each with a getter and setter. The
 * map constructor passes the data to Response, sets the type tag and calls
 * MessagePack.fillVideoGiftNotifyMsg.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class VideoGiftNotifyMsgBean extends Response implements Serializable {

    public VideoGiftNotifyMsgBean() {
        mType = Type.VGB;
    }

    public VideoGiftNotifyMsgBean(HashMap<String, String> data) {
        super(data);
        mType = Type.VGB;
        MessagePack.fillVideoGiftNotifyMsg(this, data);
    }
    private String vid;
    private String gid;
    private String uid;
    /**
     * hits is kept as text, so a caller that needs a count must parse it and handle null or
     * non-numeric values.
     */
    private String hits;
    private String opt;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }
}
