/*
 * Pairs a group title with its list of second-level mobile-game categories. The list is held by
 * reference and is null until set, so readers check it before iterating.
 */
package com.dy.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of mobile-game categories under a title.
 */
public class MobileGameCateBean implements Serializable {
    private String title;
    private List<MobileGameCateSecondBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MobileGameCateSecondBean> getList() {
        return list;
    }

    public void setList(List<MobileGameCateSecondBean> list) {
        this.list = list;
    }
}
