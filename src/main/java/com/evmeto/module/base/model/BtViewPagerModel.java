package com.evmeto.module.base.model;

import java.io.Serializable;

/**
 * One tab of the bottom view pager: its title, the fragment class shown in it, and the recommend
 * flag ("1" adds the HOT badge).
 */
public class BtViewPagerModel implements Serializable {
    private String title;
    private Class nowClass;
    private String recommend;

    public BtViewPagerModel() {
    }

    public BtViewPagerModel(String title, Class nowClass, String recommend) {
        this.title = title;
        this.nowClass = nowClass;
        this.recommend = recommend;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Class getNowClass() { return nowClass; }
    public void setNowClass(Class nowClass) { this.nowClass = nowClass; }
    public String getRecommend() { return recommend; }
    public void setRecommend(String recommend) { this.recommend = recommend; }
}
