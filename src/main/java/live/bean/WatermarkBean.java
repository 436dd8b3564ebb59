package live.bean;

import android.graphics.Bitmap;

/**
 * A bitmap drawn over the encoded video at a pixel rectangle of the output size.
 */
public class WatermarkBean {
    public int x;
    public int y;
    public int width;
    public int height;
    public Bitmap bitmap;

    public WatermarkBean() {
    }

    public WatermarkBean(int x, int y, int width, int height, Bitmap bitmap) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }
}
