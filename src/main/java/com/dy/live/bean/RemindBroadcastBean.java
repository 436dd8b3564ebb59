/*
 * Pairs two quota objects with plain accessors and no logic. Either may be null when it was never
 * set, so a caller checks each one before reading it.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * Quota of live-start broadcasts: to all followers and to the category.
 */
public class RemindBroadcastBean implements Serializable {
    private AllBroadcastBean allBean;
    private CateBroadcastBean cateBean;

    public AllBroadcastBean getAllBean() {
        return allBean;
    }

    public void setAllBean(AllBroadcastBean allBean) {
        this.allBean = allBean;
    }

    public CateBroadcastBean getCateBean() {
        return cateBean;
    }

    public void setCateBean(CateBroadcastBean cateBean) {
        this.cateBean = cateBean;
    }
}
