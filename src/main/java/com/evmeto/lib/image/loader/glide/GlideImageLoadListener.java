/*
 * Glide request listener that switches a DYImageView's scale type for each load stage: the
 * placeholder type when the listener is built, the failure type on error and the actual-image type
 * on success, then notifies an optional OnLoadListener.
 */
package com.evmeto.lib.image.loader.glide;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.utils.Preconditions;
import com.evmeto.lib.image.view.DYImageView;

public class GlideImageLoadListener implements RequestListener {

    private DYImageView imageView;
    private DYImageLoader.OnLoadListener listener;

    public GlideImageLoadListener(DYImageView imageView, DYImageLoader.OnLoadListener listener) {
        Preconditions.checkNotNull(imageView);

        this.imageView = imageView;
        this.listener = listener;

        // Runs at construction, which GlideImageLoader does while building each request, so the
        // placeholder is drawn with its own scale type.
        applyPlaceholderScaleType();
    }

    private void applyPlaceholderScaleType() {
        ImageView.ScaleType placeholderScaleType = imageView.getPlaceHolderImageScaleType();
        // A null type, or one equal to the current type, leaves the view untouched; the same rule
        // holds in both callbacks.
        if (placeholderScaleType != null && placeholderScaleType != imageView.getScaleType()) {
            imageView.setScaleType(placeholderScaleType);
        }
    }

    @Deprecated
    @Override
    public boolean onLoadFailed(@android.support.annotation.Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        ImageView.ScaleType failureScaleType = imageView.getFailureImageScaleType();
        if (failureScaleType != null && failureScaleType != imageView.getScaleType()) {
            imageView.setScaleType(failureScaleType);
        }

        if (listener != null) {
            listener.onFailed();
        }

        // Returning false lets Glide still apply the error drawable to the target; true would
        // leave the view as it is.
        return false;
    }

    @Deprecated
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        ImageView.ScaleType actualScaleType = imageView.getActualImageScaleType();
        if (actualScaleType != null && actualScaleType != imageView.getScaleType()) {
            imageView.setScaleType(actualScaleType);
        }

        if (listener != null) {
            listener.onSucceeded();
        }

        return false;
    }
}
