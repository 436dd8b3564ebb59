/*
 * Describes what an empty result shows: a string resource for the message, a drawable resource for
 * the icon, and whether it is a light error.
 */
package com.evmeto.module.base.mvp.model;

import com.evmeto.module.base.R;

public class EmptyEntity {

    private int messageResId = R.string.empty_message;
    private int iconResId = R.drawable.history_empty_icon;
    private boolean lightError = false;

    public EmptyEntity(int messageResId, int iconResId) {
        this.messageResId = messageResId;
        this.iconResId = iconResId;
    }

    /**
     * The two-argument constructor leaves lightError false.
     */
    public EmptyEntity(int messageResId, int iconResId, boolean lightError) {
        this.messageResId = messageResId;
        this.iconResId = iconResId;
        this.lightError = lightError;
    }


    public int getMessageResId() {
        return messageResId;
    }

    public void setMessageResId(int messageResId) {
        this.messageResId = messageResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * When true, the LCE activity and fragment show the message as a toast instead of switching to
     * the empty view.
     */
    public boolean isLightError() {
        return lightError;
    }

    public void setLightError(boolean lightError) {
        this.lightError = lightError;
    }
}
