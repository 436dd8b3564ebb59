/*
 * Blurs a Glide bitmap. transform copies every pixel into an int array, then runs boxBlur twice:
 * along rows into a scratch array, and along columns back into the first array. The result is
 * written into a same-size ARGB_8888 bitmap taken from Glide's pool. equals, hashCode and
 * updateDiskCacheKey depend only on radius, so two instances with equal radii are treated as the
 * same transformation for caching.
 */
package com.evmeto.lib.image.loader.glide.blur;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Blurs the loaded bitmap with a box blur of the given radius in pixels (horizontal, then vertical). */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Prefix for the hash and the disk cache key. Radius is appended or added to it, so different
     * radii never share a cached result.
     */
    private static final String ID = "com.evmeto.lib.image.loader.glide.blur.BlurTransformation.";

    private final int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[w * h];
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h);
        // With radius 0 or below, no pass runs and the pixels are copied unchanged.
        if (radius > 0) {
            int[] tmp = new int[w * h];
            // Row pass: len w, lines h, step 1 walks along a row, and lineStep w jumps to the next
            // row. The column pass swaps these: len h, lines w, step w walks down a column, and
            // lineStep 1 moves to the next column.
            boxBlur(pixels, tmp, w, h, 1, w);
            boxBlur(tmp, pixels, h, w, w, 1);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with `radius` neighbours on each side along lines of `len` pixels. */
    private void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                // The window is clipped at the line ends, so edge pixels average fewer samples.
                // For example, with radius 2 and i 0 in a line of 10, from is 0, to is 2 and n is
                // 3.
                int from = Math.max(0, i - radius), to = Math.min(len - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0, n = to - from + 1;
                for (int j = from; j <= to; j++) {
                    int c = in[base + j * step];
                    // Alpha uses an unsigned shift so that 255 is not sign-extended into a
                    // negative sum. Each channel is summed separately.
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                }
                // Integer division truncates each channel average, so a channel can only round
                // down.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
