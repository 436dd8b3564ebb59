/*
 * Draws frames from a SurfaceTexture through watermark, region-overlay and camera filters into the
 * input surface of its VideoSurfaceEncoder base, on a dedicated looper thread. startRecording
 * starts that thread, waits for its handler, then queues MSG_START. Requests such as frames,
 * orientation, GL context changes, async pause, overlay, watermark, stop and quit become messages,
 * so EGL and filter work runs on that one thread in order. The lock2 monitor guards the ready and
 * recording flags that callers wait on during thread startup and exit. stopRecording queues stop
 * and then quit, and the thread clears its state when its loop ends.
 */
package live.common.controller.video;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

import live.DYLog;
import live.bean.MappingRect;
import live.bean.WatermarkBean;
import live.common.configuration.VideoConfiguration;
import live.common.encoder.video.VideoSurfaceEncoder;
import live.gles.filter.CameraFilter;
import live.gles.filter.RegionOverlayFilter;
import live.gles.filter.WatermarkFilter;
import live.gles.utils.EglCore;

public class TextureCameraProcessor extends VideoSurfaceEncoder implements Runnable{
    private static final String TAG3 = "TextureCameraProcessor";

    /**
     * Message codes dispatched by EncoderHandler; any other code makes it throw.
     */
    private static final int MSG_START=0;
    private static final int MSG_STOP=1;
    private static final int MSG_FRAME=2;
    private static final int MSG_ORIENTATION=3;
    private static final int MSG_CONFIG=4;
    private static final int MSG_PAUSE=5;
    private static final int MSG_QUIT=6;

    private static final int MSG_OVERLAY=7;
    private static final int MSG_WATERMARK=8;
    private static final int MSG_CLEAR_OVERLAY = 9;

    /**
     * Created on the encoder thread in run and set to null when that thread's loop ends, so
     * senders check it for null first.
     */
    private EncoderHandler handler;
    private EncoderConfig encoderConfig;
    /**
     * Besides being set by MSG_ORIENTATION, this value is the starting input that drawFrame hands
     * to the first filter in the chain.
     */
    private int orientation;
    /**
     * Guards ready and recording, and is the monitor that callers wait on while the thread starts
     * or exits.
     */
    private Object lock2 = new Object();
    private EglCore eglCore;
    private CameraFilter cameraFilter;
    /**
     * True from the moment the handler exists until the looper has quit.
     */
    private boolean ready;
    private boolean recording = false;
    /**
     * Read by drawFrame; set directly by setPaused or on the encoder thread by MSG_PAUSE.
     */
    private boolean paused = false;
    private RegionOverlayFilter stickerFilter;
    private WatermarkFilter watermarkFilter;
    private WatermarkBean watermark;
    private MappingRect overlay;

    public boolean isRecording() {
        return recording;
    }

