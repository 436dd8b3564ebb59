/*
 * Plain serializable holder of an anchor card's name, category name and picture path, read and
 * written through getters and setters with no checks, so any of them may be null.
 */
package tv.douyu.business.home.live.rec.bean;

import java.io.Serializable;

/**
 * An anchor card of the home recommendation anchors row.
 */
public class RecAnchorBean implements Serializable {

    private String anchorName;
    private String cateName;
    private String picPath;

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

}
