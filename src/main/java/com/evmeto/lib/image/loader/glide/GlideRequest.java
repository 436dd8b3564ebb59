/*
 * Holds one Glide RequestBuilder and replaces it with the builder each call returns. Every option
 * method then returns this, so calls can be chained. Most options go through apply with a
 * RequestOptions that sets just one value. load, thumbnail and listener call the builder directly.
 * into(...) or downloadOnly(...) starts the load with everything chained so far.
 */
package com.evmeto.lib.image.loader.glide;

import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

/** A Glide RequestBuilder with the options of the generated API chained on it. */
public class GlideRequest<T> {

    /**
     * This is not final because every option call reassigns it. RequestBuilder methods return the
     * builder to keep using, and dropping that return would lose the option.
     */
    private RequestBuilder<T> builder;

    GlideRequest(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    /**
     * The single-setting RequestOptions is merged into the builder's current options, so a
     * placeholder set earlier still holds after a later centerCrop.
     */
    private GlideRequest<T> apply(RequestOptions options) {
        builder = builder.apply(options);
        return this;
    }

    public GlideRequest<T> load(Object model) {
        builder = builder.load(model);
        return this;
    }

    public GlideRequest<T> placeholder(int resId) {
        return apply(new RequestOptions().placeholder(resId));
    }

    public GlideRequest<T> error(int resId) {
        return apply(new RequestOptions().error(resId));
    }

    public GlideRequest<T> skipMemoryCache(boolean skip) {
        return apply(new RequestOptions().skipMemoryCache(skip));
    }

    public GlideRequest<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return apply(new RequestOptions().diskCacheStrategy(strategy));
    }

    public GlideRequest<T> priority(Priority priority) {
        return apply(new RequestOptions().priority(priority));
    }

    /**
     * Sets the decode size in pixels, whatever the size of the target the load goes into.
     */
    public GlideRequest<T> override(int width, int height) {
        return apply(new RequestOptions().override(width, height));
    }

    public GlideRequest<T> centerCrop() {
        return apply(new RequestOptions().centerCrop());
    }

    /**
     * A copy at this fraction of the target size loads first and shows until the full image
     * arrives. For example, 0.25 gives a quarter-size preview.
     */
    public GlideRequest<T> thumbnail(float sizeMultiplier) {
        builder = builder.thumbnail(sizeMultiplier);
        return this;
    }

    public GlideRequest<T> listener(RequestListener<T> listener) {
        builder = builder.listener(listener);
        return this;
    }

    /**
     * Starts the load into the view and returns Glide's target for it. Options chained on this
     * object afterwards do not affect that load.
     */
    public ViewTarget<ImageView, T> into(ImageView view) {
        return builder.into(view);
    }

    public <Y extends Target<T>> Y into(Y target) {
        return builder.into(target);
    }

    /**
     * Fetches the source into Glide's disk cache and returns a future for the cached file. The
     * caller must wait on it off the main thread.
     */
    public FutureTarget<File> downloadOnly(int width, int height) {
        return builder.downloadOnly(width, height);
    }
}
