/*
 * Adds to IActionButton setters for the icons shown in the open and closed states, each taking a
 * drawable resource id or a Drawable.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

public interface IActionImageButton extends IActionButton {
    void setCloseIcon(@DrawableRes int drawableRes);

    void setCloseIcon(@Nullable Drawable closeIcon);

    void setOpenIcon(@Nullable Drawable openIcon);

    void setOpenIcon(@DrawableRes int drawableRes);
}
