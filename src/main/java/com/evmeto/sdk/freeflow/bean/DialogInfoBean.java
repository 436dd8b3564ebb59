/*
 * Serializable holder for the title, message, activate-button text and activate-button visibility
 * that showFreeFlowDialog feeds into the dialog builder.
 */
package com.evmeto.sdk.freeflow.bean;

import java.io.Serializable;

public class DialogInfoBean implements Serializable {

    private String title;
    private String msg;
    private String activateTxt;
    /**
     * Defaults to false, and DialogBuilder.build always applies it, so the activate button stays
     * hidden unless this is set.
     */
    private boolean isActivateVisible;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getActivateTxt() {
        return activateTxt;
    }

    public void setActivateTxt(String activateTxt) {
        this.activateTxt = activateTxt;
    }

    public boolean isActivateVisible() {
        return isActivateVisible;
    }

    public void setActivateVisible(boolean activateVisible) {
        isActivateVisible = activateVisible;
    }

    @Override
    public String toString() {
        // Null strings print as null here.
        return "DialogInfoBean{" +
                "title='" + title + '\'' +
                ", msg='" + msg + '\'' +
                ", activateTxt='" + activateTxt + '\'' +
                ", isActivateVisible=" + isActivateVisible +
                '}';
    }
}
