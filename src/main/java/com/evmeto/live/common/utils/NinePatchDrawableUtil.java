/*
 * Fetches an image over HTTP on a new thread for each call, decodes it, wraps it as a stretchable
 * drawable and posts the result back through a main-thread Handler. load handles the threading,
 * and toNinePatch and centreChunk turn the bitmap into the drawable. When the bitmap carries no
 * valid chunk of its own, centreChunk supplies one. With a non-null callback, onLoaded runs once
 * and is always posted, even for an empty url.
 */
package com.evmeto.live.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.module.base.DYBaseApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a broadcast background image from a url as a NinePatchDrawable, in the background, and
 * hands it to the callback on the main thread (null when it cannot be loaded). An image without
 * nine-patch data stretches at its centre.
 */
public class NinePatchDrawableUtil {

    public interface NinePatchCallback {
        void onLoaded(NinePatchDrawable drawable);
    }

    /**
     * One client serves every load; a loader thread creates it on first use.
     */
    private static OkHttpClient client;

    public static void load(final String url, final NinePatchCallback callback) {
        if (callback == null) {
            // Without a callback there is nothing to report, so no thread is started.
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(url)) {
            // The empty-url null is posted rather than delivered inline, so a caller on the main
            // thread gets the callback only after load returns.
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoaded(null);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                NinePatchDrawable drawable = null;
                try {
                    if (client == null) {
                        client = new OkHttpClient();
                    }
                    // Every failure here, such as a url that Request.Builder rejects or a network
                    // error, falls to the catch and yields null. The status code is not checked,
                    // so a body that does not decode as an image also ends as null.
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    byte[] bytes = response.body() == null ? null : response.body().bytes();
                    response.close();
                    if (bytes != null) {
                        drawable = toNinePatch(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    }
                } catch (Exception e) {
                    drawable = null;
                }
                final NinePatchDrawable result = drawable;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(result);
                    }
                });
            }
        }, "NinePatchLoad").start();
    }

    /** The bitmap as a nine-patch; its own nine-patch data when it has them. */
    public static NinePatchDrawable toNinePatch(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            chunk = centreChunk(bitmap.getWidth(), bitmap.getHeight());
        }
        return new NinePatchDrawable(DYBaseApplication.getInstance().getResources(), bitmap, chunk, new Rect(), null);
    }

    private static byte[] centreChunk(int width, int height) {
        // Four bytes and twenty ints fill the 84-byte buffer exactly. For a bitmap 100 wide and 40
        // high, the values written below are 50, 51, 20 and 21, which mark the centre.
        ByteBuffer buffer = ByteBuffer.allocate(32 + 2 * 4 + 2 * 4 + 9 * 4).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) 2);
        buffer.put((byte) 2);
        buffer.put((byte) 9);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(width / 2);
        buffer.putInt(width / 2 + 1);
        buffer.putInt(height / 2);
        buffer.putInt(height / 2 + 1);
        for (int i = 0; i < 9; i++) {
            buffer.putInt(1);
        }
        return buffer.array();
    }
}
