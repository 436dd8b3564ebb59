/*
 * Starts the frame animation held as the view's image when the view reports VISIBLE and stops it
 * on any other visibility value.
 */
package com.evmeto.module.base.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LoadingImageView extends ImageView {
    AnimationDrawable mLoadingAnimation;

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Called for visibility changes of this view or an ancestor; changedView is not checked,
        // only the reported value.
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // The drawable is captured on the first visible change that finds one. A drawable set
            // afterwards is not the one started or stopped here.
            if (mLoadingAnimation == null) {
                // The image must be an AnimationDrawable or null at this point; any other drawable
                // fails the cast.
                mLoadingAnimation = (AnimationDrawable) getDrawable();
            }
            if (mLoadingAnimation != null) {
                mLoadingAnimation.start();
            }
        } else {
            if (mLoadingAnimation != null) {
                mLoadingAnimation.stop();
            }
        }
    }
}
