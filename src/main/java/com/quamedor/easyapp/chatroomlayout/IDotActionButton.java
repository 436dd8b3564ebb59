/*
 * Setters for a badge dot on an action button. Each value comes in a direct form and a resource-id
 * form, and both implementations resolve the id forms through the view's resources.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

public interface IDotActionButton {
    String getDotText();

    boolean isDotVisible();

    void setDotBackground(@Nullable Drawable background);

    void setDotBackground(@DrawableRes int backgroundResId);

    void setDotText(@StringRes int textId);

    void setDotText(@Nullable String text);

    void setDotTextColor(@ColorInt int dotTextColor);

    void setDotTextColorRes(@ColorRes int dotTextColor);

    /**
     * Calling this with an int literal selects the resource-id overload instead, by Java overload
     * rules.
     */
    void setDotTextSize(float dotTextSize);

    void setDotTextSize(@DimenRes int dotTextSizeRes);

    void setDotVisible(boolean visible);
}
