/*
 * A serializable tree node: list holds entries of this same type, so second-level categories reuse
 * cid1 and cname1 for their own id and name. list stays null until setList is called.
 */
package com.dy.video.bean.data;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level video category with its second-level categories.
 */
public class VideoFirstCateBean implements Serializable {
    private String cid1;
    private String cname1;
    private List<VideoFirstCateBean> list;

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCname1() {
        return cname1;
    }

    public void setCname1(String cname1) {
        this.cname1 = cname1;
    }

    public List<VideoFirstCateBean> getList() {
        return list;
    }

    public void setList(List<VideoFirstCateBean> list) {
        this.list = list;
    }
}
