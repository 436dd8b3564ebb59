package com.evmeto.yuba.module.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeto.lib.image.loader.glide.GlideApp;
import com.evmeto.lib.image.loader.glide.GlideRequest;
import com.evmeto.yuba.R;
import com.evmeto.yuba.module.UriConvertModule;

/**
 * 图片加载Glide实现
 */

class GlideImageLoaderStrategy implements BaseImageLoaderStrategy {
    /**
     * Wraps a URL for Glide with a fixed Referer header. A null or empty URL is replaced by the
     * yuba API host, so the returned GlideUrl never wraps an empty string.
     */
    @NonNull
    private GlideUrl getGlideUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "https://mapi-yuba.evmeto.com";
        }
        // Every loadImage overload goes through here, so all of them send the same Referer header;
        // the loadFile overloads bypass it.
        return new GlideUrl(url, new LazyHeaders.Builder()
                .a("Referer", "https://mapi-yuba.evmeto.com")
                .a());
    }

    /**
     * Loads the uri exactly as given, with no Referer header and no empty-URL fallback, unlike the
     * loadImage overloads.
     */
    @Override
    public void loadFile(Context context, String uri, ImageView imageView) {
        GlideApp.c(context)
                .c(uri)
                .a(DiskCacheStrategy.d)
                .a(Priority.HIGH)//优先级加载
                .b(new DrawableTransitionOptions().b(R.anim.yb_alpha_into_comment))//添加渐现效果
                .a(imageView);
    }

    @Override
    public void loadFile(Context context, String url, int width, int height, ImageView imageView) {
        GlideApp.c(context)
                .c(url)
                .e(width, height)
                .a(DiskCacheStrategy.d)
                .a(Priority.HIGH)//优先级加载
                .b(new DrawableTransitionOptions().b(R.anim.yb_alpha_into_comment))//添加渐现效果
                .a(imageView);
    }

    @Override
    public void loadFile(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView) {
        GlideApp.c(context)
                .c(uri)
                .a(placeholderId)
                .c(errorId)
                .e(width, height)
                .a(DiskCacheStrategy.d)
                .a(Priority.HIGH)//优先级加载
                .b(new DrawableTransitionOptions().b(R.anim.yb_alpha_into_comment))//添加渐现效果
                .a(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        GlideUrl glideUrl = getGlideUrl(url);
        GlideApp.c(context)
                .d(glideUrl)
                .a(DiskCacheStrategy.d)
                .a(Priority.HIGH)//优先级加载
                .a(imageView);
    }

    @Override
    public void loadImage(Context context, String url, int width, int height, ImageView imageView) {
        // The URL is converted for the requested size first, so the empty-URL fallback in
        // getGlideUrl applies to the converted result.
        GlideUrl glideUrl = getGlideUrl(UriConvertModule.getInstance().getUrl(url, width, height));
        GlideRequest<Drawable> request = GlideApp.c(context).d(glideUrl);
        // The size call is made only when both sides are positive; a zero or negative value on
        // either side skips it entirely.
        if (width > 0 && height > 0) {
            request.e(width, height);
        }
        request.a(DiskCacheStrategy.d)
                .a(Priority.HIGH)//优先级加载
                .a(imageView);
    }

    @Override
    public void loadImage(Context context, String url, int width, int height, @ColorRes int placeHolderColor, float aspectRatio, ImageView imageView) {

    }

    @Override
    public void loadImage(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView) {
        GlideUrl glideUrl = getGlideUrl(UriConvertModule.getInstance().getUrl(uri, width, height));
        GlideRequest<Drawable> request = GlideApp.c(context).d(glideUrl);
        if (width > 0 && height > 0) {
            request.e(width, height);
        }
        request.a(placeholderId)
                .c(errorId)
                .a(DiskCacheStrategy.d)
                .a(Priority.HIGH)//优先级加载
                .a(imageView);
    }

    @Override
    public void loadImage(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, @ColorRes int placeHolderColor, float aspectRatio, ImageView imageView) {

    }

    @Override
    public void loadImage(Context context, String uri, ImageView imageView, final OnRequestListener listener) {
        GlideUrl glideUrl = getGlideUrl(uri);
        GlideApp.c(context)
                .d(glideUrl)
                .a(DiskCacheStrategy.d)
                .a(Priority.HIGH)//优先级加载
                .b(new RequestListener<Drawable>() {
                    // The listener must be non-null. It is only dereferenced when a callback
                    // fires, so a null listener fails then rather than at the call.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        listener.onException();
                        // Returning false lets Glide carry on with its normal handling of the
                        // target, so the listener only observes the result.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onResourceReady();
                        return false;
                    }
                })
                .b(new DrawableTransitionOptions().b(R.anim.yb_alpha_into_comment))//添加渐现效果
                .a(imageView);
    }


    /**
     * Unlike the other sized overloads, the url is not passed through UriConvertModule, and width
     * and height are applied without the positive check.
     */
    @Override
    public void loadImage(Context context, String url, int width, int height, ImageView imageView, final OnRequestListener listener) {
        GlideUrl glideUrl = getGlideUrl(url);
        GlideApp.c(context)
                .d(glideUrl)
                .e(width, height)
                .a(DiskCacheStrategy.d)
                .a(Priority.HIGH)//优先级加载
                .b(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        listener.onException();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onResourceReady();
                        return false;
                    }
                })
                .b(new DrawableTransitionOptions().b(R.anim.yb_alpha_into_comment))//添加渐现效果
                .a(imageView);
    }

    @Override
    public void loadImage(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView, final OnRequestListener listener) {
        // Uses the same conversion and positive-size guard as the placeholder overload without a
        // listener. The callbacks behave as in the unsized listener overload.
        GlideUrl glideUrl = getGlideUrl(UriConvertModule.getInstance().getUrl(uri, width, height));
        GlideRequest<Drawable> request = GlideApp.c(context).d(glideUrl);
        if (width > 0 && height > 0) {
            request.e(width, height);
        }
        request.a(placeholderId)
                .c(errorId)
                .a(DiskCacheStrategy.d)
                .a(Priority.HIGH)//优先级加载
                .b(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        listener.onException();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onResourceReady();
                        return false;
                    }
                })
                .b(new DrawableTransitionOptions().b(R.anim.yb_alpha_into_comment))//添加渐现效果
                .a(imageView);
    }
}
