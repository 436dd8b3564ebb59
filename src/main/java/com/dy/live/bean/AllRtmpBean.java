package com.dy.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The push lines offered to the anchor, and the FMS code the start request sends back.
 */
public class AllRtmpBean implements Serializable {
    private List<RtmpBean> allRtmpBean;
    private String fmsCode;

    public List<RtmpBean> getAllRtmpBean() {
        return allRtmpBean;
    }

    public void setAllRtmpBean(List<RtmpBean> allRtmpBean) {
        this.allRtmpBean = allRtmpBean;
    }

    public String getFmsCode() {
        return fmsCode;
    }

    public void setFmsCode(String fmsCode) {
        this.fmsCode = fmsCode;
    }
}
