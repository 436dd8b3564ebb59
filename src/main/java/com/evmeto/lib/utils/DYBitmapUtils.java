/*
 * Converts between drawables, bitmaps and JPEG byte streams, and scales, rotates or subsamples
 * images with android.graphics. The resource-based helpers take the shared app context from
 * DYLibUtilsConfig, and saving is passed on to DYFileUtils. The private bitmapToStream overload
 * carries the JPEG quality that decodeDrawable uses for its re-encoding step.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Bitmap conversions, scaling and saving. */
public class DYBitmapUtils {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned itself, so later changes to it also show in
        // the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size (-1, as with a plain colour) is drawn at 1x1, so
        // createBitmap always gets a positive size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bm;
    }

    /** Scales by a ratio (1 = same size). */
    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postScale(ratio, ratio);
        // The matrix sets the output size, e.g. 200x100 at ratio 0.5 gives 100x50; filtering is on
        // to smooth the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** A resource image turned by degrees. */
    public static Drawable getRotatedDrawable(int resId, float degrees) {
        Context c = DYLibUtilsConfig.getAppContext();
        Bitmap src = BitmapFactory.decodeResource(c.getResources(), resId);
        Matrix m = new Matrix();
        // The output grows to the rotated bounds, e.g. a 100x50 image at 90 degrees comes out
        // 50x100.
        m.postRotate(degrees);
        return new BitmapDrawable(c.getResources(), Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true));
    }

    /** Saves as JPEG in the picture folder; null on failure. */
    public static File saveBitmapToFile(Bitmap bitmap, String fileName) {
        return DYFileUtils.saveBitmap(bitmap, fileName);
    }

    /** Decodes a file sampled down to about reqHeight x reqWidth. */
    public static Bitmap decodeSampledBitmap(String path, int reqHeight, int reqWidth) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        // The sample doubles while halving once more still keeps both sides at or above the
        // request. E.g. 4000x3000 asked for 1000x700: 2 gives 2000x1500 and 4 gives 1000x750, but
        // 8 would fall below, so 4 is used. A zero or negative request decodes at full size.
        while (reqWidth > 0 && reqHeight > 0 && o.outHeight / (sample * 2) >= reqHeight && o.outWidth / (sample * 2) >= reqWidth) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    /** Decodes a resource image as a drawable, compressed at the given JPEG quality to save memory. */
    public static Drawable decodeDrawable(Resources res, int resId, int quality) {
        Bitmap bm = BitmapFactory.decodeResource(res, resId);
        if (bm == null) {
            return null;
        }
        // Below 100 the image goes through a JPEG round trip at that quality, which drops any
        // transparency; at 100 or above the decoded bitmap is used as is.
        if (quality < 100) {
            ByteArrayOutputStream out = bitmapToStream(bm, quality);
            byte[] data = out.toByteArray();
            bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return new BitmapDrawable(res, bm);
    }

    public static ByteArrayOutputStream bitmapToStream(Bitmap bitmap) {
        return bitmapToStream(bitmap, 100);
    }

    private static ByteArrayOutputStream bitmapToStream(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The format is always JPEG, so alpha is lost in both overloads.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out;
    }
}
