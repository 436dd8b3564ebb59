/*
 * Loads and caches images through Fresco for the app's ImageLoader contract. init must run first:
 * it stores the application context, sets up a disk cache in the app cache directory, adds a
 * Referer header to each download through an OkHttp interceptor, and starts Fresco with that
 * config. The methods that touch a view accept only a SimpleDraweeView and throw for any other
 * view. loadStateImages, loadBackground and fetchBitmap decode an image and use an ARGB_8888 copy
 * of it, and the first two post their view changes to the UI thread. The cache methods clear,
 * evict, locate and measure that same cache.
 */
package tv.douyu.nf.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.ByteConstants;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FrescoImageLoader implements ImageLoader.Loader {

    /**
     * Set only by init. getCachePath throws a NullPointerException before init, and getCacheSize
     * returns 0.
     */
    Context context;

    private static final String CACHE_DIR_NAME = "image_cache";

    /**
     * The interceptor added in init sends this as the Referer header on every image download.
     */
    private static final String REFERER_URL = "https://cdn.example";

    @Override
    public void init(Context context) {
        // The parameter is replaced by the application context before it is stored, so the loader
        // keeps no Activity alive.
        context = context.getApplicationContext();
        this.context = context;
        // Fresco's disk cache lives in this directory, so it is created up front if missing.
        if (!context.getApplicationContext().getCacheDir().exists()) {
            context.getApplicationContext().getCacheDir().mkdirs();
        }

        // The limit drops from 100 MB to 50 MB and then 30 MB as free disk space runs low. The
        // same config serves both the main and the small-image cache below, so both write under
        // the one image_cache directory that getCachePath and getCacheSize report.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(CACHE_DIR_NAME)
                .setMaxCacheSize(100 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(50 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(30 * ByteConstants.MB)
                .build();

        OkHttpClient.Builder build = new OkHttpClient.Builder();
        build.addInterceptor(
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Adds the header to a new request built from the old one, since OkHttp
                        // requests are immutable.
                        Request build = request.newBuilder().addHeader("Referer", REFERER_URL).build();
                        return chain.proceed(build);
                    }
                }
        );
        // RGB_565 keeps 2 bytes per pixel and no alpha, so a 1000 by 1000 image takes about 2 MB
        // instead of 4 MB. The fetch methods below copy bitmaps to ARGB_8888 when they keep them.
        ImagePipelineConfig join = OkHttpImagePipelineConfigFactory.newBuilder(context, build.build())
                .setBitmapsConfig(Bitmap.Config.RGB_565).setMainDiskCacheConfig(diskCacheConfig).setSmallImageDiskCacheConfig(diskCacheConfig)
                .build();
        // Fresco must be initialized before any SimpleDraweeView is used or the pipeline is
        // called; the display, fetch and cache methods here all go through its static entry
        // points.
        Fresco.initialize(context,
                join);
    }

    @Override
    public int getLoaderType() {
        return 0;
    }

    @Override
    public void displayByType(int type, ImageView view, Uri url, final ImageLoader.CallBack loadFinish) {
        // Any other type is ignored, so loadFinish is never called for it.
        if (type == getLoaderType()) {
            displayUri(view, url, loadFinish);
        }
    }

    private void displayUri(ImageView view, Uri url, final ImageLoader.CallBack loadFinish) {
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
            // Without a callback the plain setImageURI is enough. With one, the new controller
            // reuses the view's old controller and reports load results through the listener from
            // ImageLoader.
            if (loadFinish == null) {
                simpleDraweeView.setImageURI(url);
            } else {
                simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                        .setOldController(simpleDraweeView.getController())
                        .setUri(url)
                        .setControllerListener(ImageLoader.controllerListener(loadFinish))
                        .build());
            }
        } else {
            throw new RuntimeException(view + " is not SimpleDraweeView !!!");
        }

    }

    private void setDraweeUri(SimpleDraweeView view, Uri uri) {
        // Autoplay starts an animated image, such as a GIF, as soon as it is shown.
        DraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
        view.setController(draweeController);
    }


    /**
     * Returns "" for a null or empty url, and otherwise the type guessed from the lower-cased
     * name, so "a/photo.JPG" gives image/jpeg; an extension the platform map does not know gives
     * null.
     */
    public static String guessMimeType(String url) {
        String type = "";
        if (!TextUtils.isEmpty(url)) {
            String extension = url.toLowerCase();
            type = URLConnection.guessContentTypeFromName(extension);
        }

        return type;
    }


    @Override
    public void setAspectRatio2(ImageView view, float ratio) {
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
            simpleDraweeView.setAspectRatio(ratio);
        } else {
            throw new RuntimeException(view + " is not SimpleDraweeView !!!");
        }
    }

    @Override
    public void loadStateImages(final ImageView imageView, Uri normalUri, Uri selectedUri) {
        // Slot 0 holds the normal image and slot 1 the selected one. Both subscribers lock this
        // array, and whichever result arrives second finds the other slot filled and builds the
        // drawable. If a fetch fails or yields null, its slot stays empty and no drawable is set.
        final Bitmap[] stateImages = new Bitmap[2];
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(normalUri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource
                = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(
                new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        synchronized (stateImages) {
                        if (bitmap != null) {
                            // The pipeline may reuse or free its bitmap once onNewResultImpl
                            // returns, so a mutable copy is kept instead.
                            stateImages[0] = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        } else {
                            stateImages[0] = bitmap;
                        }

                        if (stateImages[1] != null) {
                            applyStateDrawable(imageView, stateImages);
                        }
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        // No cleanup required here.
                    }
                },
                CallerThreadExecutor.getInstance());

        ImageRequest imageRequest1 = ImageRequestBuilder.newBuilderWithSource(selectedUri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource1
                = Fresco.getImagePipeline().fetchDecodedImage(imageRequest1, context);
        dataSource1.subscribe(
                new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {

                        synchronized (stateImages) {
                        if (bitmap != null) {
                            stateImages[1] = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        } else {
                            stateImages[1] = bitmap;
                        }

                        if (stateImages[0] != null) {
                            applyStateDrawable(imageView, stateImages);
                        }
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {

                    }
                },
                CallerThreadExecutor.getInstance());
    }

    @Override
    public void loadBackground(final View view, Uri normalUri) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(normalUri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource
                = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(
                new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                        // The subscriber runs off the UI thread, so the background is set in a
                        // posted Runnable. A null bitmap still sets a BitmapDrawable with no
                        // image, which replaces the old background.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    view.setBackground(new BitmapDrawable(context.getResources(),
                                            bitmap.copy(Bitmap.Config.ARGB_8888, true)));
                                } else {
                                    view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                    }
                },
                CallerThreadExecutor.getInstance());

    }

    @Override
    public void fetchBitmap(Uri normalUri, final ImageLoader.ResultBitmap resultBitmap) {

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(normalUri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource
                = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(
                new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        // On success onComplete comes before onResult, but on failure it comes
                        // after onFailure, so callers cannot rely on one order.
                        resultBitmap.onComplete();
                        if (bitmap != null) {
                            resultBitmap.onResult(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                        } else {
                            resultBitmap.onResult(bitmap);
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        resultBitmap.onFailure(dataSource);
                        resultBitmap.onComplete();
                    }
                },
                CallerThreadExecutor.getInstance());
    }

    @Override
    public void prefetchImage(Uri uri) {
        // The result is dropped; fetching the decoded image still fills the pipeline's caches, so
        // a later display of the same uri can be served from them.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource
                = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);

        dataSource.subscribe(
                new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                    }
                },
                CallerThreadExecutor.getInstance());
    }

    @Override
    public void clearCache() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Drops every cached image in memory and on disk, so any later display downloads again.
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
    }

    @Override
    public boolean isInMemoryCache(Uri uri) {
        return Fresco.getImagePipeline().isInBitmapMemoryCache(uri);
    }

    @Override
    public void evictImage(Uri uri) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Removes the uri from memory and disk; removeImageFromCache runs the same steps.
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    @Override
    public void removeImageFromCache(Uri uri) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    @Override
    public void setPlaceholderResource(View imageView, int resId) {
        if (imageView instanceof SimpleDraweeView) {
            // The new hierarchy has only this background. Any other hierarchy settings the view
            // had, such as its placeholder or scale type, are replaced by the builder defaults.
            Drawable background = imageView.getResources().getDrawable(resId);
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(imageView.getResources());
            GenericDraweeHierarchy hierarchy = hierarchyBuilder.setBackground(background).build();
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            simpleDraweeView.setHierarchy(hierarchy);
        } else {
            throw new RuntimeException(imageView + " is not SimpleDraweeView !!!");
        }
    }

    @Override
    public String getCachePath() {
        // Same directory that init gave the disk cache: the app cache directory plus image_cache.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR_NAME);
        return cacheDir.getAbsolutePath();
    }

    @Override
    public long getCacheSize() {
        long size = 0L;
        // Any failure, including a call before init, returns 0 instead of throwing.
        try {
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR_NAME);
            size = calculateDirSize(cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * A StateListDrawable uses the first matching entry. The empty state set matches everything,
     * so it must stay last. Pressed, checked and selected show stateImages[1], the selectedUri
     * image. Every other state shows stateImages[0].
     */
    private StateListDrawable applyStateDrawable(final ImageView imageView, Bitmap[] stateImages) {
        final StateListDrawable imageSelectorStates = new StateListDrawable();
        final BitmapDrawable selectedDrawable = new BitmapDrawable(context.getResources(), stateImages[1]);
        final BitmapDrawable normalDrawable = new BitmapDrawable(context.getResources(), stateImages[0]);
        imageSelectorStates.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        imageSelectorStates.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        imageSelectorStates.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        imageSelectorStates.addState(new int[]{}, normalDrawable);

        // This runs on a pipeline thread, so the drawable is set in a posted Runnable and is not
        // yet on the view when the method returns.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageDrawable(imageSelectorStates);
            }
        });

        return imageSelectorStates;
    }

    /**
     * Sums file lengths recursively. listFiles returns null for a non-directory or an unreadable
     * one, which counts as 0. A folder with a 10-byte file and a subfolder holding a 5-byte file
     * gives 15.
     */
    public long calculateDirSize(File path) throws Exception {

        long length = 0L;
        File[] files = path.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    length += calculateDirSize(files[i]);
                } else {
                    length += files[i].length();
                }
            }
        }

        return length;
    }
}
