/*
 * Single shared entry point that forwards each image call to one current BaseImageLoaderStrategy,
 * which starts as the Fresco one. glideLoader and frescoLoader swap that strategy on the shared
 * instance and return it, so a caller can chain getInstance().glideLoader().loadImage(...). The
 * choice stays in effect for all later callers until it is switched again.
 */
package com.evmeto.yuba.module.imageloader;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

/**
 * 图片模块对外接口
 */

public class ImageLoaderModule {
    /**
     * Created lazily by getInstance; the private constructor leaves that as the only way to obtain
     * an instance.
     */
    private static ImageLoaderModule sInstance;
    private BaseImageLoaderStrategy mStrategy;

    private ImageLoaderModule() {
        // Fresco is the default until glideLoader is called.
        mStrategy = new FrescoImageLoaderStrategy();
    }

    public static ImageLoaderModule getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops a second
        // thread that passed the outer check at the same time from creating another instance.
        if (sInstance == null) {
            synchronized (ImageLoaderModule.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoaderModule();
                }
            }
        }
        return sInstance;
    }

    /**
     * Glide加载控件
     *
     * @return ImageLoaderModule
     */
    public ImageLoaderModule glideLoader() {
        // The existing strategy is kept if it is already Glide, so repeated calls do not allocate
        // a new one.
        if (!(mStrategy instanceof GlideImageLoaderStrategy)) {
            mStrategy = new GlideImageLoaderStrategy();
        }
        // sInstance is this object, since getInstance is the only place an instance is created.
        return sInstance;
    }

    /**
     * Fresco加载控件
     *
     * @return ImageLoaderModule
     */
    public ImageLoaderModule frescoLoader() {
        if (!(mStrategy instanceof FrescoImageLoaderStrategy)) {
            mStrategy = new FrescoImageLoaderStrategy();
        }
        return sInstance;
    }

    /**
     * 加载文件
     *
     * @param uri       uri
     * @param imageView imageView
     * @param width     指定大小
     * @param height    指定大小
     */
    public void loadFile(Context context, String uri, int width, int height, ImageView imageView) {
        // Each method below only delegates, so behaviour depends on which strategy is current.
        mStrategy.loadFile(context, uri, width, height, imageView);
    }

    /**
     * 加载文件
     *
     * @param uri           uri
     * @param placeholderId 占位图
     * @param errorId       加载失败图
     * @param imageView     imageView
     * @param width         指定大小
     * @param height        指定大小
     */
    public void loadFile(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView) {
        mStrategy.loadFile(context, uri, placeholderId, errorId, width, height, imageView);
    }

    /**
     * 按指定大小加载图片
     */
    public void loadImage(Context context, String uri, int width, int height, ImageView imageView) {
        mStrategy.loadImage(context, uri, width, height, imageView);
    }

    /**
     * 按指定大小加载图片 添加默认图
     */
    public void loadImage(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView) {
        mStrategy.loadImage(context, uri, placeholderId, errorId, width, height, imageView);
    }

    /**
     * 按指定大小加载图片 添加默认颜色填充背景占位图
     */
    public void loadImage(Context context, String uri, int width, int height, @ColorRes int placeHolderColor, float aspectRatio, ImageView imageView) {
        mStrategy.loadImage(context, uri, width, height, placeHolderColor, aspectRatio, imageView);
    }

    /**
     * 按指定大小加载图片 添加默认颜色填充背景占位图
     */
    public void loadImage(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, @ColorRes int placeHolderColor, float aspectRatio, ImageView imageView) {
        mStrategy.loadImage(context, uri, placeholderId, errorId, width, height, placeHolderColor, aspectRatio, imageView);
    }

    /**
     * 带监听加载图片
     *
     * @param uri       uri
     * @param imageView imageView
     */
    public void loadImage(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView, final OnRequestListener listener) {
        // This is the only listener overload the module exposes; the strategy's other listener
        // overloads cannot be reached through it.
        mStrategy.loadImage(context, uri, placeholderId, errorId, width, height, imageView, listener);
    }


}
