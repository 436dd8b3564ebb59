package live.bean;

import android.graphics.Bitmap;

/**
 * A mapped image placed on the video in fractions of the output size: (x, y) is the centre,
 * width and height the size, each 0..1.
 */
public class MappingRect {
    public final float x;
    public final float y;
    public final float width;
    public final float height;
    public final Bitmap bitmap;
    public final int viewWidth;
    public final int viewHeight;

    public MappingRect(float x, float y, float width, float height, Bitmap bitmap, int viewWidth, int viewHeight) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }
}
