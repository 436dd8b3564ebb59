/*
 * Implements ImageLoader with Glide. Each load call turns a LoaderOptions into Glide
 * RequestOptions for placeholder, error image, decode format, memory cache and disk cache. It then
 * starts the request into the options' ImageView and reports success or failure to the options'
 * optional listener. The Context stored by init is shared by load, clearMemory and clearDiskCache,
 * so init must run before any of them.
 */
package com.evmeto.common.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlideImageLoader implements ImageLoader {

    private Context context;

    @Override
    public void init(Context context) {
        // Every later Glide.with or Glide.get call uses this context, so it must be set before the
        // first load.
        this.context = context;
    }

    @Override
    public void load(final LoaderOptions options) {

        RequestOptions requestOptions = new RequestOptions();
        // Zero, the field default, means no placeholder, because only positive resource ids are
        // applied.
        if (options.placeholderRes > 0) {
            requestOptions.placeholder(options.placeholderRes);
        }
        if (options.errorRes > 0) {
            requestOptions.error(options.errorRes);
        }
        // Maps the options' Bitmap.Config to a Glide decode preference; for example the default
        // RGB_565 becomes PREFER_RGB_565.
        requestOptions.format(toDecodeFormat(options.decodeConfig));
        // The flag is inverted because Glide asks whether to skip the memory cache, while the
        // options ask whether to use it.
        requestOptions.skipMemoryCache(!options.memoryCacheEnabled);
        //缓存可配置
        if (options.diskCacheEnabled) {
            // When disk caching is disabled, the request uses the NONE strategy.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // Glide.with(context) ties the request to that context's lifecycle, and into() starts it
        // and binds it to the target ImageView.
        Glide.with(context)
                .load(options.url)
                .apply(requestOptions)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(final Object resource, Object model, Target target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // The resource is cast to Drawable before being handed on, so the listener
                        // gets a Drawable and not a Bitmap.
                        return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                                boolean isFirstResource) {
                        //图片加载失败 回调
                        if (options.bitmapListener != null) {
                            options.bitmapListener.onLoadFailed();
                        }
                        // Returning false lets Glide go on and show the error drawable in the
                        // target; the listener is only notified.
                        return false;
                    }

                    public boolean handleResourceReady(final Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                        //图片加载过程回调
                        if (options.bitmapListener != null) {
                            options.bitmapListener.onBitmapLoaded(resource);
                        }
                        // Returning false lets Glide still set the loaded drawable on the target,
                        // so the listener sees the image but does not replace that step.
                        return false;
                    }

                })
                .into(options.target);
    }

    @Override
    public void clear(View view) {
        if (view != null) {
            // A null view is ignored. Otherwise Glide cancels any pending request for the view and
            // frees its resources.
            Glide.with(view).clear(view);
        }
    }



    /**
     * Only RGB_565 and ARGB_8888 get a matching Glide preference. Any other config, such as
     * ALPHA_8, stays DecodeFormat.DEFAULT.
     */
    private DecodeFormat toDecodeFormat(Bitmap.Config config) {
        DecodeFormat format = DecodeFormat.DEFAULT;
        switch (config) {
            case RGB_565:
                format = DecodeFormat.PREFER_RGB_565;
                break;
            case ARGB_8888:
                format = DecodeFormat.PREFER_ARGB_8888;
                break;
        }
        return format;
    }

    @Override
    public void clearMemory() {
        // Clears Glide's memory cache for the context given to init.
        Glide.get(context).clearMemory();
    }

    @Override
    public void  clearDiskCache() {
        //必须在后台线程中执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the context field when the thread runs, not when
                // clearDiskCache is called.
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
