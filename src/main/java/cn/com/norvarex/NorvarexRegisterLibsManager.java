/*
 * Keeps process-wide static registrations of the implementation classes for request connection,
 * image loading, fallback image loading and image view, which other code reads back through the
 * getters. Each setter takes effect only for its first non-null argument and ignores later calls,
 * so the order of registration decides which class wins.
 */
package cn.com.norvarex;

import cn.com.norvarex.common.http.base.IRequestConnect;
import cn.com.norvarex.common.image.IImageLoader;
import cn.com.norvarex.common.image.IImageView;

public class NorvarexRegisterLibsManager {

    /**
     * Each field stays null until its setter first gets a non-null class, and the getters return
     * null before that.
     */
    private static Class<? extends IRequestConnect> requestConnectClass;
    private static Class<? extends IImageLoader> imageLoaderClass;
    private static Class<? extends IImageLoader> fallbackImageLoaderClass;
    private static Class<? extends IImageView> imageViewClass;

    public static Class<? extends IRequestConnect> getRequestConnectClass() {
        return requestConnectClass;
    }

    /**
     * 注册自己的实现一次并生效
     */
    public static void setRequestConnectClass(Class<? extends IRequestConnect> clazz) {
        // A second registration is dropped without notice instead of replacing the first.
        if (requestConnectClass == null) {
            requestConnectClass = clazz;
        }
    }

    public static Class<? extends IImageLoader> getImageLoaderClass() {
        return imageLoaderClass;
    }

    public static void setImageViewClass(Class<? extends IImageView> imageViewClass1) {
        if (imageViewClass == null) {
            imageViewClass = imageViewClass1;
        }
    }

    public static Class<? extends IImageView> getImageViewClass() {
        return imageViewClass;
    }

    /**
     * 注册自己的实现一次并生效
     */
    public static void setImageLoaderClass(Class<? extends IImageLoader> clazz) {
        if (imageLoaderClass == null) {
            imageLoaderClass = clazz;
        }
    }

    public static void setFallbackImageLoaderClass(Class<? extends IImageLoader> fallbackImageLoaderClass1) {
        if (fallbackImageLoaderClass == null) {
            fallbackImageLoaderClass = fallbackImageLoaderClass1;
        }
    }

    public static Class<? extends IImageLoader> getFallbackImageLoaderClass() {
        return fallbackImageLoaderClass;
    }
}
