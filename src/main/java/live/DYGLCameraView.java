/*
 * Hosts the camera preview in a GL surface and routes control between the app, the process-wide
 * CameraManager singleton and a CameraGLRenderer. Camera settings flow through setCameraParam into
 * CameraManager. Filter, region and processor changes are wrapped in queueEvent so they reach the
 * renderer on the GL thread. Surface callbacks set two flags that gate remote frames fed through
 * onRemoteVideoFrame. As an Observer it receives raw preview bytes from the camera controller and
 * face results from the face-eye processor. The constructor hands DYLivecore's stored context to
 * MultiTrackHelper, and that context stays null until DYLivecore.init runs.
 */
package live;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.tencent.av.sdk.AVVideoCtrl;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import live.common.camera.AndroidCameraController;
import live.common.camera.CameraManager;
import live.common.camera.CameraUtils;
import live.common.data.EncodeState;
import live.common.configuration.CameraConfiguration;
import live.common.configuration.VideoConfiguration;
import live.gles.CameraGLRenderer;
import live.gles.GLFilter;
import live.gles.decorate.DYFaceEffectCallback;
import live.gles.filter.FaceEyeFilter;
import live.imaging.FaceEyeProcessor;
import live.imaging.ProcessorManager;
import live.utils.FilterType;
import live.utils.MagicFilterParam;
import live.utils.MultiTrackHelper;
import live.voip.DeviceModelChecker;
import live.voip.GlFilterPipeline;
import live.voip.YuvFrameListener;

public class DYGLCameraView extends GLSurfaceView implements Observer, DYCameraViewInterface {

    private static final String LOG_TAG = "GLCameraView";

    private Context mContext;
    private GLCameraHandler mHandler;
    private CameraGLRenderer mRenderer;

    private final static int WHAT_SURFACE_CREATE = 3;
    /**
     * Set by onSurfaceCreate and onSurfaceChanged and cleared in surfaceDestroyed; both must be
     * true before onRemoteVideoFrame queues a frame.
     */
    private boolean SURFACE_FLAG_CREATE = false;
    private boolean SURFACE_FLAG_CHANGE = false;

    private DYCameraViewInterfaceListener cameraListener;

    /**
     * Starts at 1 and is overwritten with the value CameraManager.openCamera returns, or -1 when
     * opening throws.
     */
    protected int cameraId = 1;
    /**
     * Last value accepted by setFixPreviewResolution; a request equal to it does not restart the
     * preview.
     */
    protected boolean fixedPreviewResolution = false;

    private CameraConfiguration cameraConfiguration;
    private VideoConfiguration videoConfiguration;

    private YuvFrameListener rawPreviewCallback;

    public DYGLCameraView(Context context) {
        this(context, null);
    }

    /**
     * Wires the renderer and handler to each other: the renderer gets this view, the handler wraps
     * view and renderer, and the renderer then sends events through the handler. With EGL context
     * preservation off, GLSurfaceView may drop the GL context on pause. Registering with
     * CameraManager makes update receive its notifications until release unregisters.
     */
    public DYGLCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRenderer = new CameraGLRenderer(context, this);
        mHandler = new GLCameraHandler(this, mRenderer);
        mRenderer.setEventHandler(mHandler);
        setPreserveEGLContextOnPause(false);

        MultiTrackHelper.getInstance().init(DYLivecore.getInstance().getContext());

