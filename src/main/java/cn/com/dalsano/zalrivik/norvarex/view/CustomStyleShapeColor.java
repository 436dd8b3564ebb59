/*
 * ImageView that tints a shape image. setImage with a shape and a color decodes the resource,
 * builds a mask bitmap, copies the mask onto a new bitmap and displays it. In the mask every
 * transparent source pixel stays transparent, and every other pixel is the requested color ANDed
 * with the source pixel. composeBitmap reads the maskBitmap that applyColor writes, so the two
 * must run in that order. All working bitmaps are kept in fields and use ARGB_4444.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class CustomStyleShapeColor extends ImageView {
    private static final String LOG_TAG = "";
    private Context mContext;
    private Bitmap sourceBitmap;
    private Bitmap cacheBitmap;
    private Bitmap maskBitmap;
    private Bitmap composedBitmap;


    public CustomStyleShapeColor(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomStyleShapeColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomStyleShapeColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Shows the resource as is, with no tinting, and leaves the working bitmaps untouched.
     */
    public void setImage(int sourceResId){
        setImageResource(sourceResId);
    }

    /**
     * work: set the mark you want
     *
     * @param shapeResId shape resource id. example: the resource of rectangle.
     * @param colorValue color reference.
     */
    public void setImage(int shapeResId, String colorValue) {
        // 根据shape图片得到源图
        sourceBitmap = BitmapFactory.decodeResource(mContext.getResources(), shapeResId, null);

        // 根据颜色值舍弃shape图片，并制作成新Bitmap
        applyColor(colorValue);

        // 合成图片
        composeBitmap();
    }

    /**
     * work: 1 换成所需颜色。
     * 2 利用操作"位与"消除背景
     */
    private void applyColor(String colorValue) {
        // When decoding gives no bitmap, no mask is built. composeBitmap then also returns early,
        // so the view keeps its previous image.
        if (sourceBitmap == null) {
            return;
        }
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // Both working bitmaps are reused across calls and are recreated whenever the source
        // size changes.
        if (cacheBitmap == null || cacheBitmap.isRecycled()
                || cacheBitmap.getWidth() != width || cacheBitmap.getHeight() != height) {
            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        }
        if (maskBitmap == null || maskBitmap.isRecycled()
                || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        }

        // 转化后的颜色值
        int[] cacheColors = new int[width * height];
        // 源图的所有像素值
        int[] sourceColos = new int[width * height];
        // 读取缓存图的像素
        cacheBitmap.getPixels(cacheColors, 0, width, 0, 0, width, height);
        // 读取源图的像素
        sourceBitmap.getPixels(sourceColos, 0, width, 0, 0, width, height);


        // 给转化后像素点注入所需色
        for (int k = 0; k < sourceColos.length; k++) {
            // Every pixel gets the same parsed color; a string Color.parseColor cannot read makes
            // it throw IllegalArgumentException out of setImage.
            cacheColors[k] = Color.parseColor(colorValue);
        }
        // 给所需色赋予透明度
        for (int k = 0; k < sourceColos.length; k++) {
            // 背景皆为透明区域，因此遇到透明像素，直接将新Bitmap中对应像素区域设置成透明
            if (sourceColos[k] == Color.TRANSPARENT) {

                // 设置为透明
                cacheColors[k] = Color.TRANSPARENT;
            } else {
                // 对于其他区域，按位与方式赋予透明度
                cacheColors[k] = cacheColors[k] & sourceColos[k];
            }
        }
        // Each opaque pixel is the color ANDed with the source pixel. A half-transparent white
        // source 0x80FFFFFF and red 0xFFFF0000 give 0x80FF0000, so the source alpha combines with
        // the color's channels. ARGB_4444 then keeps only 4 bits per channel.
        maskBitmap.setPixels(cacheColors, 0, width, 0, 0, width, height);

    }

    /**
     * work: 合成图片
     *
     */
    private void composeBitmap(){
        // Guards against composing when the shape failed to decode, since the new bitmap's size
        // comes from the source.
        if(sourceBitmap == null){
            Log.e(LOG_TAG, "compose ERROR: sourceBitmap is not valuable");
            return;
        }
         // A new composed bitmap is allocated on every call, unlike the cache and mask bitmaps,
         // which are reused.
         composedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        if(composedBitmap == null || composedBitmap.isRecycled()){
            Log.e(LOG_TAG, "compose ERROR: composedBitmap is not valuable");
            return;
        }
        if(maskBitmap == null || maskBitmap.isRecycled()){
            Log.e(LOG_TAG, "compose ERROR: resultBitmap is not valuable");
            return;
        }
        Canvas composeCanvas = new Canvas(composedBitmap);
        // With a null paint the mask pixels are drawn onto the fresh transparent bitmap as they
        // are.
        composeCanvas.drawBitmap(maskBitmap,0,0,null);
        composeCanvas.save(Canvas.ALL_SAVE_FLAG);
        // restore directly after save undoes nothing, because the mask is already drawn into
        // composedBitmap.
        composeCanvas.restore();
        this.setImageBitmap(composedBitmap);
    }
}
