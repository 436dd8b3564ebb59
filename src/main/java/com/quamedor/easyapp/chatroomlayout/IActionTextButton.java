/*
 * Adds to IActionButton setters for the text shown in the open and closed states, covering its
 * string, colour and size. Each setter comes in two forms: one takes a value directly and the
 * other takes a resource id.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

public interface IActionTextButton extends IActionButton {
    void setCloseText(@StringRes int closeTextRes);

    void setCloseText(@Nullable String closeText);

    /**
     * Takes a colour value, while setCloseTextColorRes takes a colour resource id.
     */
    void setCloseTextColor(@ColorInt int closeTextColor);

    void setCloseTextColorRes(@ColorRes int closeTextColorRes);

    void setCloseTextTextSize(float size);

    void setCloseTextTextSizeRes(@DimenRes int closeTextSizeRes);

    void setOpenText(@StringRes int openTextRes);

    void setOpenText(@Nullable String openText);

    void setOpenTextColor(@ColorInt int openTextColor);

    void setOpenTextColorRes(@ColorRes int openTextColorRes);

    void setOpenTextTextSize(float size);

    void setOpenTextTextSizeRes(@DimenRes int openTextSizeRes);
}
