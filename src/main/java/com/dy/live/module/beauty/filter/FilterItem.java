package com.dy.live.module.beauty.filter;

/**
 * One filter of the beauty panel: the name shown and dotted (filt_id), the name the recorder's
 * filter engine knows ("none" for no filter) and its strength (filt_scale).
 */
public class FilterItem {

    private String filterName;
    private String realName;
    private int value;

    public FilterItem(String filterName, String realName, int value) {
        this.filterName = filterName;
        this.realName = realName;
        this.value = value;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getRealName() {
        return realName;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
