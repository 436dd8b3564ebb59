/*
 * Declares the loading calls: loadFile for local files and loadImage for network urls. The
 * overloads add a target size, placeholder and error drawables, a placeholder color with an aspect
 * ratio, or an OnRequestListener for the outcome.
 */
package com.evmeto.yuba.module.imageloader;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

/**
 * One way of loading images (Glide or Fresco) behind ImageLoaderModule.
 */
public interface BaseImageLoaderStrategy {
    void loadFile(Context context, String uri, ImageView imageView);

    void loadFile(Context context, String url, int width, int height, ImageView imageView);

    void loadFile(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView);

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, String url, int width, int height, ImageView imageView);

    /**
     * FrescoImageLoaderStrategy applies aspectRatio only when it is above 0 and leaves
     * placeHolderColor unused.
     */
    void loadImage(Context context, String url, int width, int height, @ColorRes int placeHolderColor, float aspectRatio, ImageView imageView);

    void loadImage(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView);

    void loadImage(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, @ColorRes int placeHolderColor, float aspectRatio, ImageView imageView);

    /**
     * In FrescoImageLoaderStrategy the listener gets onResourceReady once the final image is set,
     * or onException when loading fails.
     */
    void loadImage(Context context, String uri, ImageView imageView, OnRequestListener listener);

    void loadImage(Context context, String url, int width, int height, ImageView imageView, OnRequestListener listener);

    void loadImage(Context context, String uri, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView, OnRequestListener listener);
}
