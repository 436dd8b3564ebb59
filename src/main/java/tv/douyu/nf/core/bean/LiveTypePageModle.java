/*
 * Describes one page of categories under a first-level category: the parent id, the offset and
 * limit of the request window, and the categories returned. Unlike the other beans here, it does
 * not implement Serializable.
 */
package tv.douyu.nf.core.bean;

import java.util.List;
import tv.douyu.model.bean.ReconmmendChildCateBean;

/**
 * One page of a first category in the live-type gallery: the request window and its categories.
 */
public class LiveTypePageModle {

    private String cate1Id;
    /**
     * Offset and limit are kept as text. Nothing here converts or checks them, so any arithmetic
     * on the window needs parsing first.
     */
    private String offset;
    private String limit;
    private List<ReconmmendChildCateBean> cateList;

    public String getCate1Id() {
        return cate1Id;
    }

    public void setCate1Id(String cate1Id) {
        this.cate1Id = cate1Id;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public List<ReconmmendChildCateBean> getCateList() {
        return cateList;
    }

    public void setCateList(List<ReconmmendChildCateBean> cateList) {
        this.cateList = cateList;
    }

}
