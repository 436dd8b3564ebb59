/*
 * Feeds a video encoder from a private capture surface. A dedicated looper thread owns an EGL
 * context that draws onto the encoder's own input surface. It also owns a SurfaceTexture whose
 * Surface is handed to frame producers. Each new frame, or a self-rescheduled timer tick, posts
 * MSG_FRAME. drawFrame then latches the image and runs it through the OES transform, region
 * overlay, watermark and output filters before swapping it into the encoder. Public setters only
 * store values or post messages, so all GL work stays on that thread. The required order is
 * prepareProcessor (which posts init), then getInputSurface and startRecording, and finally
 * release2, which queues teardown ahead of quitting the loop.
 */
package live.common.controller.video;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

import live.DYLog;
import live.bean.MappingRect;
import live.bean.WatermarkBean;
import live.common.configuration.VideoConfiguration;
import live.common.encoder.video.VideoSurfaceEncoder;
import live.gles.filter.OesTransformFilter;
import live.gles.filter.OutputFilter;
import live.gles.filter.RegionOverlayFilter;
import live.gles.filter.WatermarkFilter;
import live.gles.utils.EglCore;
import live.gles.utils.GlUtils;

public class TextureScreenProcessor extends VideoSurfaceEncoder implements Runnable {
    private static final String TAG5 = "TextureScreenProcessor";
    /**
     * Set by run() on the encoder thread and cleared there or by release2, and read from caller
     * threads; it is null before the thread starts and after shutdown, so every sender checks it
     * first.
     */
    private volatile EncoderHandler handler;
    private boolean threadRunning;
    /**
     * Becomes true under lock3 only once run() has built the handler; prepareProcessor waits on
     * lock3 until it sees this.
     */
    private boolean ready;
    /**
     * Written on the encoder thread by handleStart/handleStop and read by isRecording from any
     * thread, hence volatile.
     */
    private volatile boolean recording = false;
    private Object lock3 = new Object();

    /**
     * Message codes dispatched by EncoderHandler; the two STATE_ values below are never used as
     * message codes, only as arg1 of MSG_SET_STATE and as values of state2.
     */
    private static final int MSG_FRAME = 0;
    private static final int MSG_START_RECORDING = 1;
    private static final int MSG_STOP_RECORDING = 2;
    private static final int MSG_INIT = 3;
    private static final int MSG_QUIT = 4;
    private static final int MSG_SET_STATE = 5;
    /**
     * Starts at 0, which is neither STATE_PAUSED nor STATE_RECORDING, so drawFrame takes the
     * normal filter path until a pause is set.
     */
    private int state2;
    private static final int STATE_PAUSED = 6;
    private static final int STATE_RECORDING = 7;
    private static final int MSG_SET_BITMAP = 8;
    private static final int MSG_RELEASE = 9;
    private static final int MSG_SET_WATERMARK = 10;
    private static final int MSG_SET_OVERLAY = 11;
    private static final int MSG_CLEAR_OVERLAY = 12;

    private EglCore eglCore;        // 这是个正儿八经的OpenGLES的环境
    /**
     * textureId names the external OES texture behind surfaceTexture; overlayTexture is the
     * flipped still image for the paused state, with -1 meaning none is loaded.
     */
    private int textureId, overlayTexture = -1;
    private SurfaceTexture surfaceTexture; // SurfaceTexture 在这里面
    private OesTransformFilter oesFilter;
    private OutputFilter outputFilter;
    private WatermarkFilter watermarkFilter;
    private RegionOverlayFilter overlayFilter;
    /**
     * Kept so initGl can reapply them after the filters are rebuilt; they are set from caller
     * threads and read on the encoder thread.
     */
    private WatermarkBean watermark;
    private MappingRect overlay;


    // getInputSurface() blocks on this latch until setupSurface() has created the input surface
    private CountDownLatch surfaceLatch = new CountDownLatch(1);
    /**
     * The producer-facing surface returned by getInputSurface; it is distinct from the codec
     * surface that eglCore renders into.
     */
    private Surface inputSurface2;

    public TextureScreenProcessor(VideoConfiguration config) {
        super(config);
    }

