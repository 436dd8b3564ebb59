/*
 * Draws a wave image whose visible part is a vertical band that sweeps across the view, driven by
 * a background thread. initSize must be called first: until then onDraw draws nothing, and
 * initSize also fixes the sweep direction. setRotation starts one worker that steps the shared
 * volatile offset, a percentage of the width, and posts an invalidate after each step. On the UI
 * thread, onDraw draws the wave, mirrored for RIGHT, and masks it with a rectangle built from the
 * current offset. The isIdle flag keeps at most one sweep running: it is cleared when a sweep
 * starts and set again when the worker's loop ends.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Message;
import android.widget.ImageView;

import cn.com.dalsano.zalrivik.norvarex.controller.HandlerMessageController;
import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;
import cn.com.dalsano.zalrivik.norvarex.theme.LiveTheme;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.keep.LiveOsManager;

/**
 * wave control
 *
 */
public class WaveLine extends ImageView {
    private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint paint;
    /**
     * Measured in percent of the width; sweeps run between -20 and 100, where the 20-percent-wide
     * band has zero width at both ends.
     */
    private volatile float offset = 100;// Wave horizontal offset
    private Thread thread;// To refresh the wave thread
    private LiveTheme.ANIMATION_DIRECTION direction;
    private int width = 0;// Define the size of the animation
    private int height = 0;
    private boolean initialized = false; // Whether to initialize the completion
    private Bitmap bitmap;// Mask for the moving band
    int imgId = 0;
    private HandlerMessageController messageController;

    /**
     * Volatile because the worker thread sets it back to true while setRotation reads it under the
     * lock.
     */
    private volatile boolean isIdle = true; // Whether it is idle status

    private Context context;

    public WaveLine(Context context) {
        super(context);
        this.context = context;
        imgId = NorvarexResourceUtil.getImageId(this.context, "norvarex_live_wave");
        initHandler();
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void initSize(int width, int height, LiveTheme.ANIMATION_DIRECTION mDirection) {
        this.width = width;
        this.height = height;
        initialized = true;
        this.direction = mDirection;
    }

    private void initHandler() {
        messageController = new HandlerMessageController();
        messageController.setMessageListener(new HandleMessageListener() {

            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case 555:
                        invalidate();
                        break;
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (initialized) {
            // View as base layer
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(imgId);
            Bitmap bitmapTemp = null;
            // For RIGHT the wave is mirrored with a -1 x-scale, which creates a new bitmap on
            // every frame; LEFT uses the resource bitmap as it is.
            if (direction == LiveTheme.ANIMATION_DIRECTION.RIGHT) {
                Bitmap bitmap = drawable.getBitmap();
                Matrix matrix = new Matrix();
                matrix.preScale(-1, 1);
                bitmapTemp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            } else if (direction == LiveTheme.ANIMATION_DIRECTION.LEFT) {
                bitmapTemp = drawable.getBitmap();
            }
            Drawable mDrawable = new BitmapDrawable(bitmapTemp);
            if (mDrawable != null && !(mDrawable instanceof NinePatchDrawable)) {
                initPaint();

                // Create a new layer based on the width and height of the View,
                // and basically save the state behind if necessary to restore
                //  state. So when restoring, the count restored with the return
                // value to restore
                int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                // Draws the top border
                mDrawable.setBounds(0, 0, width, height);
                // The wave becomes the layer's destination pixels. The mask drawn next with the
                // DST_IN paint keeps them only where the mask rectangle is opaque, so everything
                // outside the band is erased in the layer before it is merged back.
                mDrawable.draw(canvas);

                // Animation layer
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = createRectBitmap(width, height);
                } else {
                    // A fresh mask is built every frame because the offset changes between frames;
                    // the previous one is recycled first to free its pixel memory.
                    bitmap.recycle();
                    bitmap = createRectBitmap(width, height);
                }

                // Draws an animation to the specified Bitmap
                canvas.drawBitmap(bitmap, 0, 0, paint);
                // Merging the off-screen layer back puts the masked band onto the view; sc returns
                // the canvas to its state before saveLayer.
                canvas.restoreToCount(sc);
            }
        }
    }

    private void initPaint() {
        if (paint == null) {
            paint = new Paint();// Canvas mask for the pencil
            paint.setFilterBitmap(false);
            paint.setAntiAlias(true);
            paint.setXfermode(xfermode);// Keeps only the part of the layer under the mask
        }
    }

    /**
     * Builds the mask: an opaque rectangle 20 percent of the width wide, starting at offset
     * percent and clipped to the view's edges. With width 200, offset 40 gives 80..120, offset -10
     * gives 0..20, offset 90 gives 180..200, and at -20 or 100 the band has zero width.
     */
    public Bitmap createRectBitmap(int width, int height) {
        // Generated glow bar background bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);// Bitmap is loaded into the Canvas
        // A default Paint fills opaque black; only its alpha matters to the DST_IN mask.
        Paint paint = new Paint();
        RectF rectF = null;
        if (offset < 0) {
            rectF = new RectF(0, 0, (offset + 20) / 100 * width, height);
        } else if (offset > 80) {
            rectF = new RectF((offset) / 100 * width, 0, width, height);
        } else {
            rectF = new RectF(offset / 100 * width, 0, (offset + 20) / 100 * width, height);
        }
        canvas.drawRect(rectF, paint);
        return bitmap;
    }

    public synchronized void setRotation() {
        // Ignored while a sweep is running, so repeated calls neither start extra workers nor
        // reset the offset midway.
        if (isIdle) {
            isIdle = false;
            // Each sweep starts with the band at zero width on the side it enters from: -20 for
            // rightward, 100 for leftward.
            if (direction == LiveTheme.ANIMATION_DIRECTION.RIGHT) {
                offset = -20;
            } else if (direction == LiveTheme.ANIMATION_DIRECTION.LEFT) {
                offset = 100;
            }
            thread = new Thread(new MyThread());
            thread.start();
        }

    }


    /**
     * Moves the wave offset across the view
     *
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            // Each step moves the band 0.1 percent and sleeps at least 1 ms, so the 120-point
            // sweep takes about 1200 steps, a little over 1.2 s at the least. A direction other
            // than RIGHT or LEFT runs no loop and marks the view idle at once.
            if (direction == LiveTheme.ANIMATION_DIRECTION.RIGHT) {
                while (offset < 100) {
                    try {
                        Thread.currentThread().sleep(1);
                        offset = (float) (offset + 0.1);
                        postInvalidate();
                    } catch (InterruptedException e) {
                        // An interrupt is reported and the loop goes on, so it does not end the
                        // sweep.
                        LiveOsManager.sLivePlatform.getReport().report(e);
                    }
                }
            } else if (direction == LiveTheme.ANIMATION_DIRECTION.LEFT) {
                while (offset > -20) {
                    try {
                        Thread.currentThread().sleep(1);
                        offset = (float) (offset - 0.1);
                        postInvalidate();
                    } catch (InterruptedException e) {
                        LiveOsManager.sLivePlatform.getReport().report(e);
                    }
                }
            }
            // Reset only after the loop ends, which lets the next setRotation start a new sweep.
            isIdle = true;
        }
    }
}
