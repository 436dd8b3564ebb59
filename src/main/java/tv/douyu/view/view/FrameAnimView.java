/*
 * Plays a frame-by-frame animation on a translucent SurfaceView placed above the window, taking
 * frames either from image file paths decoded one by one or from a FrameFactory. A start call
 * resets the playback state in the inner callback object and queues its drawing loop on a
 * one-thread pool. The loop draws a frame, waits out the rest of the frame time on a monitor, and
 * posts start and end events to the view's UI handler. Drawn bitmaps go into a static list of weak
 * references, shared by every instance, which a low-priority static worker recycles at the end of
 * each pass.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FrameAnimView extends SurfaceView implements IFrameAnim {

    private SurfaceHolder surfaceHolder;
    private SurfaceCallBack surfaceCallBack;
    /**
     * Target gap in milliseconds between the starts of two frames; the loop subtracts drawing time
     * from it (see the wait in animRunnable).
     */
    private int frameTime = 100;
    /**
     * Extra passes after the first: 0 plays once, n > 0 plays n + 1 passes, and a negative value
     * loops until stopped. It is copied into repeatLeft only when a run starts.
     */
    private int reapeatCount = 0;
    /**
     * Written both by the caller's thread in start() and stop() and by the animation thread when
     * the last frame is drawn.
     */
    private boolean running = true;
    private List<String> framePaths;
    private OnFrameAnimListener frameAnimListener = null;

    private final int STATE_IDLE = 0x00;
    private final int STATE_STOPPED = 0x01;
    private final int STATE_STARTING = 0x02;
    private final int STATE_PLAYING = 0x03;
    /**
     * Set to STARTING by start(), to PLAYING once the loop has posted onAnimStart, and to STOPPED
     * when the loop sees running cleared.
     */
    private int state = STATE_IDLE;

    /**
     * Core size 0, maximum 1 and an unbounded queue keep at most one drawing loop running; later
     * submitted loops wait in the queue.
     */
    ExecutorService threadPool;

    private FrameFactory frameFactory = null;

    /**
     * drawFrame adds each drawn bitmap and recycleTask drains the list, both under this list's
     * monitor.
     */
    private static ArrayList<WeakReference<Bitmap>> recycleBitmaps = new ArrayList<WeakReference<Bitmap>>();
    /**
     * Created by the first view initialised and reused by all later ones; it has one thread, so
     * recycle tasks run in submission order.
     */
    private static ThreadPoolExecutor recycleExecutor;
    private boolean transparent = true;

    @RequiresApi(api = 21)
    public FrameAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public FrameAnimView(Context context) {
        super(context);
        init(context);
    }

    public FrameAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrameAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        surfaceHolder = getHolder();
        surfaceCallBack = new SurfaceCallBack();
        // A translucent format plus z-order on top lets cleared pixels show what lies beneath the
        // surface.
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        surfaceHolder.addCallback(surfaceCallBack);
        threadPool = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        if (recycleExecutor == null) {
            recycleExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
            recycleExecutor.setThreadFactory(new RecycleThreadFactory());
        }
    }

    @Override
    public void startAnimation(final List<String> paths) {
        // Fewer than two paths start nothing. The list is copied so that stop() can clear it
        // without touching the caller's list, and frameFactory is reset so that drawFrame decodes
        // files.
        if (paths != null) {
            if (paths.size() > 1) {
                frameFactory = null;
                this.framePaths = new ArrayList<String>(paths);
                surfaceCallBack.start();
            }
        }
    }

    @Override
    public void setTransparent(boolean keep) {
        this.transparent = keep;
    }

    @Override
    public void startAnimation(FrameFactory factory) {
        // A factory that reports no frames is stored but not started.
        if (factory != null) {
            this.frameFactory = factory;
            if (factory.getFrameCount() > 0) {
                surfaceCallBack.start();
            }
        }

    }

    @Override
    public void setOnFrameAnimListener(OnFrameAnimListener listener) {
        this.frameAnimListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Holds the per-run playback state and the drawing loop; lock guards frame-index changes made
     * by the loop and by stop().
     */
    private class SurfaceCallBack implements SurfaceHolder.Callback {

        private int frameIndex = 0;
        private Rect destRect = new Rect();
        private Canvas canvas;
        private Bitmap frameBitmap;
        private byte[] lock = new byte[0];
        private int repeatLeft = 0;

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Frames are stretched to fill the whole surface; until this runs, destRect is the
            // empty rectangle 0,0,0,0.
            destRect.set(0, 0, width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

        /**
         * Builds or decodes frame frameIndex, clears the locked canvas and draws the bitmap into
         * destRect. Even when decoding throws, the finally block still posts any locked canvas,
         * queues the bitmap for recycling and advances the index.
         */
        private void drawFrame(List<String> paths) {
            try {
                if (frameFactory != null) {
                    frameBitmap = frameFactory.createFrame(frameIndex);
                } else {
                    // A file that fails to decode yields null, so only a cleared frame is shown
                    // for that index.
                    frameBitmap = BitmapFactory.decodeFile(paths.get(frameIndex));
                }

                canvas = surfaceHolder.lockCanvas(destRect);
                if (canvas == null)
                    return;
                // CLEAR mode wipes the previous frame so that transparent areas of the new bitmap
                // do not show it.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (frameBitmap != null)
                    canvas.drawBitmap(frameBitmap, null, destRect, null);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            } finally {
                if (canvas != null && surfaceHolder != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        // ignore failures to post the frame
                    }
                }

                if (frameBitmap != null) {
                    synchronized (recycleBitmaps) {
                        // Only a weak reference is kept; a bitmap that has already been collected
                        // is skipped by recycleTask.
                        recycleBitmaps.add(new WeakReference<Bitmap>(frameBitmap));
                    }
                }
                frameIndex++;
                int frameCount;
                if (frameFactory != null)
                    frameCount = frameFactory.getFrameCount();
                else
                    frameCount = framePaths.size();
                // End of a pass. Example with reapeatCount 2: repeatLeft goes from 2 to 1 after
                // pass one and to 0 after pass two, and the third pass ends playback, for 3 passes
                // in all.
                if (frameIndex >= frameCount) {
                    if (repeatLeft == 0) {
                        running = false;
                        if (transparent) {
                            clearCanvas();
                        }
                    } else if (repeatLeft > 0) {
                        frameIndex = 0;
                        repeatLeft--;
                    } else if (repeatLeft < 0) {
                        frameIndex = 0;
                    }
                    // Recycles the bitmaps queued so far on the recycle thread; this runs at the
                    // end of every pass, including passes of an endless loop.
                    recycleExecutor.execute(recycleTask);

                }
            }


        }

        /**
         * Posts one fully cleared frame so the surface shows nothing after the last frame when
         * transparent is set.
         */
        private void clearCanvas() {
            try {
                if (surfaceHolder != null) {
                    canvas = surfaceHolder.lockCanvas(destRect);
                    if (canvas != null) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each iteration holds lock while it handles a pending start, draws, waits and handles a
         * stop. lock.wait releases the monitor, so stop() called from another thread can enter
         * during the pause.
         */
        Runnable animRunnable = new Runnable() {
            @Override
            public void run() {
                while (running) {
                    synchronized (lock) {
                        if (state == STATE_STARTING) {
                            // Listener events go through the view's handler to reach the UI
                            // thread; while the view is detached, getHandler() returns null and
                            // the event is dropped.
                            if (getHandler() != null) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (frameAnimListener != null) {
                                            frameAnimListener.onAnimStart();
                                        }
                                    }
                                });
                            }
                            state = STATE_PLAYING;
                            running = true;
                        }
                        long startTime = System.currentTimeMillis();
                        if (running && state == STATE_PLAYING) {
                            drawFrame(framePaths);
                        }

                        try {
                            // Waits out the rest of the frame time, with a 10 ms floor. Example:
                            // with frameTime 100, a 30 ms draw waits 70 ms and a 120 ms draw waits
                            // 10 ms.
                            long waitTime = frameTime - (System.currentTimeMillis() - startTime);
                            lock.wait(waitTime > 0 ? waitTime : 10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Reached both after the final pass and after stopAnimation(). stop()
                        // resets the index and clears the path list, onAnimEnd is posted once, and
                        // the while check then ends the loop.
                        if (!running && state == STATE_PLAYING) {
                            state = STATE_STOPPED;
                            stop();
                            if (getHandler() != null) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (frameAnimListener != null) {
                                            frameAnimListener.onAnimEnd();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        };

        /**
         * Called by both public startAnimation methods; the repeat count is read here, so calling
         * setRepeat afterwards does not change the current run.
         */
        private void start() {
            running = true;
            state = STATE_STARTING;
            repeatLeft = reapeatCount;
            threadPool.execute(animRunnable);
        }

        /**
         * Clears running first, then takes the monitor so that the index and the path list are not
         * reset while a frame is being drawn.
         */
        private void stop() {
            running = false;
            synchronized (lock) {
                frameIndex = 0;
                if (framePaths != null)
                    framePaths.clear();
            }
        }
    };

    @Override
    public void setRepeat(int repeat) {
        this.reapeatCount = repeat;
    }

    @Override
    public void setFrameTime(int framTime) {
        this.frameTime = framTime;
    }

    @Override
    public void stopAnimation() {
        surfaceCallBack.stop();
    }

    /**
     * Builds non-daemon threads at priority 2, below the default of 5, in the security manager's
     * or the caller's thread group. Names combine a per-factory pool number with a per-thread
     * count.
     */
    private static class RecycleThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        RecycleThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "pool-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != 2) {
                t.setPriority(2);
            }
            return t;
        }
    }

    @Override
    public void doComand(Message msg) {

    }

    /**
     * Empties recycleBitmaps from the front under its monitor, recycling each bitmap that is still
     * reachable and not yet recycled.
     */
    private Runnable recycleTask = new Runnable() {
        @Override
        public void run() {
            synchronized (recycleBitmaps) {
                while (recycleBitmaps.size() > 0) {
                    WeakReference<Bitmap> reference = recycleBitmaps.remove(0);
                    if (reference != null) {
                        Bitmap bmp = reference.get();
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                }
            }
        }
    };

}
