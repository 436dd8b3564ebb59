package com.dy.live.bean;

import java.io.Serializable;

/**
 * A mobile-game (second-level) category; jumpToCamera marks the entry that leads to a camera live instead.
 */
public class MobileGameCateSecondBean implements Serializable {
    private String cid2;
    private String cname2;
    private boolean jumpToCamera;

    /** The same category as a SecondCateGoryBean (tag id and name), for the category requests. */
    public SecondCateGoryBean getSecondCateGoryBean() {
        SecondCateGoryBean bean = new SecondCateGoryBean();
        bean.setTagId(cid2);
        bean.setTag_name(cname2);
        return bean;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCname2() {
        return cname2;
    }

    public void setCname2(String cname2) {
        this.cname2 = cname2;
    }

    public boolean isJumpToCamera() {
        return jumpToCamera;
    }

    public void setJumpToCamera(boolean jumpToCamera) {
        this.jumpToCamera = jumpToCamera;
    }
}
