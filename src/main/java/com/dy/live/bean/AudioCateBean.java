package com.dy.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The second-level categories (cid2 ids) a voice room may go live in.
 */
public class AudioCateBean implements Serializable {
    private List<String> cid2;

    public List<String> getCid2() {
        return cid2;
    }

    public void setCid2(List<String> cid2) {
        this.cid2 = cid2;
    }
}
