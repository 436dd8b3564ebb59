/*
 * Routes image loads to a pluggable Loader backend, but builds Fresco drawee controllers directly
 * for blurred loads and for load on a SimpleDraweeView. init must run first: until it stores the
 * loader, loadImage does nothing, loadBitmap reports failure, and load on a plain ImageView does
 * nothing. Every URL goes through toUri, where null or empty text gives no Uri, and each entry
 * point then stops or reports failure instead of loading.
 */
package douyu.domain.extension;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * The app's image loading facade. init hands it the backend (a Loader, the Fresco one in the app);
 * every load goes through that backend. A null or empty URL loads nothing.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private Loader loader;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, Loader loader) {
        // The loader is stored before its own init runs.
        INSTANCE.loader = loader;
        loader.init(application);
    }

    public Loader getLoader() {
        return loader;
    }

    private static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /** Shows the image at url in the view. */
    public void loadImage(ImageView view, String url) {
        // With no view or no backend yet, the call does nothing and reports nothing.
        if (view == null || loader == null) {
            return;
        }
        Uri uri = toUri(url);
        if (uri == null) {
            return;
        }
        // The backend picks the display path by its own type, with no callback.
        loader.displayByType(loader.getLoaderType(), view, uri, null);
    }

    public void loadBlurImage(Context context, ImageView view, int radius, String url) {
        Uri uri = toUri(url);
        // An empty URL or a view that is not a drawee falls back to loadImage without blur, and an
        // empty URL then loads nothing.
        if (uri == null || !(view instanceof SimpleDraweeView)) {
            loadImage(view, url);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(new IterativeBoxBlurPostProcessor(Math.max(1, radius)))
                .build();
        SimpleDraweeView drawee = (SimpleDraweeView) view;
        // Passing the old controller lets Fresco reuse it rather than build a fresh one.
        drawee.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(drawee.getController())
                .setImageRequest(request)
                .build());
    }

    /** Shows the image (animated ones play) in the view. */
    public void load(ImageView view, String url) {
        load(view, url, null);
    }

    public void load(ImageView view, String url, CallBack callBack) {
        Uri uri = toUri(url);
        // A missing view or URL reaches the callback as an IllegalArgumentException, so callers
        // still hear back.
        if (view == null || uri == null) {
            if (callBack != null) {
                callBack.onFailure(new IllegalArgumentException("empty url"));
            }
            return;
        }
        // Drawees skip the loader and autoplay animations. Other views go through the loader; with
        // no loader nothing happens and the callback is never called.
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView drawee = (SimpleDraweeView) view;
            drawee.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(drawee.getController())
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(controllerListener(callBack))
                    .build());
        } else if (loader != null) {
            loader.displayByType(loader.getLoaderType(), view, uri, callBack);
        }
    }

    /** A drawee controller listener that hands the final image or the failure to callBack; null without one. */
    public static ControllerListener<Object> controllerListener(final CallBack callBack) {
        // A null callback gives a null listener, so the drawee gets no listener at all.
        return callBack == null ? null : new BaseControllerListener<Object>() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                callBack.onSuccess(imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Throwables that are not Exceptions are wrapped to fit CallBack's Exception
                // parameter.
                callBack.onFailure(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
            }
        };
    }

    /** Shows a drawable resource through the loader. */
    public void loadImageRes(View view, int resId) {
        if (view instanceof ImageView) {
            loadImage((ImageView) view, "res:///" + resId);
        }
    }

    /** Fetches the decoded bitmap; the result goes to resultBitmap. */
    public void loadBitmap(String url, ResultBitmap resultBitmap) {
        Uri uri = toUri(url);
        if (uri == null || loader == null) {
            if (resultBitmap != null) {
                // An early failure passes a null data source, then calls onComplete, so a
                // listener's onFinish still runs.
                resultBitmap.onFailure(null);
                resultBitmap.onComplete();
            }
            return;
        }
        loader.fetchBitmap(uri, resultBitmap);
    }

    public interface CallBack {
        void onFailure(Exception exception);

        void onSuccess(Object o);
    }

    /**
     * The result of a bitmap fetch. The loader calls onResult (which hands on to onSuccess),
     * onFailure, and onComplete; each listener overrides the ones it needs.
     */
    public interface ResultBitmap {
        /**
         * The defaults chain onResult to onSuccess, onFailure to onError and onComplete to
         * onFinish, so a listener may override either end. onCancel has no chained default.
         */
        default void onResult(Bitmap bitmap) {
            onSuccess(bitmap);
        }

        default void onSuccess(Bitmap bitmap) {
        }

        default void onFailure(DataSource dataSource) {
            onError(dataSource);
        }

        default void onError(DataSource dataSource) {
        }

        default void onComplete() {
            onFinish();
        }

        default void onFinish() {
        }

        default void onCancel() {
        }
    }

    /** An image loading backend. */
    public interface Loader {
        void init(Context context);

        int getLoaderType();

        void displayByType(int type, ImageView view, Uri url, CallBack loadFinish);

        void setAspectRatio2(ImageView view, float ratio);

        void loadStateImages(ImageView imageView, Uri normalUri, Uri selectedUri);

        void loadBackground(View view, Uri normalUri);

        void fetchBitmap(Uri normalUri, ResultBitmap resultBitmap);

        void prefetchImage(Uri uri);

        void clearCache();

        boolean isInMemoryCache(Uri uri);

        void evictImage(Uri uri);

        void removeImageFromCache(Uri uri);

        void setPlaceholderResource(View imageView, int resId);

        String getCachePath();

        long getCacheSize();
    }
}
