/*
 * Builds one Observable that prefetches everything a dynamic broadcast line needs. That is an
 * optional nine-patch background loaded through NinePatchDrawableUtil, plus each ImageSpan's
 * source fetched into the Fresco bitmap cache. The background emits its drawable and each image
 * emits null. The merged stream completes only after all of them complete, and the first failure
 * ends it with an error. Nothing loads until a subscriber, such as BroadcastImageObserver,
 * subscribes.
 */
package com.evmeto.live.broadcast.dynamicbroadcast;

import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.evmeto.live.common.utils.NinePatchDrawableUtil;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 图片相关工具类
 *
 */
public class BroadcastImageUtil {

    private static final ImageSpan[] EMPTY_SPANS = new ImageSpan[0];

    /**
     * 预加载背景图片和多张图片
     */
    public static Observable<Object> prefetchImages(final String url, @NonNull ImageSpan[] spans) {
        Observable<Object> observableBg = null;
        // An empty or null url means there is no background stream; if there are also no spans,
        // the result completes at once with no items.
        if (!TextUtils.isEmpty(url)) {
            observableBg = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(final Subscriber<? super Object> subscriber) {
                    // 预加载背景图片
                    NinePatchDrawableUtil.load(url, new NinePatchDrawableUtil.NinePatchCallback() {
                        @Override
                        public void onLoaded(NinePatchDrawable drawable) {
                            // A null drawable becomes an error, which ends the merged stream so
                            // that onCompleted is not delivered downstream.
                            if (drawable != null) {
                                subscriber.onNext(drawable);
                                subscriber.onCompleted();
                            }
                            else {
                                subscriber.onError(new RuntimeException("get background failed:" + url));
                            }
                        }
                    });
                }
            });
        }

        // flatMap subscribes to every inner stream, so all image prefetches start together rather
        // than one after another.
        Observable<Object> observableSpan = Observable.from(spans).flatMap(new Func1<ImageSpan, Observable<Object>>() {
            @Override
            public Observable<Object> call(ImageSpan span) {
                final String source = span.getSource();
                return Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(final Subscriber<? super Object> subscriber) {
                        // CallerThreadExecutor runs these callbacks on whichever thread Fresco
                        // delivers the result on, so subscriber events may arrive off the main
                        // thread.
                        Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(source), null).subscribe(new BaseDataSubscriber<Void>() {
                            @Override
                            protected void onNewResultImpl(DataSource<Void> dataSource) {
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }

                            @Override
                            protected void onFailureImpl(DataSource<Void> dataSource) {
                                subscriber.onError(new RuntimeException("get image failed:" + source));
                            }

                            @Override
                            public void onCancellation(DataSource<Void> dataSource) {
                                // Cancellation is treated like failure and also ends the merged
                                // stream with an error.
                                subscriber.onError(new RuntimeException("get image cancelled:" + source));
                            }
                        }, CallerThreadExecutor.getInstance());
                    }
                });
            }
        });

        return observableBg != null ? observableBg.mergeWith(observableSpan) : observableSpan;
    }

    public static ImageSpan[] getImageSpans(@NonNull SpannableStringBuilder ssb, int start, int end) {
        ImageSpan[] spans = ssb.getSpans(start, end, ImageSpan.class);
        // Never returns null; callers get the shared empty array instead, which prefetchImages
        // accepts as meaning no images.
        return spans != null ? spans : EMPTY_SPANS;
    }
}
