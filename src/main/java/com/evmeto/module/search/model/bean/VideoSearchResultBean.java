/*
 * Wraps one page of video results: fastjson puts the JSON array under the key video into a list of
 * SearchVideoBean.
 */
package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * One page of video search results.
 */
public class VideoSearchResultBean implements Serializable {
    /**
     * Stays null when the answer has no video key.
     */
    @JSONField(name = "video")
    private List<SearchVideoBean> searchVideoBeenList;

    public List<SearchVideoBean> getSearchVideoBeenList() { return searchVideoBeenList; }
    public void setSearchVideoBeenList(List<SearchVideoBean> list) { this.searchVideoBeenList = list; }
}
