/*
 * Html.fromHtml calls getDrawable once for each img source. The lookup asks only Fresco's memory
 * bitmap cache and never starts a download. A cached bitmap is copied and wrapped in a
 * BitmapDrawable of the configured height. Anything else, including any exception during the
 * lookup, gives a transparent square.
 */
package com.evmeto.live.broadcast.dynamicbroadcast;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import com.evmeto.module.base.DYBaseApplication;

/**
 * Gives the images of a broadcast's html from the image cache (they are prefetched first), scaled
 * to the given height. An image not in the cache becomes an empty square of that size.
 */
public class BroadcastImageGetter implements Html.ImageGetter {
    /**
     * This is the pixel height of every drawable returned, and also the width of the fallback
     * square.
     */
    private final int size;

    public BroadcastImageGetter(int size) {
        this.size = size;
    }

    @Override
    public Drawable getDrawable(String source) {
        Bitmap bitmap = null;
        try {
            // fetchImageFromBitmapCache checks only the in-memory bitmap cache, so getResult below
            // is either the cached image at once or null.
            DataSource<CloseableReference<CloseableImage>> ds = Fresco.getImagePipeline()
                    .fetchImageFromBitmapCache(ImageRequest.fromUri(source), null);
            CloseableReference<CloseableImage> ref = ds.getResult();
            if (ref != null) {
                try {
                    CloseableImage image = ref.get();
                    if (image instanceof CloseableBitmap) {
                        Bitmap b = ((CloseableBitmap) image).getUnderlyingBitmap();
                        // Copying gives a bitmap that stays usable after the reference is closed
                        // below. Closing the reference may release the cached one.
                        bitmap = b == null ? null : b.copy(b.getConfig(), false);
                    }
                } finally {
                    CloseableReference.closeSafely(ref);
                }
            }
            ds.close();
        } catch (Exception e) {
            // Any failure during the lookup falls back to the transparent square instead of
            // breaking the html parse.
            bitmap = null;
        }
        Drawable d;
        int width = size;
        if (bitmap != null) {
            d = new BitmapDrawable(DYBaseApplication.getInstance().getResources(), bitmap);
            // This keeps the aspect ratio at the fixed height. For example, a 60x20 bitmap with
            // size 40 gets a width of 60*40/20 = 120. A zero height would divide by zero, so that
            // case uses a square instead.
            width = bitmap.getHeight() > 0 ? bitmap.getWidth() * size / bitmap.getHeight() : size;
        } else {
            d = new ColorDrawable(Color.TRANSPARENT);
        }
        d.setBounds(0, 0, width, size);
        return d;
    }
}
