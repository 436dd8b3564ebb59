/*
 * Collects the settings for one image request through chained setters, then into() stores the
 * target ImageView and hands the whole object to the ImageLoaderHelper singleton. Defaults are
 * disk and memory caching on, RGB_565 decoding, and no placeholder or error image. These fields
 * are read directly by the loader, which applies a placeholder or error image only when its id is
 * above zero.
 */
package com.evmeto.common.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

/**
 * 加载配置
 */
public class LoaderOptions {
    public String url; //地址
    public LoaderType loaderType;
    public ImageView target;//加载到

    /**
     * Left at 0, no placeholder is shown.
     */
    public int placeholderRes; //默认占位图
    /**
     * Left at 0, no error image is shown.
     */
    public int errorRes; //加载失败占位图
    public boolean diskCacheEnabled = true; //支持本地缓存
    public boolean memoryCacheEnabled = true; //支持内存缓存
    /**
     * RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 100×100 image decodes to about
     * 20,000 bytes instead of 40,000.
     */
    public Bitmap.Config decodeConfig = Bitmap.Config.RGB_565; //图片解码设置 占用内存大小调整
    public int maxSize = 0; //加载动态图 大小限制
    /**
     * Optional; the loader checks it for null before each callback.
     */
    public OnBitmapListener bitmapListener;

    public LoaderOptions(String url) {
        this.url = url;
    }

    /**
     * 默认显示
     *
     * @param placeholderRes 默认占位图
     */
    public LoaderOptions setPlaceholderRes(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    /**
     * 加载失败显示
     *
     * @param errorRes 加载失败占位图
     */
    public LoaderOptions setErrorRes(@DrawableRes int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    /**
     * 是否支持本地缓存
     *
     * @param diskCacheEnabled true为默认支持本地缓存
     */
    public LoaderOptions setDiskCacheEnabled(boolean diskCacheEnabled) {
        this.diskCacheEnabled = diskCacheEnabled;
        return this;
    }

    /**
     * 是否支持内存缓存
     *
     * @param memoryCacheEnabled true为默认支持内存缓存
     */
    public LoaderOptions setMemoryCacheEnabled(boolean memoryCacheEnabled) {
        this.memoryCacheEnabled = memoryCacheEnabled;
        return this;
    }

    /**
     * 解码后图片存储格式，默认为RGB_565。
     *
     * @param decodeConfig 解码后config
     */
    public LoaderOptions setDecodeConfig(Bitmap.Config decodeConfig) {
        this.decodeConfig = decodeConfig;
        return this;
    }

    /**
     * 加载动态图 允许加载图片大小
     * @param maxSize  GIF大小
     */
    public LoaderOptions setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * Ends the chain. Set every option before calling this, because the request starts at once
     * with the fields as they stand.
     */
    public void into(ImageView target) {
        this.target = target;
        ImageLoaderHelper.getInstance().load(this);
    }

    public LoaderOptions setBitmapListener(OnBitmapListener bitmapListener) {
        this.bitmapListener = bitmapListener;
        return this;
    }

    /**
     * Called with the loaded Drawable on success and with no argument on failure.
     */
    interface OnBitmapListener {
        void onBitmapLoaded(Drawable drawable);
        void onLoadFailed();
    }

    public enum LoaderType {
        /**
         * GIF 图片加载
         */
        GIF,

        /**
         * Drawable 图片加载
         */
        DRAWABLE,

        /**
         * 文件加载
         */
        FILE,

        /**
         * Bitmap 图片加载
         */
        BITMAP
    }
}