        CameraManager.getInstance().setCameraController(new AndroidCameraController());
        CameraManager.getInstance().registerObserver(this);
    }

    /**
     * CameraManager is a singleton, so the configuration applies to whatever camera it drives, not
     * only to this view.
     */
    public void setCameraConfiguration(CameraConfiguration configuration) {
        this.cameraConfiguration = configuration;
        CameraManager.getInstance().setConfiguration(configuration);
    }

    public CameraConfiguration getCameraConfiguration() {
        return cameraConfiguration;
    }

    /**
     * The sizes from videoConfiguration are overridden in both branches; only its fps survives,
     * and only in the landscape branch. Example: isCid true with fixed resolution enabled gives
     * portrait, front camera, 1280x720 at 20 fps; with it off, 640x480 at 20 fps. isCid false
     * gives landscape, back camera, 1280x720 at the configuration's fps. The video configuration
     * is still stored and handed to the renderer.
     */
    public void setCameraParam(VideoConfiguration videoConfiguration, boolean isCid) {
        this.videoConfiguration = videoConfiguration;
        CameraConfiguration.Builder builder = new CameraConfiguration.Builder()
                .setPreviewSize(videoConfiguration.getWidth(), videoConfiguration.getHeight())
                .setFps(videoConfiguration.getFps());
        if (isCid) {
            builder.setOrientation(CameraConfiguration.Orientation.PORTRAIT);
            if (MagicFilterParam.isFixedResolutionEnabled()) {
                builder.setPreviewSize(1280, 720)
                        .setFps(20);
            } else {
                builder.setPreviewSize(640, 480)
                        .setFps(20);
            }
            builder.setFacing(CameraConfiguration.Facing.FRONT);
        } else {
            builder.setOrientation(CameraConfiguration.Orientation.LANDSCAPE);
            builder.setPreviewSize(1280, 720);
            builder.setFacing(CameraConfiguration.Facing.BACK);
        }
        setCameraConfiguration(builder.build());
        setVideoConfiguration(videoConfiguration);
    }

    public void setCameraListener(DYCameraViewInterfaceListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    /**
     * Order matters: the camera is stopped and closed before the new configuration is applied,
     * then reopened and started with it. Filter sizes are refreshed afterwards on the GL thread.
     * Any exception is logged and swallowed, leaving the camera in whatever state it had reached.
     */
    public void restartPreview(VideoConfiguration videoConfiguration, boolean isCid) {
        try {
            CameraManager.getInstance().stopPreview();
            CameraManager.getInstance().closeCamera();
            setCameraParam(videoConfiguration, isCid);
            CameraManager.getInstance().openCamera();
            CameraManager.getInstance().startPreview();
            // runs on the GL thread
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (null != mRenderer) {
                        mRenderer.updateFilterSizes();
                    }
                }
            });
        } catch (Exception e) {
            DYLog.debugWithException(LOG_TAG, e);
        }
    }

    @Override
    public void onResume() {
        // Stops the frame loop that onPause started on the renderer.
        super.onResume();
        DYLog.debugAndRecord(LOG_TAG, "onResume");
        if (mRenderer != null) {
            mRenderer.stopFrameLoop();
        }
    }

    @Override
    public void onPause() {
        // Closes the camera, then starts the renderer's own frame loop at the configured fps. It
        // falls back to DYConstant.VIDEO_FPS when no configuration is set or its fps is 0 or
        // negative.
        super.onPause();
        DYLog.debugAndRecord(LOG_TAG, "onPause");
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().closeCamera();
        if (mRenderer != null) {
            if (videoConfiguration != null && videoConfiguration.getFps() > 0) {
                mRenderer.startFrameLoop(videoConfiguration.getFps());
            } else {
                mRenderer.startFrameLoop(DYConstant.VIDEO_FPS);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        DYLog.debugAndRecord(LOG_TAG, "surfaceCreated");
        MultiTrackHelper.getInstance().loadFaceModel();
    }

    /**
     * Surface size in pixels from surfaceChanged, used to map touch points to focus areas; both
     * are 0 until the first surfaceChanged.
     */
    private int previewWidth, previewHeight;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        DYLog.debugAndRecord(LOG_TAG, "surfaceChanged");
        previewWidth = width;
        previewHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        DYLog.debugAndRecord(LOG_TAG, "surfaceDestroyed");
        // Clearing both flags makes onRemoteVideoFrame drop frames until the surface is created
        // and changed again.
        SURFACE_FLAG_CREATE = false;
        SURFACE_FLAG_CHANGE = false;
    }

    /**
     * The camera is stopped and closed before the renderer is released; pending handler messages
     * are dropped and the handler is nulled. Unregistering stops update calls from CameraManager.
     * One try covers every step, so when an earlier step throws, the later ones are skipped and
     * the exception is only logged.
     */
    public void release() {
        DYLog.debugAndRecord(LOG_TAG, "release");
        try{
            CameraManager.getInstance().stopPreview();
            CameraManager.getInstance().closeCamera();
            if (mRenderer != null) {
                mRenderer.release();
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }

            CameraManager.getInstance().unregisterObserver(this);
            MultiTrackHelper.getInstance().release();
            ProcessorManager.getInstance().release();

        }catch(Exception e){
            DYLog.debugWithException(LOG_TAG, e);
        }
    }

    public boolean switchCamera() {
        return CameraManager.getInstance().switchCamera();
    }

    public boolean switchFlash() {
        return CameraManager.getInstance().switchFlash();
    }

    public boolean isSupportFlashTorch() {
        return CameraManager.getInstance().isFlashTorchSupported();
    }

    @Override
    public boolean isSupprotAutoFocus() {
        return CameraManager.getInstance().isAutoFocusSupported();
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        CameraManager.getInstance().autoFocus(callback);
    }

    @Override
    public int getZoom() {
        return CameraManager.getInstance().getZoom();
    }

    @Override
    public View getSurfaceView() {
        return this;
    }

    @Override
    public int getMaxZoom() {
        return CameraManager.getInstance().getMaxZoom();

    }

    @Override
    public int getCameraRotation() {
        // Always reports 0; the rotation actually used for raw frames comes from getCameraRotate
        // in update.
        return 0;
    }

    @Override
    public int getVideoWidth() {
        // The three video getters return 0 until a video configuration is set.
        return videoConfiguration != null ? videoConfiguration.getWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return videoConfiguration != null ? videoConfiguration.getHeight() : 0;
    }

    @Override
    public int getPreviewFps() {
        return videoConfiguration != null ? videoConfiguration.getFps() : 0;
    }

    @Override
    public void setZoom(int zoom) {
        CameraManager.getInstance().setZoom(zoom);
    }

    /**
     * The mirror flag is passed straight to the renderer's setFilterEnabled, on the caller's
     * thread; setRemoteCameraMirror does the same with setOverlayEnabled.
     */
    public void setLocalCameraMirror(boolean isMirror) {
        if (mRenderer != null) {
            mRenderer.setFilterEnabled(isMirror);
        }
    }

    public void setRemoteCameraMirror(boolean isMirror) {
        if (mRenderer != null) {
            mRenderer.setOverlayEnabled(isMirror);
        }
    }

    public void setFilter(int type) {
        if (mRenderer != null) {
            mRenderer.setFilterType(type);
        }
    }

    public void setFilterValues(int[] values){
        if(mRenderer != null){
            mRenderer.setFilterValues(values);
        }
    }

    private void enableFilterOnRenderer(int type) {
        if (mRenderer != null) {
            mRenderer.addFilter(type);
        }
    }

    private void disableFilterOnRenderer(int type) {
        if (mRenderer != null) {
            mRenderer.removeFilter(type);
        }
    }

    /**
     * Returns null when there is no renderer or it holds no filter of that type; callers run it
     * inside queueEvent.
     */
    private GLFilter getFilterAt(int type) {
        return mRenderer != null ? mRenderer.findFilter(type) : null;
    }

    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        // The field is overwritten even with null, but the renderer only receives non-null
        // configurations.
        this.videoConfiguration = videoConfiguration;
        if (mRenderer != null && videoConfiguration != null) {
            mRenderer.setVideoConfig(videoConfiguration);
        }
    }

    /**
     * Adding and removing filters is queued to the GL thread rather than done on the caller's
     * thread.
     */
    public void enableFilter(final int type) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                enableFilterOnRenderer(type);
            }
        });
    }

    public void disableFilter(final int type) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                disableFilterOnRenderer(type);
            }
        });
    }

    /**
     * Null or empty names are ignored. "basic" in any letter case selects filter type 2. Any other
     * name selects type 4 and sends the pair [index looked up by name in FilterType, progress].
     */
    public void setFilterParams(String basic, int progress) {
        if (TextUtils.isEmpty(basic)) {
            return;
        }
        if (basic.equalsIgnoreCase("basic")) {
            setFilter(2);
        } else {
            setFilter(4);
            setFilterValues(new int[]{FilterType.INSTANCE.getFilterIndex(basic), progress});
        }
    }

    /**
     * Runs later on the GL thread; if no filter of that type is present at that moment, the params
     * are dropped.
     */
    public void setFilterValues(final int type, final int[] params) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                GLFilter filter = getFilterAt(type);
                if (filter != null) {
                    filter.setParams(params, false);
                }
            }
        });
    }

    public CameraGLRenderer getRenderer() {
        return mRenderer;
    }

    @Override
    public boolean setFocusMetering(MotionEvent event) {
        boolean supported;
        if (CameraManager.getInstance().isAutoFocusSupported()) {
            ArrayList<Camera.Area> focusAreas = CameraUtils.calculateFocusAreas(CameraManager.getInstance().getPreviewInfo(), event.getX(),
                    event.getY(), previewWidth, previewHeight);
            CameraManager.getInstance().setFocusAreas(focusAreas);
            supported = true;
        } else {
            supported = false;
            Log.e("###########", "不支持触摸对焦");
        }
        return supported;
    }


    /**
     * A failed open (-1) is reported to the listener, but the handler message and onSurfaceCreated
     * are still sent.
     */
    public void onSurfaceCreate() {
        SURFACE_FLAG_CREATE = true;
        int retCode = openCamera();
        if (retCode == -1) {
            if (null != cameraListener)
                cameraListener.onCameraOpenFailed("openCameraDevice failure!");
        }
        mHandler.sendMessage(mHandler.obtainMessage(WHAT_SURFACE_CREATE));
        if (null != cameraListener)
            cameraListener.onSurfaceCreated();
    }

    public void onSurfaceChanged() {
        SURFACE_FLAG_CHANGE = true;
    }

    /**
     * Reports the camera id from CameraManager's preview info; nothing is sent when no listener is
     * set or the info is null.
     */
    public void cameraPreviewFinished() {
        EncodeState info = CameraManager.getInstance().getPreviewInfo();
        if (null != cameraListener && null != info) {
            cameraListener.onCameraPreview(info.getCameraId());
        }
    }

    /**
     * for open camera device
     *
     * @return the result of opening the camera, -1 on exception
     */
    private int openCamera() {
        int retCode;
        try {
            // Stopping and closing first releases any camera CameraManager already holds before a
            // new open.
            CameraManager.getInstance().stopPreview();
            CameraManager.getInstance().closeCamera();
            // A failed service check only notifies the listener; the open is still attempted.
            if (CameraUtils.checkCameraService(mContext) == -1) {
                if (null != cameraListener)
                    cameraListener.onCameraOpenFailed("AndroidCameraUtils checkCameraService failure!");
            }
            retCode = CameraManager.getInstance().openCamera();
            this.cameraId = retCode;
        } catch (Exception e) {
            if (null != cameraListener)
                cameraListener.onCameraOpenFailed(null != e ? e.getMessage() : "openCameraDevice CameraException");
            e.printStackTrace();
            retCode = -1;
        }
        return retCode;
    }

    /**
     * 切换固定预览分辨率
     */
    public void setFixPreviewResolution(final boolean isFixPreviewResolution) {
        // Acts only when PBO is not supported, fixed resolution is enabled and the value changes.
        // Example: switching from false to true restarts with a 368x640, 20 fps video config as
        // isCid. setCameraParam then opens the front camera in portrait at 1280x720 and 20 fps.
        if (!isPBOSupported()) {
            if (MagicFilterParam.isFixedResolutionEnabled()) {
                if (isFixPreviewResolution != fixedPreviewResolution) {
                    fixedPreviewResolution = isFixPreviewResolution;
                    restartPreview(new VideoConfiguration.Builder()
                            .setSize(368, 640)
                            .setFps(20)
                            .build(), true);
                }
            }
        }
    }

    public void setRawCameraPreviewCallback(YuvFrameListener callback) {
        rawPreviewCallback = callback;
    }

    public boolean isPBOSupported() {
        // True only with a renderer whose feature flag is on and a device model that
        // DeviceModelChecker does not list.
        return mRenderer != null && mRenderer.isFeatureEnabled() && !DeviceModelChecker.isModelInList(Build.MODEL);
    }

    /**
     * One-slot gate for remote frames: set when a frame is queued and cleared on the GL thread
     * after the renderer takes it. It is volatile because the caller's thread and the GL thread
     * both read and write it.
     */
    private volatile boolean SURFACE_RGBA_FLAG = false;

    public boolean isBusyConsumingRemoteVideo() {
        return SURFACE_RGBA_FLAG;
    }

    private AVVideoCtrl.VideoFrameWithByteBuffer tempFrame;

    /**
     * Frames that arrive while one is still queued, or before both surface flags are set, are
     * dropped rather than buffered. The runnable reads tempFrame when it runs, not when it is
     * queued.
     */
    public void onRemoteVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer videoFrame) {
        if (SURFACE_FLAG_CREATE && SURFACE_FLAG_CHANGE && !SURFACE_RGBA_FLAG) {
            SURFACE_RGBA_FLAG = true;
            tempFrame = videoFrame;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderRemoteFrame(tempFrame);
                }
            });
        }
    }

    private void renderRemoteFrame(AVVideoCtrl.VideoFrameWithByteBuffer tempFrame) {
        if (mRenderer != null) {
            mRenderer.feedVideoFrame(tempFrame);
        }
        // The gate is cleared even when there is no renderer, so later frames are not blocked.
        SURFACE_RGBA_FLAG = false;
    }

    public void setRemoteVideoPositionForPreview(float startX, float startY, float width, float height, int direction) {
        // Unlike the other region setters, this calls the renderer directly on the caller's
        // thread, with no null check.
        mRenderer.setCustomParams(startX, startY, width, height, direction);
    }

    public void setRemoteVideoPositionForVideo(final float startX, final float startY, final float width, final float height) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mRenderer != null){
                    mRenderer.setRegion(startX, startY, width, height);
                }
            }
        });
    }

    public void setPreviewSmallWindow(final int x, final int y, final float width, final float height, final float scale, final float modifyScale) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mRenderer != null) {
                    mRenderer.setRegionAndScale(x, y, width, height, scale, modifyScale);
                }
            }
        });
    }

    /**
     * toggleVideoWindow pauses renderer processing and togglePreviewWindow resumes it; both run on
     * the GL thread.
     */
    public void toggleVideoWindow() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mRenderer != null) {
                    mRenderer.pauseProcessing();
                }
            }
        });
    }

    public void togglePreviewWindow() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mRenderer != null) {
                    mRenderer.resumeProcessing();
                }
            }
        });
    }

    /**
     * The pipeline is attached on the GL thread, and removeVoipCallback releases it there too.
     */
    public void addVoipCallback(final GlFilterPipeline processor) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mRenderer != null) {
                    mRenderer.setVideoProcessor(processor);
                }
            }
        });
    }

    public void removeVoipCallback() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mRenderer != null) {
                    mRenderer.releaseVideoProcessor();
                }
            }
        });
    }

    /**
     * 设置码率
     */
    public void adjustVbr(final int vbr) {
        // vbr is handed to the renderer's setVideoFormat on the GL thread; there is no null check
        // on the renderer here.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.setVideoFormat(vbr);
            }
        });
    }

    /**
     * Applies only when the filter registered as type 3 is a FaceEyeFilter; otherwise the call is
     * silently dropped. setEyeParam follows the same rule.
     */
    public void setFaceParam(final int type, final boolean needGPU) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                GLFilter filter = getFilterAt(3);
                if (filter != null && filter instanceof FaceEyeFilter) {
                    FaceEyeFilter filterx = (FaceEyeFilter) filter;
                    filterx.setFaceParam(type, needGPU);
                }
            }
        });
    }

    public void setEyeParam(final int type, final boolean needGPU) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                GLFilter filter = getFilterAt(3);
                if (filter != null && filter instanceof FaceEyeFilter) {
                    FaceEyeFilter filterx = (FaceEyeFilter) filter;
                    filterx.setEyeParam(type, needGPU);
                }
            }
        });
    }

    /**
     * Unlike setFaceParam and setEyeParam, this sends the pair [faceType, eyeType] through
     * setParams to any type 3 filter, with needFlip as the flag.
     */
    public void setFaceEyeParam(final int faceType, final int eyeType, final boolean needFlip){
        queueEvent(new Runnable() {
            @Override
            public void run() {
                GLFilter faceEye = getFilterAt(3);
                if(faceEye != null){
                    faceEye.setParams(new int[]{faceType,eyeType},needFlip);
                }
            }
        });
    }

    /**
     * Set and cleared by videoFriend; update reports face detection through it.
     */
    private IVideoFriendCallback videoFriendCallback;

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof AndroidCameraController && rawPreviewCallback != null) {
            EncodeState info = CameraManager.getInstance().getPreviewInfo();
            int rotation = getCameraRotate(info.getCameraId());
            if (rotation == -1) {
                rotation = info.getRotation();
            }
            rawPreviewCallback.onPreviewFrame((byte[]) arg, info.getWidth(), info.getHeight(), rotation);
        }
        if (o instanceof FaceEyeProcessor && videoFriendCallback != null) {
            videoFriendCallback.onFaceDetected(arg != null);
        }
    }

    /**
     * Returns -1 when the camera info cannot be read, for example with an invalid index; otherwise
     * it returns the sensor orientation, kept within 0 to 359 by the modulo.
     */
    public static int getCameraRotate(int cameraIndex) {
        int rotate = -1;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, info);
            rotate = info.orientation % 360;
        } catch (Exception e) {
        }
        return rotate;
    }

    /**
     * With no renderer, the callback gets onError; without a callback, only an error log is
     * written.
     */
    public void setStickerEffect(String nama, String pen, long pencil, long brush, DYFaceEffectCallback eyeshadow) {
        if (mRenderer != null) {
            mRenderer.applyFaceEffect(nama, pen, pencil, brush, eyeshadow);
        } else {
            if (eyeshadow != null) {
                eyeshadow.onError(new Exception("mRenderer is null"), "mRenderer is null");
            }
            if(eyeshadow == null) {
                DYLog.error(LOG_TAG, "setStickerEffect --> callback is null");
            }
        }
    }

    public void stopStickerEffect() {
        if (mRenderer != null) {
            mRenderer.clearFaceEffect();
        }
    }

    public void stopPreview() {
        CameraManager.getInstance().stopPreview();
    }

    /**
     * Enabling registers this view as a face-eye observer and passes the current preview info as
     * that processor's config. Disabling clears the callback, so any later face-eye update is
     * ignored by update.
     */
    public void videoFriend(boolean enabled, IVideoFriendCallback callback) {
        if (enabled) {
            this.videoFriendCallback = callback;
            ProcessorManager.getInstance().addObserver(this, ProcessorManager.ProcessorType.FACEEYE);
            EncodeState info = CameraManager.getInstance().getPreviewInfo();
            ProcessorManager.getInstance().setConfig(info, ProcessorManager.ProcessorType.FACEEYE);
        } else {
            this.videoFriendCallback = null;
            ProcessorManager.getInstance().removeObserver(this, ProcessorManager.ProcessorType.FACEEYE);
        }
    }

}
