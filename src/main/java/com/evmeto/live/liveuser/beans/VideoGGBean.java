/*
 * Carries the single string fastjson reads from the videop key, exposed unchanged through its
 * getter and setter; null when absent.
 */
package com.evmeto.live.liveuser.beans;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * The video ad of a room stream.
 */
public class VideoGGBean implements Serializable {
    @JSONField(name = "videop")
    private String videop;

    public String getVideop() {
        return videop;
    }

    public void setVideop(String videop) {
        this.videop = videop;
    }

}