    /**
     * Returns the code from super.prepare when it is nonzero (or -1 if it throws), -1 if the
     * encoder thread is already running, and otherwise 0. It blocks until run() has created the
     * handler, then queues GL setup.
     */
    public synchronized int prepareProcessor() {
        int ret = -1;
        try {
            ret = super.prepare();
            if (ret != 0) {
                return ret;
            }
        } catch (Exception e) {
            return ret;
        }
        synchronized (lock3) {
            // threadRunning is only cleared by run() after the looper quits, so a second call
            // before MSG_QUIT has been processed is refused.
            if (threadRunning) {
                Log.w(TAG5, "Encoder thread already running");
                return -1;
            }
            threadRunning = true;
            new Thread(this, "TextureScreenProcessor").start();
            // The flag is rechecked in a loop under the same lock, so a notify that arrives before
            // wait, or a spurious wakeup, cannot leave this call stuck or returning too early.
            while (!ready) {
                try {
                    lock3.wait();
                } catch (InterruptedException ie) { /* not expected */ }
            }
        }
        if(handler != null)
            handler.sendMessage(handler.obtainMessage(MSG_INIT));
        return ret;
    }


    /**
     * Releases the codec first and then queues MSG_RELEASE before MSG_QUIT; the looper handles
     * them in order, so GL objects are destroyed on their own thread before the loop ends.
     */
    public void release2() {
        DYLog.debug(TAG5, "[release]");
        try {
            super.release();
        } catch (Exception e) {
        }

        if (handler != null) {
            if (handler.hasMessages(MSG_FRAME)) {
                // removeMessages by code alone drops both untagged frame events and the frameToken
                // timer ticks, so no draw runs between the codec release and the filter teardown.
                handler.removeMessages(MSG_FRAME);
            }
            handler.sendMessage(handler.obtainMessage(MSG_RELEASE));

            handler.sendMessage(handler.obtainMessage(MSG_QUIT));
            // Clearing the field stops this class from posting further messages; the looper thread
            // clears its own reference when it exits.
            handler = null;
        }
    }

