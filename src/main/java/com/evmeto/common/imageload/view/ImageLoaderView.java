/*
 * Declares an ImageView subclass whose three constructors only forward to ImageView, so it draws
 * and behaves like a plain ImageView.
 */
package com.evmeto.common.imageload.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片
 */
@SuppressLint("AppCompatCustomView")
public class ImageLoaderView extends ImageView {


    /**
     * Used when the view is created in code.
     */
    public ImageLoaderView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public ImageLoaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLoaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



}
