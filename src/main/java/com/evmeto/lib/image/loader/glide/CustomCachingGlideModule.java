/*
 * Glide app module that sets global defaults: images decode as 16-bit RGB_565, and the disk cache
 * lives in a fixed folder under the app's internal cache directory.
 */
package com.evmeto.lib.image.loader.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class CustomCachingGlideModule extends AppGlideModule {
    public static final String CACHE_DIR_NAME = "image_cache";
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
        // 100 * 1024 * 1024 = 104857600 bytes; GlideImageLoader.getCacheSize measures this same
        // folder through the shared name.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, CACHE_DIR_NAME, 100 * 1024 * 1024));
    }

    /**
     * No custom loaders or decoders are registered, so Glide's defaults handle every model.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }

    //是否解析清单文件查找项
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
