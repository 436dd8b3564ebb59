package com.dy.live.bean;

import java.io.Serializable;

/**
 * The second-level category of a voice room.
 */
public class AudioCateBean implements Serializable {
    private String cid2;

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }
}
