package com.evmeto.common.imageload;

import android.content.Context;
import android.view.View;

/**
 * ImageLoaderHelper uses GlideImageLoader as its implementation and calls init before any load.
 */
public interface ImageLoader {
    /**
     * 初始化
     * @param context
     */
    void init(Context context);

    /**
     * 图片加载
     * @param options
     */
    void load(LoaderOptions options);

    /**
     * 移除图片
     * @param view
     */
    void clear(View view);

    /**
     * 清除内存缓存
     */
    void clearMemory();

    /**
     * 清除本地缓存
     */
    void clearDiskCache();


}
