/*
 * Carries one gallery entry as a mutable holder. The category list and the page list are stored by
 * reference, and the counts beside them are separate fields. No setter derives a count from a list
 * or checks one against the other, so whoever fills the object decides whether they agree.
 */
package tv.douyu.nf.core.bean;

import java.util.List;
import tv.douyu.model.bean.ReconmmendChildCateBean;

/**
 * A first category of the live-type gallery: its categories and their pages.
 */
public class TypeViewPagerModle {

    private String cate1Id;
    private String cateName;
    /**
     * Kept as given, not copied, so later changes the caller makes to the list show through
     * getCateList.
     */
    private List<ReconmmendChildCateBean> cateList;
    /**
     * Set on its own, apart from cateList; nothing here keeps it equal to that list's size.
     */
    private int childSize;
    private boolean isReconmmendType;
    /**
     * maxPageSize and allPageSize are plain ints that read 0 until set, and allPageList is never
     * compared with allPageSize.
     */
    private int maxPageSize;
    private int allPageSize;
    private List<LiveTypePageModle> allPageList;

    public String getCate1Id() {
        return cate1Id;
    }

    public void setCate1Id(String cate1Id) {
        this.cate1Id = cate1Id;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public List<ReconmmendChildCateBean> getCateList() {
        return cateList;
    }

    public void setCateList(List<ReconmmendChildCateBean> cateList) {
        this.cateList = cateList;
    }

    public int getChildSize() {
        return childSize;
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
    }

    public boolean isReconmmendType() {
        return isReconmmendType;
    }

    public void setIsReconmmendType(boolean isReconmmendType) {
        this.isReconmmendType = isReconmmendType;
    }

    public int getMaxPageSize() {
        return maxPageSize;
    }

    public void setMaxPageSize(int maxPageSize) {
        this.maxPageSize = maxPageSize;
    }

    public int getAllPageSize() {
        return allPageSize;
    }

    public void setAllPageSize(int allPageSize) {
        this.allPageSize = allPageSize;
    }

    public List<LiveTypePageModle> getAllPageList() {
        return allPageList;
    }

    public void setAllPageList(List<LiveTypePageModle> allPageList) {
        this.allPageList = allPageList;
    }

}