    @Override
    public void run() {
        // Looper.prepare must come first so the handler built next binds to this thread's looper.
        Looper.prepare();
        synchronized(lock2) {
            handler = new EncoderHandler(this);
            ready = true;
            // Wakes startRecording, which waits for ready before it sends MSG_START.
            lock2.notifyAll();
        }
        // Blocks dispatching messages until MSG_QUIT quits the looper.
        Looper.loop();
        synchronized(lock2) {
            DYLog.error(TAG3, "Encoder thread exiting");
            // Clearing both flags and notifying lets a startRecording that is waiting for this
            // thread to end go on to start a new one.
            recording = false;
            ready = false;
            lock2.notifyAll();
            if (handler != null) {
                // Pending messages are dropped once the loop has ended.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    private void applyWatermark() {
        if(watermarkFilter != null && watermark != null){
            watermarkFilter.setWatermark(watermark);
        }
    }

    private void applyOverlay() {
        if(stickerFilter != null && overlay != null ){
            stickerFilter.setOverlay(overlay);
        }
    }

    private void clearOverlay(){
        if(stickerFilter != null){
            stickerFilter.clearRegion();
        }
    }

    private void setOrientationValue(int value){
        orientation=value;
    }

    /**
     * Handles MSG_CONFIG by rebuilding the EGL core and all three filters on a new shared context.
     * The old filters are destroyed before the old core is released.
     */
    private void setupGl(EGLContext ctx, int encodeFps){
        destroyFilters();
        if(eglCore != null) {
            eglCore.release(false);
            eglCore = null;
        }

        // The encoder is reconfigured before getInputSurface is read below, so the new EGL core
        // targets the surface as it stands after reconfiguration.
        applyFrameRate(encodeFps);

        try {
            eglCore = new EglCore(ctx, super.getInputSurface());
            eglCore.makeCurrent();
            cameraFilter = new CameraFilter();
            cameraFilter.prepare();
            cameraFilter.init(0, 0, null, configuration);

            watermarkFilter = new WatermarkFilter();
            watermarkFilter.prepare();
            watermarkFilter.init(0, 0, null, configuration);

            stickerFilter = new RegionOverlayFilter();
            stickerFilter.prepare();
            stickerFilter.init(0, 0, null, configuration);

            // A watermark and overlay set before the rebuild are reapplied to the fresh filters.
            if(watermark != null && watermark.bitmap != null && watermarkFilter != null) {
                watermarkFilter.setWatermark(watermark);
            }

            if(overlay != null && stickerFilter != null){
                stickerFilter.setOverlay(overlay);
            }
        } catch (Exception e){
            DYLog.infoWithException(TAG3, e);
        }
    }

    public TextureCameraProcessor(VideoConfiguration config) {
        super(config, false);
    }

    public TextureCameraProcessor(VideoConfiguration config, boolean isReset) {
        super(config, isReset);
    }

    private void drawFrame(float[] texTransform, long durationNs) {
        // While paused nothing is offered or drawn, so the frame is dropped.
        if(!paused) {
            // For each drawn frame, the base class is offered null data with zero length before
            // drawing.
            super.offer(null, 0, 0, false);
            int result = orientation;

            // Each filter takes the previous result and a missing filter passes the value on
            // unchanged; for example, with no watermark filter the overlay filter receives
            // orientation directly.
            if(watermarkFilter != null) {
                result = watermarkFilter.process(result, null,null);
            }

            if(stickerFilter != null) {
                result = stickerFilter.process(result, null,null);
            }

            if(cameraFilter != null) {
                cameraFilter.process(result, null, null);
            }


            if(eglCore != null) {
                // Presents the drawn frame on the EGL surface, which was built on the encoder's
                // input surface.
                eglCore.swapBuffers();
            }
        }
    }

    /**
     * Runs on the encoder thread for MSG_START; start2 runs before getInputSurface is read for the
     * EGL core, and the filters are built after that.
     */
    private void handleStartRecording(EncoderConfig config) {
        Log.d(TAG3, "handleStartRecording " + config);
        encoderConfig=config;
        super.start2();
        eglCore = new EglCore(config.eglContext, super.getInputSurface());
        eglCore.makeCurrent();
        stickerFilter = new RegionOverlayFilter();
        stickerFilter.prepare();
        stickerFilter.init(0, 0, null, encoderConfig.configuration);

        watermarkFilter = new WatermarkFilter();
        watermarkFilter.prepare();
        watermarkFilter.init(0, 0, null, encoderConfig.configuration);

        cameraFilter = new CameraFilter();
        cameraFilter.prepare();
        cameraFilter.init(0, 0, null, encoderConfig.configuration);
        // startRecording already set this flag; it is set again here once the filters exist.
        recording = true;

        // A watermark or overlay set before recording started is applied now.
        if(watermark != null && watermark.bitmap != null && watermarkFilter != null) {
            watermarkFilter.setWatermark(watermark);
        }

        if(overlay != null && stickerFilter != null){
            stickerFilter.setOverlay(overlay);
        }
    }

    /**
     * recording is cleared before the encoder stops and before the GL objects are freed.
     */
    private void handleStopRecording() {
        Log.d(TAG3, "handleStopRecording");
        recording = false;
        super.stop();

        // Filters are destroyed while the EGL core still exists, and the core is released last.
        destroyFilters();
        if(eglCore != null) {
            eglCore.release(true);
            eglCore = null;
        }
    }

    /**
     * Each filter is destroyed at most once and its field is then cleared, so repeated calls are
     * harmless.
     */
    private void destroyFilters() {
        if(stickerFilter != null) {
            stickerFilter.destroy();
            stickerFilter = null;
        }

        if(watermarkFilter != null) {
            watermarkFilter.destroy();
            watermarkFilter = null;
        }

        if(cameraFilter != null) {
            cameraFilter.destroy();
            cameraFilter = null;
        }
    }

    /**
     * A null config or a null configuration returns without starting anything.
     */
    public void startRecording(EncoderConfig config) {
        Log.d(TAG3, "Encoder: startRecording()");
        if(config==null){
            return;
        }
        if(config.configuration==null){
            return;
        }
        synchronized (lock2) {
            // A stopped thread that has not exited yet is awaited before a new one starts.
            while (ready && !recording) {
                try {
                    lock2.wait();
                } catch (InterruptedException ie) {
                    // ignore
                }
            }
            // Only one thread may run at a time; a second call while recording only logs.
            if (recording) {
                Log.w(TAG3, "Encoder thread already running");
                return;
            }
            // Set before the thread starts, so concurrent callers see it and back out.
            recording = true;
            new Thread(this, "TextureCameraProcessor").start();
            // Waits until run has built the handler, so the handler is set when MSG_START is sent.
            while (!ready) {
                try {
                    lock2.wait();
                } catch (InterruptedException ie) {
                    // ignore
                }
            }
        }

        if(handler != null) {
            // MSG_START carries the config, and handleStartRecording runs on the encoder thread.
            handler.sendMessage(handler.obtainMessage(MSG_START, config));
        }
    }

    public void stopRecording() {
        if(handler != null) {
            synchronized (lock2) {
                // Cleared at once, so a startRecording made before this thread has exited waits.
                recording = false;
            }
            // Queued frames and orientation changes are dropped so the thread reaches stop and
            // quit sooner.
            if (handler.hasMessages(MSG_FRAME)) {
                handler.removeMessages(MSG_FRAME);
            }

            if (handler.hasMessages(MSG_ORIENTATION)) {
                handler.removeMessages(MSG_ORIENTATION);
            }

            // MSG_STOP is queued before MSG_QUIT so the encoder and GL objects are released before
            // the looper ends.
            handler.sendMessage(handler.obtainMessage(MSG_STOP));
            handler.sendMessage(handler.obtainMessage(MSG_QUIT));
        }
    }

    /**
     * Replaces any queued config with this one and drops frames queued for the old context. fps
     * travels as arg1, and a value of zero or less keeps the current frame rate.
     */
    public void updateSharedContext(EGLContext sharedContext, int fps) {
        if(handler != null) {
            if (handler.hasMessages(MSG_CONFIG)) {
                handler.removeMessages(MSG_CONFIG);
            }

            if (handler.hasMessages(MSG_FRAME)) {
                handler.removeMessages(MSG_FRAME);
            }
            handler.sendMessage(handler.obtainMessage(MSG_CONFIG,fps, 0, sharedContext));
        }
    }

    public void frameAvailable(SurfaceTexture st) {
        synchronized (lock2) {
            // Frames that arrive before the thread is ready or after it exits are dropped.
            if (!ready) {
                return;
            }
        }

        // A new matrix array is made for each frame, because the message holds it until the
        // encoder thread draws.
        float[] transform = new float[16];
        st.getTransformMatrix(transform);
        long timestamp = st.getTimestamp();
        // A zero timestamp is treated as invalid and the frame is skipped.
        if (timestamp == 0) {
            Log.w(TAG3, "HEY: got SurfaceTexture with timestamp of zero");
            return;
        }

        if(handler != null) {
            // The 64-bit timestamp is split into two int arguments, the high 32 bits in arg1 and
            // the low 32 bits in arg2.
            handler.sendMessage(handler.obtainMessage(MSG_FRAME,
                    (int) (timestamp >> 32), (int) timestamp, transform));
        }
    }

    /**
     * Unlike setPaused, this change is applied on the encoder thread in order with queued frames.
     */
    public void setPausedAsync(boolean paused){
        if(handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_PAUSE,paused));
        }
    }

