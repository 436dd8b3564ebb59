/*
 * Holds a single ImageLoader behind a double-checked singleton. init installs a GlideImageLoader,
 * createOptions starts a LoaderOptions chain, and load passes the finished options to the
 * installed loader.
 */
package com.evmeto.common.imageload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * 图片加载 单例
 */
public class ImageLoaderHelper {
    public static final String TAG = ImageLoaderHelper.class.getName();

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ImageLoaderHelper instance;
    private ImageLoader imageLoader;


    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Each call to init replaces the loader with a new GlideImageLoader.
        imageLoader = new GlideImageLoader();
        imageLoader.init(context);
    }

    public LoaderOptions createOptions(String url) {
        if (TextUtils.isEmpty(url)) {

            // An empty URL is only logged, and options are still returned with that URL.
            Log.e(TAG, "图片地址为空");
        }
        return new LoaderOptions(url);
    }

    public void load(LoaderOptions options) {
        // The loader is assigned only in init, so init must have been called first.
        imageLoader.load(options);
    }
}
