/*
 * Glide implementation of the image-loading strategy. The loadFile overloads pass the given string
 * to Glide unchanged and add a fade-in transition. The loadImage overloads wrap the address in a
 * GlideUrl that carries a fixed Referer header via getGlideUrl; the sized ones with a placeholder
 * first rewrite the address through UriConvertModule for the requested width and height. Every
 * request caches only the decoded resource on disk and runs at high priority. The listener
 * overloads pass Glide's failure and success callbacks on to OnRequestListener.
 */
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.evmeto.yuba.R;
import com.evmeto.yuba.module.UriConvertModule;

/**
 * 图片加载Glide实现
 */

class GlideImageLoaderStrategy implements BaseImageLoaderStrategy {
    /**
     * Builds the model for loadImage requests: the same Referer header is attached to every
     * request, and a null or empty url falls back to a fixed host address, so a GlideUrl is never
     * built from an empty string.
     */
    @NonNull
    private GlideUrl getGlideUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "https://mapi-yuba.evmeto.com";
        }
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Referer", "https://mapi-yuba.evmeto.com")
                .build());
    }

    @Override
    public void loadFile(Context context, String uri, ImageView imageView) {
        // The uri goes to Glide as given, with no Referer header and no size rewriting.
        // DiskCacheStrategy.RESOURCE stores the decoded result rather than the source data.
        Glide.with(context)
                .load(uri)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.priorityOf(Priority.HIGH))//优先级加载
                .transition(new DrawableTransitionOptions().transition(R.anim.yb_alpha_into_comment))//添加渐现效果
                .into(imageView);
    }

    @Override
    public void loadFile(Context context, String url, int width, int height, ImageView imageView) {
        // The size override is applied even when width or height is zero or negative, unlike the
        // loadImage overloads, which check both first.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.overrideOf(width, height))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.priorityOf(Priority.HIGH))//优先级加载
                .transition(new DrawableTransitionOptions().transition(R.anim.yb_alpha_into_comment))//添加渐现效果
                .into(imageView);
    }

    @Override
    public void loadFile(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView) {
        // The placeholder drawable shows while the request runs, and the error drawable replaces
        // it if loading fails.
        Glide.with(context)
                .load(uri)
                .apply(RequestOptions.placeholderOf(placeholderId))
                .apply(RequestOptions.errorOf(errorId))
                .apply(RequestOptions.overrideOf(width, height))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.priorityOf(Priority.HIGH))//优先级加载
                .transition(new DrawableTransitionOptions().transition(R.anim.yb_alpha_into_comment))//添加渐现效果
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // The url is used without UriConvertModule rewriting and without a size override, and no
        // fade transition is added.
        GlideUrl glideUrl = getGlideUrl(url);
        Glide.with(context)
                .load(glideUrl)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.priorityOf(Priority.HIGH))//优先级加载
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, int width, int height, ImageView imageView) {
        // The address is rewritten for the requested size before being wrapped with the Referer
        // header, so the server can be asked for a smaller image.
        GlideUrl glideUrl = getGlideUrl(UriConvertModule.getInstance().getUrl(url, width, height));
        RequestBuilder<Drawable> request = Glide.with(context).load(glideUrl);
        // Overrides only when both sides are positive. For example, 200 by 0 skips the override
        // and lets Glide size to the view. The returned builder is discarded, so this relies on
        // apply updating request itself, as Glide 4's RequestBuilder does.
        if (width > 0 && height > 0) {
            request.apply(RequestOptions.overrideOf(width, height));
        }
        request.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.priorityOf(Priority.HIGH))//优先级加载
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, int width, int height, @ColorRes int placeHolderColor, float aspectRatio, ImageView imageView) {

    }

    @Override
    public void loadImage(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView) {
        // Same conversion and conditional override as the plain sized overload, plus placeholder
        // and error drawables.
        GlideUrl glideUrl = getGlideUrl(UriConvertModule.getInstance().getUrl(uri, width, height));
        RequestBuilder<Drawable> request = Glide.with(context).load(glideUrl);
        if (width > 0 && height > 0) {
            request.apply(RequestOptions.overrideOf(width, height));
        }
        request.apply(RequestOptions.placeholderOf(placeholderId))
                .apply(RequestOptions.errorOf(errorId))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.priorityOf(Priority.HIGH))//优先级加载
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, @ColorRes int placeHolderColor, float aspectRatio, ImageView imageView) {

    }

    @Override
    public void loadImage(Context context, String uri, ImageView imageView, final OnRequestListener listener) {
        // The address is not rewritten and no size override is set; only the Referer wrapping
        // applies.
        GlideUrl glideUrl = getGlideUrl(uri);
        Glide.with(context)
                .load(glideUrl)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.priorityOf(Priority.HIGH))//优先级加载
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The GlideException is dropped, so the listener only learns that loading
                        // failed, not why.
                        listener.onException();
                        // Returning false leaves Glide to finish the failure itself, showing any
                        // error drawable on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onResourceReady();
                        // Returning false lets Glide still set the drawable on the ImageView and
                        // run the fade transition after the listener is told.
                        return false;
                    }
                })
                .transition(new DrawableTransitionOptions().transition(R.anim.yb_alpha_into_comment))//添加渐现效果
                .into(imageView);
    }


    @Override
    public void loadImage(Context context, String url, int width, int height, ImageView imageView, final OnRequestListener listener) {
        // Unlike the placeholder overload below, the url is not rewritten for the size, and the
        // override is applied without checking that width and height are positive.
        GlideUrl glideUrl = getGlideUrl(url);
        Glide.with(context)
                .load(glideUrl)
                .apply(RequestOptions.overrideOf(width, height))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.priorityOf(Priority.HIGH))//优先级加载
                .listener(new RequestListener<Drawable>() {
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
                .transition(new DrawableTransitionOptions().transition(R.anim.yb_alpha_into_comment))//添加渐现效果
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView, final OnRequestListener listener) {
        // Combines every option: size rewriting, conditional override, placeholder and error
        // drawables, listener callbacks and the fade transition.
        GlideUrl glideUrl = getGlideUrl(UriConvertModule.getInstance().getUrl(uri, width, height));
        RequestBuilder<Drawable> request = Glide.with(context).load(glideUrl);
        if (width > 0 && height > 0) {
            request.apply(RequestOptions.overrideOf(width, height));
        }
        request.apply(RequestOptions.placeholderOf(placeholderId))
                .apply(RequestOptions.errorOf(errorId))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.priorityOf(Priority.HIGH))//优先级加载
                .listener(new RequestListener<Drawable>() {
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
                .transition(new DrawableTransitionOptions().transition(R.anim.yb_alpha_into_comment))//添加渐现效果
                .into(imageView);
    }
}
