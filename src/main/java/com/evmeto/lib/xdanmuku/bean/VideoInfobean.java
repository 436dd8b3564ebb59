/*
 * Holds four string fields of a message tagged Type.UVAI, built either empty or from a key-value
 * map that the parent Response takes first and MessagePack.fillVideoInfo then fills into this
 * object.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class VideoInfobean extends Response implements Serializable {

    public VideoInfobean() {
        mType = Type.UVAI;
    }

    public VideoInfobean(HashMap<String, String> data) {
        super(data);
        // Set after super(data), so it overrides any type the parent constructor assigned.
        mType = Type.UVAI;
        MessagePack.fillVideoInfo(this, data);
    }
    private String vdc;
    private String vid;
    private String vuc;
    private String vcc;

    public void setVdc(String vdc) {
        this.vdc = vdc;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVuc() {
        return vuc;
    }

    public void setVuc(String vuc) {
        this.vuc = vuc;
    }

    public void setVcc(String vcc) {
        this.vcc = vcc;
    }
}
