/*
 * Implements the picker's ImageLoader with Glide. displayImage loads a path into an ImageView with
 * a placeholder, a reduced target size and a low-resolution thumbnail pass, and hides the caller's
 * loading view when the request succeeds or fails. pauseLoad and resumeLoad pause and resume the
 * Glide requests bound to the given activity.
 */
package com.evmeto.message.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeto.imagepicker.loader.ImageLoader;
import com.evmeto.lib.image.loader.glide.GlideApp;
import com.evmeto.message.R;
import com.evmeto.message.utils.DensityUtil;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity mActivity, String path, final ImageView imageView, int width, int height, boolean isGif, final View loadingView) {
        // For GIF paths the request is forced to a Bitmap, so only a single still frame is shown;
        // other paths go through the default Drawable load.
        if (isGif) {
            // thumbnail(0.2f) first shows a copy at 20% of the target size. override halves the
            // given width and height before the dp conversion, so width 200 at density 3 becomes
            // 100dp, or 300px. RESOURCE caching stores the decoded, resized result rather than the
            // source data.
            GlideApp.with(mActivity)
                    .asBitmap()
                    .load(path)
                    .thumbnail(0.2f)
                    .placeholder(R.drawable.picker_image_placeholder)
                    .error(R.drawable.picker_image_placeholder)
                    .override(DensityUtil.dip2px(mActivity, width / 2), DensityUtil.dip2px(mActivity, height / 2))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // The loading view is hidden on failure as well, so it does not stay
                            // on screen after a failed load.
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                            // Returning false lets Glide still apply the error drawable or the
                            // loaded image to the target; true would leave that to this listener.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            // Same options as the GIF branch, with the listener typed for Drawable instead of
            // Bitmap.
            GlideApp.with(mActivity)
                    .load(path)
                    .thumbnail(0.2f)
                    .placeholder(R.drawable.picker_image_placeholder)
                    .error(R.drawable.picker_image_placeholder)
                    .override(DensityUtil.dip2px(mActivity, width / 2), DensityUtil.dip2px(mActivity, height / 2))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        }

    }

    @Override
    public void clearMemoryCache() {

    }

    @Override
    public void pauseLoad(Activity activity) {
        // Pauses only the requests tied to this activity's Glide manager; resumeLoad restarts
        // them.
        GlideApp.with(activity).pauseRequests();
    }

    @Override
    public void resumeLoad(Activity activity) {
        GlideApp.with(activity).resumeRequests();
    }
}
