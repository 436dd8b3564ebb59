package live.bean;

import android.graphics.Bitmap;

/**
 * An image (e.g. lyrics) mapped onto the video: its rectangle in video pixels, the size of the
 * view it was drawn from, and the bitmap.
 */
public class MappingBean {
    public int x;
    public int y;
    public int width;
    public int height;
    /** Width of the source view, in screen pixels. */
    public int mappingType;
    /** Height of the source view, in screen pixels. */
    public int mappingFlags;
    public Bitmap mappingData;
    /** Size of the picture as drawn on the video, set by the recorder service before mapping. */
    public int drawWidth;
    public int drawHeight;

    public MappingBean(int x, int y, int width, int height, int viewWidth, int viewHeight, Bitmap data) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.mappingType = viewWidth;
        this.mappingFlags = viewHeight;
        this.mappingData = data;
    }
}
