/*
 * Plays a frame sequence by loading each bitmap on a dedicated HandlerThread and drawing it onto
 * the texture surface, so the UI thread does no decoding. Each start first stops any earlier run,
 * then creates a new thread and posts a runnable that reschedules itself and counts frames and
 * passes. The volatile running flag lets other threads stop that runnable. At the natural end the
 * draw thread hands over to the main handler, which quits the thread and calls onAnimEnd only if
 * that thread is still the current one.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.List;

/**
 * A TextureView that plays a frame sequence (image files or a FrameFactory) on its own thread:
 * one frame every frame time; after the first pass the sequence is played repeat more times
 * (-1: forever). With transparent (the default) the view is cleared after the last frame.
 */
public class FrameAnimTextureView extends TextureView implements IFrameAnim {
    /**
     * finish uses it to move the thread shutdown and the onAnimEnd callback from the draw thread
     * to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread drawThread;
    private Handler drawHandler;
    private OnFrameAnimListener listener;
    private List<String> paths;
    private FrameFactory factory;
    /**
     * Passes played after the first one. 0 plays once, 2 plays three times, and any negative value
     * loops until stopped.
     */
    private int repeat = 0;
    private boolean clearAtEnd = true;
    private int frameTime = 100;
    /**
     * Written by start, stopAnimation and finish and read by the draw runnable on another thread;
     * volatile makes a stop visible at the next frame.
     */
    private volatile boolean running;

    public FrameAnimTextureView(Context context) {
        super(context);
        // A non-opaque texture lets the cleared, transparent pixels show what lies behind the
        // view.
        setOpaque(false);
    }

    public FrameAnimTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
    }

    @Override
    public void startAnimation(List<String> paths) {
        this.paths = paths;
        this.factory = null;
        start();
    }

    @Override
    public void startAnimation(FrameFactory factory) {
        this.factory = factory;
        this.paths = null;
        start();
    }

    private int frameCount() {
        if (factory != null) {
            return factory.getFrameCount();
        }
        return paths == null ? 0 : paths.size();
    }

    private Bitmap frame(int index) {
        // A factory takes priority over paths. decodeFile can return null for an unreadable file;
        // drawFrame then skips that frame while the timing goes on.
        return factory != null ? factory.createFrame(index) : BitmapFactory.decodeFile(paths.get(index));
    }

    private void start() {
        // Sets running false and quits any old thread before a new one is created.
        stopAnimation();
        // With no frames nothing starts, and the listener hears neither start nor end.
        if (frameCount() == 0) {
            return;
        }
        running = true;
        drawThread = new HandlerThread("FrameAnimTextureView");
        drawThread.start();
        drawHandler = new Handler(drawThread.getLooper());
        if (listener != null) {
            listener.onAnimStart();
        }
        // Kept in a local so the runnable goes on posting to its own thread's handler even after
        // the drawHandler field is cleared or replaced.
        final Handler handler = drawHandler;
        handler.post(new Runnable() {
            int index = 0;
            int played = 0;

            @Override
            public void run() {
                if (!running) {
                    return;
                }
                drawFrame(frame(index));
                index++;
                if (index >= frameCount()) {
                    index = 0;
                    played++;
                    // Example with repeat 1 and 3 frames: after frames 0, 1 and 2, played becomes
                    // 1, which is not > 1, so a second pass runs. After it played is 2 and the run
                    // ends, with 6 frames drawn. A negative repeat skips this test.
                    if (repeat >= 0 && played > repeat) {
                        if (clearAtEnd) {
                            clearCanvas();
                        }
                        finish();
                        return;
                    }
                }
                // The delay counts from the end of this frame's work, so loading and drawing time
                // add to each interval.
                handler.postDelayed(this, frameTime);
            }
        });
    }

    private void drawFrame(Bitmap bitmap) {
        if (bitmap == null || !isAvailable()) {
            return;
        }
        Canvas canvas = lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // CLEAR wipes the previous frame first, so transparent parts of the new frame do not
            // show the old one.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // A null source rect and the view's bounds as target scale the whole bitmap to fill
            // the view, without keeping its aspect ratio.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        } finally {
            unlockCanvasAndPost(canvas);
        }
    }

    private void clearCanvas() {
        if (!isAvailable()) {
            return;
        }
        Canvas canvas = lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            unlockCanvasAndPost(canvas);
        }
    }

    private void finish() {
        running = false;
        final Thread thread = Thread.currentThread();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A finish from a thread that a newer start has replaced, or that was already
                // stopped, is ignored. The end of an old run therefore neither sends onAnimEnd nor
                // quits the current thread.
                if (drawThread != thread) {
                    return;
                }
                quitThread();
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
    }

    private void quitThread() {
        if (drawThread != null) {
            // quit drops the messages still queued, so a pending frame does not run; drawHandler
            // is cleared together with the thread.
            drawThread.quit();
            drawThread = null;
            drawHandler = null;
        }
    }

    @Override
    public void stopAnimation() {
        running = false;
        quitThread();
    }

    @Override
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    @Override
    public void setFrameTime(int frameTime) {
        this.frameTime = frameTime;
    }

    @Override
    public void setTransparent(boolean transparent) {
        this.clearAtEnd = transparent;
    }

    @Override
    public void setOnFrameAnimListener(OnFrameAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void doComand(android.os.Message msg) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching ends the draw thread. As with stopAnimation, the listener gets no onAnimEnd
        // for this stop.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
