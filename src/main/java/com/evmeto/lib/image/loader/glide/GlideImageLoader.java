/*
 * Glide-backed implementation of the image loader contract. Display calls get a RequestManager
 * tied to a live Activity or to the application context. They then build options (blur transform,
 * disk-cache policy, placeholder and error images) and a request (with a Referer header for
 * non-local URLs and an optional cross-fade), and load into the DYImageView through a
 * GlideImageLoadListener. Bitmap calls follow the same option and request steps but deliver to an
 * OnBitmapListener instead of a view. init must run first because appContext is used for caching,
 * cache size and non-Activity requests.
 */
package com.evmeto.lib.image.loader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.loader.glide.blur.BlurTransformation;
import com.evmeto.lib.image.utils.FileUtils;
import com.evmeto.lib.image.utils.Preconditions;
import com.evmeto.lib.image.view.DYImageView;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class GlideImageLoader implements DYImageLoader.Loader {
    private static final String REFERER_URL = "https://api.cdn.example";

    /**
     * Radius 0 means no blur transform; buildOptions compares against this value.
     */
    private static final int DEFAULT_BLUR_RADIUS = 0;

    /**
     * Application context captured in init; it is null until then, so clearCache, getCacheSize and
     * non-Activity loads depend on init having run.
     */
    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();

        // Creates the app cache directory if absent, so the disk cache folder and getCacheSize
        // have a parent directory to work with.
        if (!context.getApplicationContext().getCacheDir().exists()) {
            context.getApplicationContext().getCacheDir().mkdirs();
        }
    }

    @Override
    public void clearView(View view) {
        if (view != null) {
            Glide.with(view).clear(view);
        }
    }

    // Memory cache is cleared on the main thread, disk cache on a background thread.
    @Override
    public void clearCache() {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so each branch
        // runs one step directly and hands the other to the right thread; the two steps finish in
        // no fixed order.
        if (Preconditions.isOnMainThread()) {
            Glide.get(appContext).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(appContext).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(appContext).clearDiskCache();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(appContext).clearMemory();
                }
            });
        }
    }

    @Override
    public void displayResource(Context context, DYImageView imageView, @Nullable Integer defaultImageResourceId) {
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            RequestOptions options = applyPlaceholder(new RequestOptions(), imageView);

            // Loads the resource id itself with the view's placeholder, error and fade settings; a
            // null id is passed to Glide unchanged, and no OnLoadListener is attached.
            applyFade(
                    requestManager
                    .asDrawable()
                    .load(defaultImageResourceId),
                    imageView)
                    .apply(options)
                    .listener(new GlideImageLoadListener(imageView, null))
                    .into(imageView);
        }
    }

    @Override
    public void displayUrl(Context context, DYImageView imageView, String url) {
        // Same as displayUrlWithBlur with radius 0, so no blur transform is added.
        displayUrlWithBlur(context, imageView, url, DEFAULT_BLUR_RADIUS);
    }

    @Override
    public void displayUrlWithListener(Context context, DYImageView imageView, String url, DYImageLoader.OnLoadListener listener) {
        displayInternal(context, imageView, url, DEFAULT_BLUR_RADIUS, listener);
    }

    @Override
    public void displayUrlWithBlur(Context context, DYImageView imageView, String url, int radius) {
        displayInternal(context, imageView, url, radius, null);
    }

    @Override
    public void displayGifResource(Context context, ImageView imageView, @Nullable Integer resId) {
        // Only GifImageView is accepted; anything else throws before any work, and a null resId
        // leaves the current image as it is.
        if (!(imageView instanceof GifImageView)) {
            throw new IllegalArgumentException("ImageView's type must be pl.droidsonroids.gif.GifImageView this stage!");
        }

        if (resId != null) {
            ((GifImageView) imageView).setImageResource(resId);
        }
    }

    @Override
    public void displayImageUrl(Context context, ImageView imageView, String url) {
        if (!(imageView instanceof DYImageView)) {
            throw new IllegalArgumentException("ImageView's type must be DYImageView this stage!");
        }

        displayUrl(context, (DYImageView) imageView, url);
    }

    private void displayInternal(Context context, DYImageView imageView, String url, int radius, DYImageLoader.OnLoadListener listener) {
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            // Null or empty URLs become a single space, so isLocalUri and buildRequest always get
            // a non-empty string; the space is then treated as a remote URL.
            final String nonEmptyUrl = nonEmptyUrl(url);

            // Placeholder and error images are layered on after the blur and cache options, so
            // they apply to blurred and plain loads alike.
            RequestOptions requestOptions = applyPlaceholder(buildOptions(radius, nonEmptyUrl), imageView);
            RequestBuilder requestBuilder = applyFade(buildRequest(requestManager.asDrawable(), nonEmptyUrl), imageView);

            requestBuilder
                    .apply(requestOptions)
                    .listener(new GlideImageLoadListener(imageView, listener))
                    .into(imageView);
        }
    }

    @Override
    public void loadBitmap(Context context, String url, DYImageLoader.OnBitmapListener listener) {
        loadBitmapWithBlur(context, url, DEFAULT_BLUR_RADIUS, listener);
    }

    @Override
    public void loadBitmapWithBlur(Context context, final String url, int radius, final DYImageLoader.OnBitmapListener listener) {
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            // The url is used as is, with no empty check; DYImageLoader filters empty URLs and
            // null listeners before reaching here.
            final RequestOptions options = buildOptions(radius, url);

            buildRequest(requestManager.asBitmap(), url)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            showBitmap(resource, transition);
                        }

                        public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            listener.onBitmapReady(resource);
                            listener.onFinished();
                        }

                        @Override
                        public void onLoadFailed(@android.support.annotation.Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            listener.onFailed();
                            listener.onFinished();
                        }
                    });
        }
    }

    @Override
    public long getCacheSize() {
        // Measures the same image_cache folder that CustomCachingGlideModule gives the disk cache,
        // so the size reflects Glide's disk cache only.
        File cacheFile = new File(appContext.getCacheDir() + "/" + CustomCachingGlideModule.CACHE_DIR_NAME);
        return FileUtils.getFolderSize(cacheFile);
    }

    // Remote images are requested with a Referer header; local ones are loaded directly.
    private RequestBuilder buildRequest(RequestBuilder builder, String url) {
        RequestBuilder requestBuilder;

        if (isLocalUri(url)) {
            requestBuilder = builder.load(url);
        } else {
            requestBuilder = builder.load(new GlideUrl(url,
                    new LazyHeaders.Builder().addHeader("Referer", REFERER_URL).build()));
        }

        return requestBuilder;
    }

    private boolean isLocalUri(String uri) {
        return uri.startsWith("file://") || uri.startsWith("asset://");
    }

    private RequestManager getRequestManager(Context context) {
        RequestManager requestManager = null;

        try {
            // A finishing Activity yields null, and callers then skip the load; any exception from
            // Glide.with, such as for a destroyed Activity, is printed and also yields null.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    requestManager = Glide.with(context);
                }
            } else {
                requestManager = Glide.with(appContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestManager;
    }

    private String nonEmptyUrl(String url) {
        return TextUtils.isEmpty(url) ? " " : url;
    }

    private RequestOptions buildOptions(int radius, String url) {
        RequestOptions options = new RequestOptions();

        if (radius != DEFAULT_BLUR_RADIUS) {
            // A non-zero radius, say 25, replaces the options with BlurTransformation(25) and
            // DiskCacheStrategy.ALL, which caches both the source data and the transformed result.
            options = RequestOptions.
                    bitmapTransform(new BlurTransformation(radius))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        if (isLocalUri(url)) {
            // Local URIs always skip the disk cache, overriding the ALL strategy set for blurred
            // loads.
            options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        return options;
    }

    private RequestOptions applyPlaceholder(RequestOptions originalOptions, DYImageView imageView) {
        RequestOptions options = originalOptions;

        int placeholder = imageView.getPlaceholderImage();
        // Resource ids of 0 or below mean the view has no placeholder, and the same holds for the
        // failure image.
        if (placeholder > 0) {
            options = options.placeholder(placeholder);
        }

        int failureImage = imageView.getFailureImage();
        if (failureImage > 0) {
            options = options.error(failureImage);
        }

        return options;
    }

    private RequestBuilder applyFade(RequestBuilder originalBuilder, DYImageView imageView) {
        int duration = imageView.getFadeDuration();

        RequestBuilder requestBuilder = originalBuilder;
        if (duration > 0) {
            // Any positive fade duration switches the cross-fade on, but its length is fixed at
            // 300 ms; a duration of 1000, for example, still fades in 300 ms.
            DrawableCrossFadeFactory builderDrawableCrossFade = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
            requestBuilder = originalBuilder
                    .transition(DrawableTransitionOptions.with(builderDrawableCrossFade));
        }

        return requestBuilder;
    }
}