    @Override
    public Surface getInputSurface() {
        DYLog.debug(TAG5, "getInputSurface enter");
        try {
            surfaceLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return inputSurface2;
    }

    public synchronized boolean startRecording() {
        // state2 is set here on the caller thread, so a pause left over from before is cleared
        // before the start message is handled.
        state2 = STATE_RECORDING;
        if(handler != null)
            handler.sendMessage(handler.obtainMessage(MSG_START_RECORDING, null));
        // Returns true whether or not a handler existed or the codec started; isRecording reflects
        // the real outcome once handleStart has run.
        return true;
    }

    public synchronized boolean stopRecording() {
        if (handler != null) {
            // Pending draws are dropped before the stop is queued; the frame listener can still
            // post new frames, and the encoder's offer is then reached with the codec no longer
            // started.
            if (handler.hasMessages(MSG_FRAME)) {
                handler.removeMessages(MSG_FRAME);
            }
            handler.sendMessage(handler.obtainMessage(MSG_STOP_RECORDING));
        }
        return true;
    }

    public synchronized void setOverlayBitmap(Bitmap getbitmap) {
        synchronized (lock3) {
            if (threadRunning && handler != null)
                handler.sendMessage(handler.obtainMessage(MSG_SET_BITMAP, getbitmap));
        }
    }

    public synchronized void setPaused(boolean paused) {
        synchronized (lock3) {
            if (threadRunning && handler != null) {
                if (paused) {
                    // The pause flag is applied later on the encoder thread through setState, so
                    // isPaused can report the old value until that message is handled.
                    handler.sendMessage(handler.obtainMessage(MSG_SET_STATE, STATE_PAUSED, 0, null));
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_SET_STATE, STATE_RECORDING, 0, null));
                }
            } else {
                DYLog.warn(TAG5, "invalid status");
            }
        }
    }

    public synchronized boolean isPaused() {
        synchronized (lock3) {
            return state2 == STATE_PAUSED;
        }
    }

    public void setState(int newState) {
        state2 = newState;
    }


    private Object frameToken = new Object();

    /**
     * Runs only on the encoder thread. It clears the target and latches the newest producer image,
     * then reschedules itself, and renders only when enough time has passed since the last
     * rendered frame.
     */
    public void drawFrame() {
        try {
            eglCore.makeCurrent();
            GLES20.glClearColor(0,0,0,0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);
            surfaceTexture.updateTexImage();

            //现用帧率推算发送时机
            float spf = 1000f / configuration.getFps() - 8;
            synchronized (lock3) {
                if (threadRunning && handler != null) {
                    // Each draw replaces the pending timer tick, so at most one tick waits at a
                    // time. Ticks keep frames flowing to the encoder when the producer stops
                    // sending. Only frameToken messages are removed, so untagged frame events
                    // queued by the listener survive.
                    if (handler.hasMessages(MSG_FRAME, frameToken)) {
                        handler.removeMessages(MSG_FRAME, frameToken);
                    }
                    // The cast binds before the multiply: at 30 fps (long)25.3 = 25, giving a 50
                    // ms delay.
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_FRAME, frameToken), (long)spf * 2);
                }
            }

            //频率控制
            if (lastFrameTime == 0 || System.currentTimeMillis() - lastFrameTime > spf) {
                lastFrameTime = System.currentTimeMillis();

                try {
                    // Called with no data and eof false, so it only lets the encoder's offer run
                    // before this frame is rendered; any exception is printed and the draw goes
                    // on.
                    offer(null, 0, 0, false);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

                try {
                    if (outputFilter != null) {
                        // 6 is STATE_PAUSED. While paused with a loaded overlay, the still image
                        // replaces the live frame; paused without a bitmap falls through to the
                        // normal chain.
                        if (6 == state2 && overlayTexture != -1) {
                            // 暂停时，直接把overlay输出
                            outputFilter.process(overlayTexture, null, null);
                        } else {
                            float[] mtx = new float[16];
                            // The matrix belongs to the image latched by updateTexImage above, so
                            // it must be read after that call.
                            surfaceTexture.getTransformMatrix(mtx);

                            oesFilter.setTransformMatrix(mtx);
                            // Converts the external OES texture into an ordinary 2D texture that
                            // the overlay and watermark filters can sample.
                            int fboTexture = oesFilter.process(textureId, null, null);

                            // RegionOverlay: render the overlay region
                            int overlaidTexture = overlayFilter.process(fboTexture, null, null);

                            // WatermarkFilter: render the watermark on top
                            int outTexId = watermarkFilter.process(overlaidTexture, null, null);

                            outputFilter.process(outTexId, null, null);
                        }
                    }

                    if (eglCore != null) {
                        // eglCore wraps the codec's input surface, so swapping buffers is what
                        // delivers the rendered frame to the encoder.
                        eglCore.swapBuffers();
                    }
                } catch(Exception e)   {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            DYLog.infoWithException(TAG5, e);
        }
    }

    /**
     * Runs on the encoder thread from MSG_INIT. It tears down any earlier context, builds a new
     * one on the superclass's input surface and makes it current, because setupSurface and the
     * filter setup need a current context.
     */
    private void initGl() {
        if(eglCore != null) {
            // The overlay texture belongs to the old context, so it is deleted before that context
            // is released.
            releaseOverlayTexture();
            eglCore.release(true);
            eglCore = null;
        }
        eglCore = new EglCore(null, super.getInputSurface());
        eglCore.makeCurrent();
        setupSurface();

        // Release old filters if re-initializing
        if (outputFilter != null) { outputFilter.destroy(); outputFilter = null; }
        if (watermarkFilter != null) { watermarkFilter.destroy(); watermarkFilter = null; }
        if (overlayFilter != null) { overlayFilter.destroy(); overlayFilter = null; }
        if (oesFilter != null) { oesFilter.destroy(); oesFilter = null; }

        outputFilter = new OutputFilter();
        outputFilter.prepare();
        outputFilter.init(0,0,null, configuration);

        watermarkFilter = new WatermarkFilter();
        watermarkFilter.prepare();
        watermarkFilter.init(0, 0, null, configuration);

        overlayFilter = new RegionOverlayFilter();
        overlayFilter.prepare();
        overlayFilter.init(0, 0, null, configuration);

        // Input: OES external texture  output: FBO texture
        oesFilter = new OesTransformFilter();
        oesFilter.prepare();
        oesFilter.init(0, 0, null, configuration);

        // Stored settings are reapplied here so values set before init, or before a re-init, are
        // not lost. Unlike applyWatermark, this path requires the watermark to carry a bitmap.
        if (watermark != null && watermark.bitmap != null && watermarkFilter != null) {
            watermarkFilter.setWatermark(watermark);
        }
        if (overlay != null && overlayFilter != null) {
            overlayFilter.setOverlay(overlay);
        }
    }


    /**
     * Runs on the encoder thread from MSG_RELEASE. Filters and textures go first, then the
     * SurfaceTexture and its Surface, and the EGL context last, so GL deletions happen while it
     * still exists.
     */
    public void releaseFilters() {
        if (outputFilter != null) {
            outputFilter.destroy();
            outputFilter = null;
        }
        if (watermarkFilter != null) {
            watermarkFilter.destroy();
            watermarkFilter = null;
        }
        if (overlayFilter != null) {
            overlayFilter.destroy();
            overlayFilter = null;
        }
        if (oesFilter != null) {
            oesFilter.destroy();
            oesFilter = null;
        }
        releaseOverlayTexture();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (inputSurface2 != null) {
            inputSurface2.release();
            inputSurface2 = null;
        }
        if (eglCore != null) {
            eglCore.release(true);
            eglCore = null;
        }
    }

    private void releaseOverlayTexture() {
        // Called even when overlayTexture is already -1; afterwards -1 tells drawFrame that no
        // paused image exists.
        GlUtils.deleteTexture(overlayTexture);
        overlayTexture = -1;
    }

    private void applyWatermark() {
        // Runs on the encoder thread. If the filters are not built yet nothing happens, and initGl
        // applies the stored value later.
        if (watermarkFilter != null && watermark != null) {
            watermarkFilter.setWatermark(watermark);
        }
    }

    private void applyOverlay() {
        if (overlayFilter != null && overlay != null) {
            overlayFilter.setOverlay(overlay);
        }
    }

    private void clearOverlayFilter() {
        // Clears the region in the live filter; clearOverlay has already nulled the stored rect,
        // so a later re-init does not restore it.
        if (overlayFilter != null) {
            overlayFilter.clearRegion();
        }
    }

    /**
     * Time of the last rendered frame in wall-clock milliseconds; it is only touched on the
     * encoder thread.
     */
    private long lastFrameTime = 0;

    private void handleStop() {
        DYLog.debug(TAG5, "handleStopRecording");
        try {
            // The return code of stop is not checked; recording turns false unless an exception
            // escapes.
            super.stop();
            recording = false;
        } catch (Exception e) {
            DYLog.infoWithException(TAG5, e);
        }
    }

    /**
     * Starts the underlying encoder.
     *
     */
    private void handleStart() {
        DYLog.debug(TAG5, "handleStartRecording, thread is " + Thread.currentThread().getId());
        try {
            // As in handleStop, only an exception keeps recording from changing; a nonzero return
            // code still marks it true.
            super.start2();
            recording = true;
        } catch (Exception e) {
            DYLog.infoWithException(TAG5, e);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    private void loadOverlayTexture(Bitmap getbitmap) {
        // A null bitmap is logged and the previously loaded texture, if any, is kept.
        if (getbitmap == null) {
            DYLog.error(TAG5, "Invalid bitmap");
        } else {
            Matrix matrix = new Matrix();
            // Flips the rows vertically, because GL texture coordinates start at the bottom while
            // bitmap rows start at the top.
            matrix.postScale(1f, -1f);
            getbitmap = Bitmap.createBitmap(getbitmap, 0, 0, getbitmap.getWidth(), getbitmap.getHeight(), matrix, true);
            releaseOverlayTexture();
            overlayTexture = GlUtils.updateTexture(getbitmap, -1, false);
        }
    }

    @Override
    public void run() {
        // Looper.prepare must come before the Handler is built so the handler binds to this
        // thread's queue.
        Looper.prepare();
        synchronized (lock3) {
            // The handler and the ready flag are published under lock3 and notify wakes
            // prepareProcessor.
            handler = new EncoderHandler(this);
            ready = true;
            lock3.notify();
        }
        // Blocks until MSG_QUIT calls quit; everything after runs only once the loop has ended.
        Looper.loop();

        DYLog.debug(TAG5, "Encoder thread exiting");
        synchronized (lock3) {
            // Resetting both flags lets a later prepareProcessor start a fresh thread; leftover
            // messages are dropped with the handler.
            threadRunning = false;
            ready = false;

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    /**
     * Holds the processor weakly, so queued messages do not keep it reachable; once it has been
     * collected, messages are logged and dropped.
     */
    private static class EncoderHandler extends Handler {
        private WeakReference<TextureScreenProcessor> encoderRef;

        public EncoderHandler(TextureScreenProcessor encoder) {
            this.encoderRef = new WeakReference<>(encoder);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            TextureScreenProcessor encoder = this.encoderRef.get();
            if (encoder == null) {
                DYLog.warn(TAG5, "EncoderHandler.handleMessage: encoder is null");
            } else {
                switch (inputMessage.what) {
                    case MSG_FRAME:
                        encoder.drawFrame();
                        break;
                    case MSG_START_RECORDING:
                        encoder.handleStart();
                        break;
                    case MSG_STOP_RECORDING:
                        encoder.handleStop();
                        break;
                    case MSG_INIT:
                        encoder.initGl();
                        break;
                    case MSG_QUIT:
                        Looper looper = null;
                        try {
                            // handleMessage runs on the looper thread, so myLooper is the encoder
                            // loop itself; quit discards any messages still queued behind this
                            // one.
                            looper = Looper.myLooper();
                            looper.quit();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case MSG_SET_STATE:
                        encoder.setState(inputMessage.arg1);
                        break;
                    case MSG_RELEASE:
                        encoder.releaseFilters();
                        break;
                    case MSG_SET_BITMAP:
                        Bitmap getbitmap = (Bitmap) inputMessage.obj;
                        encoder.loadOverlayTexture(getbitmap);
                        break;
                    case MSG_SET_WATERMARK:
                        encoder.applyWatermark();
                        break;
                    case MSG_SET_OVERLAY:
                        encoder.applyOverlay();
                        break;
                    case MSG_CLEAR_OVERLAY:
                        encoder.clearOverlayFilter();
                        break;
                }
            }
        }
    }

    /**
     * Posts an untagged MSG_FRAME for each frame a producer queues; drawFrame's token-specific
     * removal leaves these in place.
     */
    private SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            synchronized (lock3) {
                if (threadRunning && handler != null)
                    handler.sendMessage(handler.obtainMessage(MSG_FRAME, null));
            }
        }
    };

    private void setupSurface() {
        //为SurfaceTexture准备好OES外部纹理
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
        textureId = GlUtils.createOesTexture();

        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (inputSurface2 != null) {
            inputSurface2.release();
        }
        surfaceTexture = new SurfaceTexture(textureId); //把它绑定到SurfaceTexture上
        inputSurface2 = new Surface(surfaceTexture);
        // The latch opens as soon as the Surface exists, which releases callers blocked in
        // getInputSurface; buffer size and listener are set right after.
        surfaceLatch.countDown();

        //往SurfaceTexture上设置发出数据的宽高
        surfaceTexture.setDefaultBufferSize(configuration.getWidth(), configuration.getHeight());
        //当SurfaceTexture中有数据输入，就会调用onFrameAvailable
        surfaceTexture.setOnFrameAvailableListener(frameListener);
    }

    public void setWatermark(WatermarkBean watermarkBean) {
        watermark = watermarkBean;
        // Reads the volatile handler once, so the null check and the send use the same instance
        // even if release2 clears the field meanwhile.
        EncoderHandler h = handler;
        if (configuration != null && h != null) {
            h.sendMessage(h.obtainMessage(MSG_SET_WATERMARK));
        }
    }

    public void setOverlay(MappingRect rect) {
        overlay = rect;
        EncoderHandler h = handler;
        if (configuration != null && h != null) {
            h.sendMessage(h.obtainMessage(MSG_SET_OVERLAY));
        }
    }

    public void clearOverlay() {
        overlay = null;
        // Unlike the setters above, this posts even when configuration is null.
        EncoderHandler h = handler;
        if (h != null) {
            h.sendMessage(h.obtainMessage(MSG_CLEAR_OVERLAY));
        }
    }
}