    /**
     * Ignored unless the encoder thread is ready.
     */
    public void requestOrientation(int orientationValue) {
        synchronized (lock2) {
            if (!ready) {
                return;
            }
        }
        if(handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_ORIENTATION,
                    orientationValue, 0, null));
        }
    }

    /**
     * Only the frame rate changes: the new configuration copies size and bitrate and sets the new
     * fps, for example 30 to 15 fps at the same size and bitrate. With encodeFps of 0 or less the
     * old configuration is reused as is. Does nothing until MSG_START has stored encoderConfig.
     */
    private void applyFrameRate(int encodeFps){
        if(encoderConfig != null && encoderConfig.configuration != null) {
            VideoConfiguration oldConfigure = encoderConfig.configuration;
            VideoConfiguration newConfigure = encodeFps <= 0 ? oldConfigure : new VideoConfiguration.Builder()
                    .setSize(oldConfigure.getWidth(), oldConfigure.getHeight())
                    .setBitrate(oldConfigure.getBitrate())
                    .setFps(encodeFps)
                    .build();
            super.reconfigure(newConfigure);
        }
    }

    @Override
    public void requestSyncFrame() {
        super.requestSyncFrame();
    }

    /**
     * Sets the flag from the calling thread; drawFrame reads it on the encoder thread without a
     * lock.
     */
    public void setPaused(boolean paused){
        this.paused = paused;
    }

    /**
     * The bean is stored first so MSG_WATERMARK and any later filter rebuild apply the latest
     * value; with no handler yet it waits for handleStartRecording.
     */
    public void setWatermark(WatermarkBean watermarkBean){
        this.watermark = watermarkBean;
        // Reads handler once into a local so it cannot turn null between the check and the send.
        EncoderHandler h = handler;
        if(h != null){
            h.sendMessage(h.obtainMessage(MSG_WATERMARK));
        }
    }

    public void setOverlay(MappingRect overlayBean){
        this.overlay = overlayBean;
        EncoderHandler h = handler;
        if(h != null){
            h.sendMessage(h.obtainMessage(MSG_OVERLAY));
        }
    }

    /**
     * Clears the stored overlay so a later filter rebuild does not restore it, then asks the
     * thread to clear the filter's region.
     */
    public void requestClearOverlay(){
        this.overlay = null;
        EncoderHandler h = handler;
        if(h != null){
            h.sendMessage(h.obtainMessage(MSG_CLEAR_OVERLAY));
        }
    }

    /**
     * Pairs the video configuration with the EGL context to share; MSG_START carries it to the
     * encoder thread.
     */
    public static class EncoderConfig {
        final EGLContext eglContext;
        final VideoConfiguration configuration;

        public EncoderConfig(VideoConfiguration configuration, EGLContext eglContext) {
            this.configuration = configuration;
            this.eglContext = eglContext;
        }

        @Override
        public String toString() {
            return "EncoderConfig: mConfiguration = " + configuration + "' ctxt=" + eglContext;
        }
    }

    /**
     * Dispatches each message code to the matching processor method on the encoder thread, and
     * logs and drops the message if the weak reference has been cleared.
     */
    public class EncoderHandler extends Handler {
        private WeakReference<TextureCameraProcessor> encoderRef;

        public EncoderHandler(TextureCameraProcessor encoder) {
            encoderRef = new WeakReference<TextureCameraProcessor>(encoder);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            final int what = inputMessage.what;
            final Object obj = inputMessage.obj;

            TextureCameraProcessor encoder = encoderRef.get();
            if (encoder == null) {
                Log.w(TAG3, "EncoderHandler.handleMessage: encoder is null");
                return;
            }

            switch (what) {
                case MSG_START:
                    encoder.handleStartRecording((EncoderConfig) obj);
                    break;
                case MSG_STOP:
                    encoder.handleStopRecording();
                    break;
                case MSG_FRAME:
                    // Rebuilds the timestamp from the two halves, masking arg2 to undo sign
                    // extension; for example arg1 = 1 and arg2 = -1 give 0x1FFFFFFFF.
                    long timestamp = (((long) inputMessage.arg1) << 32) |
                            (((long) inputMessage.arg2) & 0xffffffffL);
                    encoder.drawFrame((float[]) obj, timestamp);
                    break;
                case MSG_ORIENTATION:
                    encoder.setOrientationValue(inputMessage.arg1);
                    break;
                case MSG_CONFIG:
                    encoder.setupGl((EGLContext) inputMessage.obj, inputMessage.arg1);
                    break;
                case MSG_PAUSE:
                    // obj is the Boolean boxed by setPausedAsync.
                    encoder.setPaused((boolean) inputMessage.obj);
                    break;
                case MSG_QUIT:
                    DYLog.error(TAG3,"##############MSG_QUIT");
                    // Quitting ends Looper.loop in run, which then clears the flags and the
                    // handler.
                    Looper.myLooper().quit();
                    break;
                case MSG_OVERLAY:
                    encoder.applyOverlay();
                    break;
                case MSG_WATERMARK:
                    encoder.applyWatermark();
                    break;
                case MSG_CLEAR_OVERLAY:
                    encoder.clearOverlay();
                    break;
                default:
                    // Unknown codes throw out of the looper.
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }
}
