/*
 * Holds a tag's id, name, package name and orientation code, plus two booleans. The three type
 * checks read only screenOrientation; the rest are plain accessors.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * A second-level live category (tag). screenOrientation "1" is landscape only, "2" portrait only, anything else lets the anchor choose.
 */
public class SecondCateGoryBean implements Serializable {
    private String tagId;
    private String tag_name;
    private String packgeName;
    private String screenOrientation;
    /**
     * vertical is kept apart from screenOrientation, and nothing here keeps the two in step.
     */
    private boolean vertical;
    private boolean checked;

    public boolean isLandType() {
        // The constant is compared first, so a null screenOrientation gives false instead of
        // throwing.
        return "1".equals(screenOrientation);
    }

    public boolean isPortType() {
        return "2".equals(screenOrientation);
    }

    public boolean isUncertainType() {
        // True for null, empty or any other code such as "0" or "3". For any value, exactly one of
        // the three type checks is true.
        return !isLandType() && !isPortType();
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getPackgeName() {
        return packgeName;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
