/*
 * Carries a first-level category's id, full name and short name. It also carries a checked flag
 * that is UI state rather than reply data.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * A first-level live category.
 */
public class FirstCategoryBean implements Serializable {
    private String cateId;
    private String cateName;
    private String shortName;
    /**
     * False by default; FirstCategoryAdapter sets it on the tapped item and clears it on every
     * other item, then reads it to pick the row colour.
     */
    private boolean checked;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
