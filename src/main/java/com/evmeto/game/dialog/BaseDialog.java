package com.evmeto.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.game.module.DrawableCacheHelper;

/**
 * Base of the game dialogs: sets backgrounds from a drawable or from a downloaded resource file.
 * A missing drawable leaves the view's background as it is.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setViewDrawable(View view, Drawable drawable) {
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    public void setViewDrawable(View view, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            setViewDrawable(view, DrawableCacheHelper.getInstance().getDrawable(filePath));
        }
    }
}
