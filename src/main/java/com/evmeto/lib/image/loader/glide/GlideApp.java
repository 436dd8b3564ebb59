/*
 * Wraps Glide's RequestManager so that every load is built through GlideRequest. A with(...)
 * overload fetches the manager for a Context, Activity or support Fragment, and Requests passes
 * that manager's builders to GlideRequest so options can be chained on them. clear, pauseRequests
 * and resumeRequests go straight to the same manager.
 */
package com.evmeto.lib.image.loader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

/** Entry point in the form of Glide's generated API: GlideApp.with(...) gives the requests of that lifecycle. */
public final class GlideApp {

    private GlideApp() {
    }

    public static Requests with(Context context) {
        return new Requests(Glide.with(context));
    }

    public static Requests with(Activity activity) {
        return new Requests(Glide.with(activity));
    }

    public static Requests with(Fragment fragment) {
        return new Requests(Glide.with(fragment));
    }

    /** The requests of one RequestManager, each answered as a GlideRequest. */
    public static final class Requests {
        /**
         * One manager is shared by every builder that this Requests makes. The with(...) overload
         * that created it decides which lifecycle the loads follow.
         */
        private final RequestManager manager;

        Requests(RequestManager manager) {
            this.manager = manager;
        }

        public GlideRequest<Bitmap> asBitmap() {
            return new GlideRequest<>(manager.asBitmap());
        }

        public GlideRequest<GifDrawable> asGif() {
            return new GlideRequest<>(manager.asGif());
        }

        public GlideRequest<Drawable> asDrawable() {
            return new GlideRequest<>(manager.asDrawable());
        }

        /**
         * With no as...() call first, Glide decodes to a Drawable, so this request is typed
         * Drawable like asDrawable().
         */
        public GlideRequest<Drawable> load(Object model) {
            return new GlideRequest<>(manager.load(model));
        }

        /**
         * Cancels whatever load is bound to the target and releases its resource through the same
         * manager that started it.
         */
        public void clear(Target<?> target) {
            manager.clear(target);
        }

        public void pauseRequests() {
            manager.pauseRequests();
        }

        public void resumeRequests() {
            manager.resumeRequests();
        }
    }
}
