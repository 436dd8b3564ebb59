package com.evmeto.yuba.module.imageloader;

/**
 * 图片加载回调
 *
 */

public interface OnRequestListener {

    /**
     * 图片加载的时候发生异常 加载失败
     */
    void onException();

    /**
     * 图片加载完成
     */
    void onResourceReady();

}
