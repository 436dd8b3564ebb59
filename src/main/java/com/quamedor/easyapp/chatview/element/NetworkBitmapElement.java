/*
 * Shows a bitmap fetched over HTTP, sharing one byte-limited cache and one two-thread pool across
 * all instances. Binding a callback starts the load: a cache hit sets the bitmap at once, and
 * otherwise a background task downloads and decodes it, then stores it in the cache. When the
 * download succeeds, the task asks the bound view to redraw or relayout. Layout and draw compute
 * the size the same way, so the width they use agrees, and until the bitmap arrives the
 * placeholder fills that size.
 */
package com.quamedor.easyapp.chatview.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.quamedor.easyapp.chatview.ChatBuilder;
import com.quamedor.easyapp.chatview.ICallback;
import com.quamedor.easyapp.chatview.OnClickListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A bitmap loaded from a URL once the element is bound to a view. Until it arrives the placeholder
 * is drawn. Size: setBitmapSize if given, else the bitmap's size times setScale (placeholder size
 * before that). setPadding adds space on both sides, setSpacing after it.
 */
public class NetworkBitmapElement extends ChatElement {
    /**
     * Keyed by URL and weighed by bitmap byte count, up to 8 MiB in total.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Downloads beyond two wait in the pool's queue.
     */
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);

    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private String url;
    private Drawable placeholder;
    /**
     * Written by the loader thread and read on the drawing thread.
     */
    private volatile Bitmap bitmap;
    /**
     * Stops a second download for this element while one is pending.
     */
    private volatile boolean loading;
    private int width = -1;
    private int height = -1;
    private float scale = 1f;
    private int padding;
    private int spacing;

    public NetworkBitmapElement setUrl(String url) {
        this.url = url;
        return this;
    }

    public NetworkBitmapElement setPlaceholder(Context context, int drawableRes) {
        placeholder = context.getResources().getDrawable(drawableRes);
        return this;
    }

    public NetworkBitmapElement setBitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public NetworkBitmapElement setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public NetworkBitmapElement setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public NetworkBitmapElement setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    @Override
    public NetworkBitmapElement setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        return this;
    }

    @Override
    public void bindCallback(Paint paint, ICallback callback) {
        super.bindCallback(paint, callback);
        // Each bind calls load, so a load that failed earlier is tried again.
        load();
    }

    private void load() {
        // Nothing to do when the bitmap is present, a download is pending, or there is no URL.
        if (bitmap != null || loading || TextUtils.isEmpty(url)) {
            return;
        }
        // A cache hit sets the bitmap right away, with no thread and no callback.
        Bitmap cached = cache.get(url);
        if (cached != null) {
            bitmap = cached;
            return;
        }
        loading = true;
        // The task fetches and caches under this copy even if setUrl changes the field meanwhile.
        final String url = this.url;
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                HttpURLConnection connection = null;
                try {
                    // Timeouts are in milliseconds; any exception leaves result null.
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    result = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception ignore) {
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Cleared even on failure so a later bind can retry.
                loading = false;
                if (result != null) {
                    cache.put(url, result);
                    bitmap = result;
                    // Read once into a local, since release may clear the field from another
                    // thread.
                    ICallback callback = NetworkBitmapElement.this.callback;
                    if (callback != null) {
                        // With an explicit width the width stays the same, so a redraw is enough;
                        // otherwise the size follows the bitmap and needs a relayout.
                        if (width >= 0) {
                            callback.redraw();
                        } else {
                            callback.relayout();
                        }
                    }
                }
            }
        });
    }

    private int contentWidth() {
        if (width >= 0) {
            return width;
        }
        if (bitmap != null) {
            // A 200 x 100 bitmap with scale 0.5 gives a content size of 100 x 50.
            return (int) (bitmap.getWidth() * scale);
        }
        // A negative intrinsic size clamps to 0.
        return placeholder == null ? 0 : Math.max((int) (placeholder.getIntrinsicWidth() * scale), 0);
    }

    private int contentHeight() {
        if (height >= 0) {
            return height;
        }
        if (bitmap != null) {
            return (int) (bitmap.getHeight() * scale);
        }
        return placeholder == null ? 0 : Math.max((int) (placeholder.getIntrinsicHeight() * scale), 0);
    }

    @Override
    public void layout(Paint paint, ChatBuilder builder) {
        // With padding 2, content 40 and spacing 6, the part is 50 wide.
        appendPart(builder, padding + contentWidth() + padding + spacing, contentHeight(), true);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, ChatBuilder builder) {
        int w = contentWidth();
        int h = contentHeight();
        int total = padding + w + padding + spacing;
        builder.advanceX(canvas, total);
        // With total 50 and padding 2, content spans -48 to -8, followed by 2 of padding and 6 of
        // spacing.
        int left = -total + padding;
        int top = (builder.getOffsetY() - h) / 2;
        dst.set(left, top, left + w, top + h);
        // A local copy keeps the check and the draw on the same bitmap if the loader replaces it.
        Bitmap bitmap = this.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            // The whole bitmap is scaled into dst, which may differ from its own size.
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, src, dst, paint);
        } else if (placeholder != null) {
            placeholder.setBounds(dst);
            placeholder.draw(canvas);
        }
    }
}
