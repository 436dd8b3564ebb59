package com.dy.live.module.beauty.paster;

import com.dy.live.bean.PasterResourceBean;

/**
 * One cell of the paster grid. type: 0 "no paster", 1 settings, 2 a downloadable paster (its
 * resource); status: 0 ready, 1 to download, 2 downloading, 3 download failed.
 */
public class PasterItem {

    private int type;
    private int status;
    private boolean selected;
    private PasterResourceBean resource;

    public PasterItem(int type, PasterResourceBean resource) {
        this.type = type;
        this.resource = resource;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PasterResourceBean getResource() {
        return resource;
    }

    @Override
    public String toString() {
        return "PasterItem{type=" + type + ", status=" + status + ", selected=" + selected + "}";
    }
}
