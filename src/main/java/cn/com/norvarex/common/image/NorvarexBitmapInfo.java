/*
 * Holds a loaded bitmap with its width and height, read once at construction; a null bitmap leaves
 * both at 0.
 */
package cn.com.norvarex.common.image;

import android.graphics.Bitmap;

/**
 * A loaded picture and its size.
 */
public class NorvarexBitmapInfo {
    public Bitmap bitmap;
    public int width;
    public int height;

    public NorvarexBitmapInfo(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }
}
