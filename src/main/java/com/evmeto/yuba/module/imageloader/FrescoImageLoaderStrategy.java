/*
 * Turns each call into a Fresco image request set on a SimpleDraweeView's controller. loadFile
 * paths become file uris as they are, while loadImage urls are first rewritten by UriConvertModule
 * to ask the server for a scaled copy. Every overload funnels into the seven-argument loadFile or
 * the eight-argument loadImage, which check the view type and pass to the shared load helper.
 * Views of any other type go to a GlideImageLoaderStrategy with the uri unchanged.
 */
package com.evmeto.yuba.module.imageloader;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evmeto.yuba.module.UriConvertModule;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads through Fresco into SimpleDraweeViews (resized when a size is given, placeholders and
 * failure images from the hierarchy); any other ImageView is handed to Glide.
 */
class FrescoImageLoaderStrategy implements BaseImageLoaderStrategy {
    private final GlideImageLoaderStrategy mFallback = new GlideImageLoaderStrategy();

    private static Uri toUri(String uri, boolean file) {
        if (TextUtils.isEmpty(uri)) {
            return Uri.EMPTY;
        }
        if (file && !uri.contains("://")) {
            return Uri.parse("file://" + uri);
        }
        return Uri.parse(uri);
    }

    private void load(ImageView imageView, Uri uri, int width, int height, int placeholderId, int errorId,
                      final OnRequestListener listener) {
        // Callers check instanceof first; the cast fails for any other view.
        SimpleDraweeView view = (SimpleDraweeView) imageView;
        // An id of 0 leaves the hierarchy's current image; an id that is set stays on the view for
        // its later loads too.
        if (placeholderId != 0) {
            view.getHierarchy().setPlaceholderImage(placeholderId);
        }
        if (errorId != 0) {
            view.getHierarchy().setFailureImage(errorId);
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Decoding is resized only when both sides are positive; otherwise the full image is
        // decoded.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        // Passing the view's old controller lets Fresco reuse it instead of building a new one for
        // each load; animated images start on their own.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(listener == null ? null : new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // Only the final image counts as ready; intermediate results are not
                        // reported.
                        listener.onResourceReady();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        listener.onException();
                    }
                })
                .build();
        view.setController(controller);
    }

    @Override
    public void loadFile(Context context, String uri, ImageView imageView) {
        loadFile(context, uri, 0, 0, 0, 0, imageView);
    }

    @Override
    public void loadFile(Context context, String url, int width, int height, ImageView imageView) {
        loadFile(context, url, 0, 0, width, height, imageView);
    }

    @Override
    public void loadFile(Context context, String uri, int placeholderId, int errorId, int width, int height, ImageView imageView) {
        if (imageView instanceof SimpleDraweeView) {
            load(imageView, toUri(uri, true), width, height, placeholderId, errorId, null);
        } else {
            mFallback.loadFile(context, uri, placeholderId, errorId, width, height, imageView);
        }
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, 0, 0, 0, 0, imageView, null);
    }

    @Override
    public void loadImage(Context context, String url, int width, int height, ImageView imageView) {
        loadImage(context, url, 0, 0, width, height, imageView, null);
    }

    @Override
    public void loadImage(Context context, String url, int width, int height, int placeHolderColor, float aspectRatio, ImageView imageView) {
        // placeHolderColor is unused. The ratio is set only on a SimpleDraweeView, only when above
        // 0, and stays on the view afterwards.
        if (imageView instanceof SimpleDraweeView && aspectRatio > 0) {
            ((SimpleDraweeView) imageView).setAspectRatio(aspectRatio);
        }
        loadImage(context, url, width, height, imageView);
    }

    @Override
    public void loadImage(Context context, String uri, int placeholderId, int errorId, int width, int height, ImageView imageView) {
        loadImage(context, uri, placeholderId, errorId, width, height, imageView, null);
    }

    @Override
    public void loadImage(Context context, String uri, int placeholderId, int errorId, int width, int height, int placeHolderColor, float aspectRatio, ImageView imageView) {
        if (imageView instanceof SimpleDraweeView && aspectRatio > 0) {
            ((SimpleDraweeView) imageView).setAspectRatio(aspectRatio);
        }
        loadImage(context, uri, placeholderId, errorId, width, height, imageView, null);
    }

    @Override
    public void loadImage(Context context, String uri, ImageView imageView, OnRequestListener listener) {
        loadImage(context, uri, 0, 0, 0, 0, imageView, listener);
    }

    @Override
    public void loadImage(Context context, String url, int width, int height, ImageView imageView, OnRequestListener listener) {
        loadImage(context, url, 0, 0, width, height, imageView, listener);
    }

    @Override
    public void loadImage(Context context, String uri, int placeholderId, int errorId, int width, int height, ImageView imageView, OnRequestListener listener) {
        if (imageView instanceof SimpleDraweeView) {
            load(imageView, toUri(UriConvertModule.getInstance().getUrl(uri, width, height), false), width, height,
                    placeholderId, errorId, listener);
        } else {
            // Glide gets the original uri, without the size rewrite.
            mFallback.loadImage(context, uri, placeholderId, errorId, width, height, imageView, listener);
        }
    }
}
