/*
 * The top-level object a search response is parsed into; SearchApi returns it for clubs. It holds
 * one list per section, each keyed by a short JSON name. fastjson leaves any section missing from
 * the response as null, so each getter can return null and callers check before iterating.
 */
package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Mixed search results: rooms, anchors, videos, categories, the best-matching room,
 * recommended rooms, fan clubs and Yuba posts.
 */
public class SearchResultBean implements Serializable {
    @JSONField(name = "room")
    private List<SearchRoomBean> searchRoomList;
    @JSONField(name = "owner")
    private List<SearchAuthorBean> searchAuthorList;
    @JSONField(name = "video")
    private List<SearchAllVideoBean> searchVideoList;
    @JSONField(name = "cate")
    private List<SearchCateBean> searchCateList;
    /**
     * match is a single object, not a list, and it is null when the response has no best match.
     */
    @JSONField(name = "match")
    private SearchMatchBean searchMatchBean;
    /**
     * reco reuses SearchRoomBean, so recommended rooms share the room list's fields and constants.
     */
    @JSONField(name = "reco")
    private List<SearchRoomBean> searchRecoList;
    @JSONField(name = "club")
    private List<SearchClubBean> searchClubBeans;
    /**
     * fish_pub holds the Yuba posts. Every element type here is Serializable, which keeps the
     * whole result serialisable.
     */
    @JSONField(name = "fish_pub")
    private List<SearchFishPubBean> fishPubList;

    /**
     * The setters store the given list as it is, so later changes to that list show through the
     * getters.
     */
    public List<SearchRoomBean> getSearchRoomList() { return searchRoomList; }
    public void setSearchRoomList(List<SearchRoomBean> list) { this.searchRoomList = list; }
    public List<SearchAuthorBean> getSearchAuthorList() { return searchAuthorList; }
    public void setSearchAuthorList(List<SearchAuthorBean> list) { this.searchAuthorList = list; }
    public List<SearchAllVideoBean> getSearchVideoList() { return searchVideoList; }
    public void setSearchVideoList(List<SearchAllVideoBean> list) { this.searchVideoList = list; }
    public List<SearchCateBean> getSearchCateList() { return searchCateList; }
    public void setSearchCateList(List<SearchCateBean> list) { this.searchCateList = list; }
    public SearchMatchBean getSearchMatchBean() { return searchMatchBean; }
    public void setSearchMatchBean(SearchMatchBean bean) { this.searchMatchBean = bean; }
    public List<SearchRoomBean> getSearchRecoList() { return searchRecoList; }
    public void setSearchRecoList(List<SearchRoomBean> list) { this.searchRecoList = list; }
    public List<SearchClubBean> getSearchClubBeans() { return searchClubBeans; }
    public void setSearchClubBeans(List<SearchClubBean> list) { this.searchClubBeans = list; }
    public List<SearchFishPubBean> getFishPubList() { return fishPubList; }
    public void setFishPubList(List<SearchFishPubBean> list) { this.fishPubList = list; }
}
