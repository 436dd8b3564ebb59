/*
 * Callbacks of one image load; the view reference and the bitmap info or exception may be null.
 */
package cn.com.norvarex.common.image;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Outcome of one image load.
 */
public interface IImageLoaderResult {
    void onLoadSuccess(@Nullable WeakReference<? extends IImageView> imageView, String url, @Nullable NorvarexBitmapInfo bitmapInfo);

    void onLoadFailed(@Nullable WeakReference<? extends IImageView> imageView, String url, @Nullable Exception e);
}
