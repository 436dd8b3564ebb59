/*
 * Two int ids with plain accessors. Both default to 0 when they are never set, so a 0 here cannot
 * be told apart from a missing value.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * Category and tag of a vertical (portrait) live.
 */
public class VerticalCateBean implements Serializable {
    private int cate_id;
    private int tag_id;

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }
}
