/*
 * Process-wide front end for image display and bitmap loading. It forwards each display, cache and
 * bitmap call to one Loader backend, which init creates as a Glide-based loader. Callers must call
 * init with a Context before getInstance, or getInstance throws. Display methods drop calls with a
 * null view, and bitmap methods drop calls with an empty URL or null listener, so no listener
 * callback fires in those cases. clearView, clearCache and getCacheSize pass straight through.
 */
package com.evmeto.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.lib.image.loader.glide.GlideImageLoader;
import com.evmeto.lib.image.utils.Preconditions;
import com.evmeto.lib.image.view.DYImageView;

public class DYImageLoader {

    /**
     * Backend set once in the constructor; all work is delegated to it.
     */
    private Loader loader;
    /**
     * Replaced on each init call, so a second init builds a new backend and a new instance.
     */
    private static DYImageLoader instance;

    private DYImageLoader(Loader loader) {
        this.loader = loader;
    }

    public static void init(Context context) {
        Preconditions.checkNotNull(context);

        Loader loader = new GlideImageLoader();
        loader.init(context);

        instance = new DYImageLoader(loader);
    }

    /**
     * Fails fast with a RuntimeException rather than returning null when init has not run.
     */
    public static DYImageLoader getInstance() {
        if (instance == null) {
            throw new RuntimeException("ImageLoader has not been initialized !");
        }

        return instance;
    }

    public void displayResource(Context context, DYImageView imageView, @Nullable Integer defaultImageResourceId) {
        if (imageView != null) {
            loader.displayResource(context, imageView, defaultImageResourceId);
        }
    }

    public void displayUrl(Context context, DYImageView imageView, String url) {
        if (imageView != null) {
            loader.displayUrl(context, imageView, url);
        }
    }

    public void displayUrlWithListener(Context context, DYImageView imageView, String url, OnLoadListener listener) {
        if (imageView != null) {
            loader.displayUrlWithListener(context, imageView, url, listener);
        }
    }

    /**
     * The public order is radius then url, but the Loader takes url then radius; keep the swap
     * when editing either signature.
     */
    public void displayUrlWithBlur(Context context, DYImageView imageView, int blurRadius, String url) {
        if (imageView != null) {
            loader.displayUrlWithBlur(context, imageView, url, blurRadius);
        }
    }

    public void displayGifResource(Context context, ImageView imageView, @DrawableRes @Nullable @RawRes Integer resId) {
        if (imageView != null) {
            loader.displayGifResource(context, imageView, resId);
        }
    }

    public void displayImageUrl(Context context, ImageView imageView, String url) {
        if (imageView != null) {
            loader.displayImageUrl(context, imageView, url);
        }
    }

    public void clearView(View view) {
        loader.clearView(view);
    }

    public void clearCache() {
        loader.clearCache();
    }

    /**
     * An empty or null url, or a null listener, returns without calling the listener at all, so
     * onFinished is not guaranteed for such calls.
     */
    public void loadBitmap(Context context, String url, final OnBitmapListener listener) {
        if (!TextUtils.isEmpty(url) && listener != null) {
            loader.loadBitmap(context, url, listener);
        }
    }

    public void loadBitmapWithBlur(Context context, String url, int radius, final OnBitmapListener listener) {
        if (!TextUtils.isEmpty(url) && listener != null) {
            loader.loadBitmapWithBlur(context, url, radius, listener);
        }
    }

    public long getCacheSize() {
        return loader.getCacheSize();
    }

    public interface OnLoadListener {
        void onSucceeded();
        void onFailed();
    }

    /**
     * The Glide loader calls onBitmapReady or onFailed, and then onFinished in both cases.
     */
    public interface OnBitmapListener {
        void onBitmapReady(Bitmap bitmap);
        void onFailed();
        void onFinished();
    }

    /**
     * Backend contract; DYImageLoader passes arguments through unchanged except for the null and
     * empty guards above.
     */
    public interface Loader {
        void init(Context context);

        void clearView(View view);

        void clearCache();

        /** 通过资源ID展示图片 **/
        void displayResource(Context context, DYImageView imageView, @Nullable Integer defaultImageResourceId);

        void displayUrl(Context context, DYImageView imageView, String url);

        void displayUrlWithListener(Context context, DYImageView imageView, String url, OnLoadListener listener);

        void displayUrlWithBlur(Context context, DYImageView imageView, String url, int blurRadius);

        void displayGifResource(Context context, ImageView imageView, @DrawableRes @Nullable @RawRes Integer resId);

        void displayImageUrl(Context context, ImageView imageView, String url);

        void loadBitmap(Context context, String url, final OnBitmapListener listener);

        void loadBitmapWithBlur(Context context, String url, int radius, final OnBitmapListener listener);

        long getCacheSize();
    }
}
