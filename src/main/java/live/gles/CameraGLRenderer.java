/*
 * Renders camera preview frames on a GLSurfaceView and hands the processed texture to a video
 * encoder controller. The camera writes into an OES texture wrapped by a SurfaceTexture. Each
 * frame-available callback requests a render. onDrawFrame then runs that texture through a fixed
 * chain of stages: input, optional blur, selected filter, filter group, face effect, aspect fill,
 * crop and overlay, with an optional GlFilterPipeline mixed in. Most setters queue their work onto
 * the GL thread with queueEvent and then request a render. Drawing does nothing until
 * bindCameraSurface has started the preview and set mReady, and a helper thread can resend the
 * last delivered texture at a slow rate while recording.
 */
package live.gles;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.tencent.av.sdk.AVVideoCtrl;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import live.DYGLCameraView;
import live.DYLog;
import live.GLCameraHandler;
import live.common.camera.CameraManager;
import live.common.data.EncodeState;
import live.common.configuration.VideoConfiguration;
import live.common.controller.video.TextureCameraProcessor;
import live.gles.decorate.DYFaceEffectCallback;
import live.gles.decorate.EffectParamsLoader;
import live.gles.decorate.FaceEffectProcessor;
import live.gles.filter.AspectFillFilter;
import live.gles.filter.BeautyFilter;
import live.gles.filter.BlurFilter;
import live.gles.filter.CameraInputFilter;
import live.gles.filter.CropFilter;
import live.gles.filter.OverlayFilter;
import live.gles.utils.FilterChainUtils;
import live.gles.utils.FilterFactory;
import live.gles.utils.GlUtils;
import live.transcoder.gl.TextureUtils;
import live.utils.MagicFilterParam;
import live.voip.GlFilterPipeline;
import live.voip.GlFrameReader;

/**
 * OpenGL ES 2.0 渲染器
 */
public class CameraGLRenderer implements SurfaceTexture.OnFrameAvailableListener,
        GLSurfaceView.Renderer {

    private static final String TAG = "DYGLRenderer";
    /**
     * OES纹理的id
     */
    private int mTextureId = -1;
    /**
     * 矩阵,用来应用到纹理的坐标
     */
    private final float[] mMatrix = GlUtils.createIdentityMatrix();// 纹理绘制的变换矩阵
    /**
     * 同于适应渲染View的大小
     */
    private int mDisplayWidth;
    /**
     * Both sizes stay zero until onSurfaceChanged runs, and onDrawFrame skips every frame while
     * either one is zero.
     */
    private int mDisplayHeight;

    // view instance
    private DYGLCameraView mDYGLCameraView;
    private Context mContext;

    // GLES filters
    private CameraInputFilter mInputFilter;
    /**
     * Each stage is created once in the constructor and set to null by the task that release()
     * queues.
     */
    private CropFilter mFinalFilter;
    private AspectFillFilter mScaleFilter;
    private FaceEffectProcessor mFaceEffectFilter;
    private BlurFilter mCompFilter;
    private OverlayFilter mOverlayFilter;

    // 以上过滤器大小取决于宽高和缩放比
    private GlFilterPipeline mVideoFilter;

    /**
     * The one filter chosen by setFilterType. It is replaced on the GL thread and stays null when
     * FilterFactory returns nothing for the type.
     */
    private GLFilter mFilter;

    /**
     * Extra filters added by addFilter, at most one per class simple name, with the newest first.
     * onDrawFrame runs them in list order after mFilter. release() sets the list to null.
     */
    private LinkedList<GLFilter> mFilterGroup = new LinkedList<>();

    private SurfaceTexture mSurfaceTexture;
    private EGLContext mEglContext;
    /**
     * The last type passed to setFilterType. Types 1 and 4 also go through the blur stage in
     * onDrawFrame. release() resets it to -1.
     */
    private int mFilterType;
    /**
     * Camera state read from CameraManager in updateFilterSizes and bindCameraSurface. Its
     * mirrored flag decides the order of the sizes given to the video pipeline and the beauty
     * filter's rotation.
     */
    private EncodeState mFilterState;
    private VideoConfiguration mVideoConfig;

    /**
     * Gate for onDrawFrame. Only bindCameraSurface sets it true, after the preview starts.
     * initGlResources, releaseGlResources, release and a failed bind clear it.
     */
    private boolean mReady = false;

    private GLCameraHandler mCameraHandler;

    /**
     * The handler receives message 1 from createSurfaceTexture, message 2 from onSurfaceChanged
     * and message 4 from a successful bindCameraSurface.
     */
    public void setEventHandler(GLCameraHandler handler) {
        this.mCameraHandler = handler;
    }

    /**
     * Registers this object as the view's GLES 2 renderer in when-dirty mode, so a frame is drawn
     * only when requestRender is called; onFrameAvailable and the setters call it. The filter
     * objects are built here, before any surface exists. initGlResources and updateFilterSizes run
     * on them later from the GL callbacks.
     */
    public CameraGLRenderer(Context context, DYGLCameraView glView) {
        this.mContext = context;
        this.mDYGLCameraView = glView;
        this.mDYGLCameraView.setEGLContextClientVersion(2);
        this.mDYGLCameraView.setRenderer(this);
        this.mDYGLCameraView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);


        this.mFinalFilter = new CropFilter();
        this.mInputFilter = new CameraInputFilter();
        this.mScaleFilter = new AspectFillFilter();
        this.mFaceEffectFilter = new FaceEffectProcessor();
        this.mCompFilter = new BlurFilter();

        this.mOverlayFilter = new OverlayFilter();
    }


    /**
     * Runs on the GL thread each time a surface is created. If the EGL context differs from the
     * stored one, the old filter resources are destroyed and needSetup is cleared. The encoder is
     * then given the new context on the next delivered frame. A fresh OES texture and
     * SurfaceTexture are made, and the new SurfaceTexture gets camera frames only once
     * bindCameraSurface passes it to CameraManager.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        DYLog.debug(TAG, "onSurface" +
                "Created");

        // 设置背景颜色，并启用特定的GLES20功能
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // 检查是否支持GLES3功能
        supportsGLES3 = GlFrameReader.isGles3Supported();

        // 初始化MagicFilterParam的OpenGL参数
        MagicFilterParam.initParams(gl);

        // 获取当前的EGLContext
        EGLContext context = EGL14.eglGetCurrentContext();
        // 如果当前的上下文与之前的不同，则进行资源释放和标志位的重置
        if (context != mEglContext) {
            // Destroys everything built on the previous context before initGlResources sets the
            // filters up again below.
            releaseGlResources();
            needSetup = false; // 标记需要设置渲染上下文
        }

        mEglContext = context; // 更新为最新的EGLContext

        // 创建用于获取相机预览数据的SurfaceTexture
        createSurfaceTexture();

        // 初始化需要的OpenGL资源
        initGlResources();
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        DYLog.debug(TAG, "onSurfaceChanged");
        GLES20.glViewport(0, 0, width, height);
        mDisplayWidth = width;
        mDisplayHeight = height;

        updateFilterSizes();

        if (mCameraHandler != null) {
            mCameraHandler.sendMessage(mCameraHandler.obtainMessage(2));
        }
    }

    /**
     * Set on each surface creation and reported by isFeatureEnabled. It is false before the first
     * surface exists.
     */
    private boolean supportsGLES3 = false;
    /**
     * The texture that FrameLoopThread resends. deliverFrame updates it only while the loop is not
     * running, so during the loop the frame delivered just before the loop started is repeated.
     */
    private int lastOutputTexture;

    /**
     * Latches the newest camera image and passes it down the chain. Each stage takes the texture
     * id returned by the stage before it. The work after the readiness check runs under this
     * object's lock, the same lock setFilterType holds while it updates mFilterType. The crop
     * stage's result is not used further. The overlay output, possibly remapped by the video
     * pipeline, is what goes to deliverFrame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (mSurfaceTexture != null && mDisplayWidth != 0 && mDisplayHeight != 0) {
            // This return comes before updateTexImage, so no camera image is latched until
            // bindCameraSurface has set mReady.
            if (!mReady) {
                return;
            }
            synchronized (this) {
                // 设置背景颜色并清除颜色和深度缓冲区（这里结合成了一条语句了）
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                // Must run on the GL thread that owns the OES texture. The transform matrix read
                // next belongs to the image latched here.
                mSurfaceTexture.updateTexImage();

                mSurfaceTexture.getTransformMatrix(mMatrix);
                FilterChainUtils.setMatrix(mInputFilter, mMatrix);
                // This local shadows the field mTextureId. The field holds the OES input and the
                // local holds the input stage's output.
                int mTextureId = FilterChainUtils.process(mInputFilter, this.mTextureId, null, null);
                int mTextureId2 = 0;
                // 滤镜类型 1 和 4 需要先经过混合滤镜
                if (mFilter != null && (mFilterType == 1 || mFilterType == 4)) {
                    // The blur runs only when a selected filter exists. Otherwise the input
                    // stage's output passes straight on.
                    mTextureId2 = FilterChainUtils.process(mCompFilter, mTextureId, null, null);
                } else {
                    mTextureId2 = mTextureId;
                }
                int mTextureId3 = FilterChainUtils.process(mFilter, mTextureId2, null, null);
                int mTextureId4 = FilterChainUtils.processAll(mFilterGroup, mTextureId3, null, null);
                int mTextureId5 = FilterChainUtils.process(this.mFaceEffectFilter, mTextureId4, null, null);

                if (mVideoFilter != null) {

                    // When the state is mirrored, getHeight fills the first size slot and
                    // getBitrate the second; otherwise the two swap places.
                    mVideoFilter.setTextures(mTextureId5,
                            mFilterState.isMirrored() ? mFilterState.getHeight() : mFilterState.getBitrate(),
                            mFilterState.isMirrored() ? mFilterState.getBitrate() : mFilterState.getHeight()

                    );
                }

                // The aspect-fill stage takes the face-effect output. Its width and height also
                // size the video pipeline's pass below.
                int mTextureId7 = FilterChainUtils.process(this.mScaleFilter, mTextureId5, null, null);
                if (mVideoFilter != null) {
                    int retTextureId = mVideoFilter.process(mTextureId7, mScaleFilter.getWidth(), mScaleFilter.getHeight());
                    // A non-positive id from the pipeline falls back to the aspect-fill output, so
                    // the crop stage is always given a texture.
                    if (retTextureId <= 0) {
                        retTextureId = mTextureId7;
                    }
                    FilterChainUtils.process(mFinalFilter, retTextureId, null, null);
                } else {
                    FilterChainUtils.process(mFinalFilter, mTextureId7, null, null);
                }

                int series = 0;

                // The overlay reads the aspect-fill output, not the pipeline result. The pipeline
                // may then map the overlay id through getParamInt before delivery.
                series = FilterChainUtils.process(this.mOverlayFilter, mTextureId7, null, null);
                if (mVideoFilter != null) {
                    series = mVideoFilter.getParamInt(series);
                }

                deliverFrame(series);

            }

        }
    }

    /**
     * Stops the resend thread on the caller's thread, then tears down on the GL thread: each
     * filter is destroyed and nulled, the SurfaceTexture is released and the group list is
     * dropped. Afterwards onDrawFrame returns early, because mSurfaceTexture is null and mReady is
     * false.
     */
    public void release() {
        stopFrameLoop();
        this.mDYGLCameraView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mReady = false;
                FilterChainUtils.destroy(mInputFilter);
                FilterChainUtils.destroy(mCompFilter);
                FilterChainUtils.destroy(mFinalFilter);
                FilterChainUtils.destroy(mScaleFilter);
                FilterChainUtils.destroy(mFaceEffectFilter);
                FilterChainUtils.destroy(mOverlayFilter);
                FilterChainUtils.destroy(mFilter);
                FilterChainUtils.destroyAll(mFilterGroup);
                if (mSurfaceTexture != null) {
                    mSurfaceTexture.release();
                    mSurfaceTexture = null;
                }

                mInputFilter = null;
                mOverlayFilter = null;
                mCompFilter = null;
                mFinalFilter = null;
                mScaleFilter = null;
                if (mFaceEffectFilter != null) {
                    mFaceEffectFilter.stopEffects();
                }
                mFaceEffectFilter = null;
                mFilter = null;
                if (mFilterGroup != null) {
                    mFilterGroup.clear();
                    mFilterGroup = null;
                }

                mFilterType = -1;

                mFilter = null;

            }
        });
    }

    // 创建用于获取相机预览数据的surfaceTexture
    private void createSurfaceTexture() {
        // Deletes any earlier OES texture and releases its SurfaceTexture before making new ones,
        // so this renderer holds at most one of each at a time.
        if (mTextureId != -1) {
            int[] textures = new int[]{mTextureId};
            GLES20.glDeleteTextures(1, textures, 0);
            mTextureId = -1;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        // Always true at this point, since the block above resets mTextureId to -1.
        if (mTextureId == -1) {
            mTextureId = TextureUtils.createOesTexture();
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mSurfaceTexture.setOnFrameAvailableListener(this);
        }
        if (mCameraHandler != null) {
            mCameraHandler.sendMessage(mCameraHandler.obtainMessage(1));
        }

        // Makes the next recording frame pass the current EGL context to the encoder again.
        needSetup = false;

    }


    /**
     * SurfaceTexture may call this on a thread other than the GL thread. It only asks the view to
     * render; updateTexImage in onDrawFrame does the GL work.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

        mDYGLCameraView.requestRender();
    }

    /**
     * True once deliverFrame has given the encoder the current EGL context. It is cleared when the
     * surface texture or the context is recreated.
     */
    private boolean needSetup = false;

    /**
     * Called from onDrawFrame under the lock and also from tasks that FrameLoopThread queues on the
     * GL thread. It pushes one texture to the encoder controller and returns at once unless the
     * controller is recording.
     */
    private void deliverFrame(int textureId) {
        if (mVideoConfig == null) return;
        if (mTextureController == null || !mTextureController.isRecording()) return;

        if (mVideoFilter != null) {
            // This pass uses the encoder's configured size rather than the display size.
            textureId = mVideoFilter.processWithOverlay(textureId, mVideoConfig.getWidth(), mVideoConfig.getHeight());
        }

        // Shares the EGL context once per setup with index 0. setVideoFormat can share it again
        // with another index while recording.
        if (!needSetup && mTextureController != null) {
            mTextureController.updateSharedContext(EGL14.eglGetCurrentContext(), 0);
            needSetup = true;
        }

        if (!frameLoopRunning) {
            lastOutputTexture = textureId;
        }

        if (mTextureController != null) {
            mTextureController.requestOrientation(textureId);
            // 将相机生成的最新帧（通过 SurfaceTexture 获取）提供给视频编码器使用。
            mTextureController.frameAvailable(mSurfaceTexture);
        }
    }


    /**
     * Toggles the crop stage on the GL thread and requests a redraw, so the change shows without
     * waiting for a new camera frame.
     */
    public void setFilterEnabled(final boolean enabled) {
        if (mDYGLCameraView != null) {
            mDYGLCameraView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mFinalFilter != null) {
                        mFinalFilter.setEnabled(enabled);
                    }
                }
            });
            mDYGLCameraView.requestRender();
        }
    }

    /**
     * Same pattern as setFilterEnabled, applied to the overlay stage, whose output is the texture
     * sent to the encoder.
     */
    public void setOverlayEnabled(final boolean enabled) {
        if (mDYGLCameraView != null) {
            mDYGLCameraView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mOverlayFilter != null) {
                        mOverlayFilter.setEnabled(enabled);
                    }
                }
            });
            mDYGLCameraView.requestRender();
        }
    }


    /**
     * Destroys the GL side of every filter but keeps the instances, so initGlResources and
     * updateFilterSizes can set them up again. It must run on the GL thread; onSurfaceCreated
     * calls it when the context changes.
     */
    public void releaseGlResources() {
        mReady = false;

        FilterChainUtils.destroy(mInputFilter);
        FilterChainUtils.destroy(mCompFilter);
        FilterChainUtils.destroy(mFinalFilter);
        FilterChainUtils.destroy(mScaleFilter);
        FilterChainUtils.destroy(mFaceEffectFilter);

        FilterChainUtils.destroy(mOverlayFilter);
        FilterChainUtils.destroy(mFilter);
        FilterChainUtils.destroyAll(mFilterGroup);
    }

    /**
     * Sizes are not applied here. updateFilterSizes applies them once onSurfaceChanged knows the
     * display size.
     */
    public void initGlResources() {
        // 标记渲染尚未就绪
        mReady = false;

        // 准备输入滤镜
        FilterChainUtils.release(mInputFilter);
        // 准备最终处理滤镜
        FilterChainUtils.release(mFinalFilter);
        // 准备混合滤镜
        FilterChainUtils.release(mCompFilter);
        // 准备缩放滤镜
        FilterChainUtils.release(mScaleFilter);
        // 准备面部效果滤镜
        FilterChainUtils.release(mFaceEffectFilter);
        // 准备覆盖层滤镜
        FilterChainUtils.release(mOverlayFilter);
        // 准备其他可能的滤镜
        FilterChainUtils.release(mFilter);
        // 准备滤镜组
        FilterChainUtils.releaseAll(mFilterGroup);


        if (mVideoFilter != null) {
            mVideoFilter.init();
        }
    }


    /**
     * Re-reads the camera state and passes the display size, that state and the video config to
     * every stage and to the pipeline. With no camera state it returns and leaves the filters at
     * their old sizes. It is called from onSurfaceChanged and from the task queued by
     * bindCameraSurface, both on the GL thread.
     */
    public void updateFilterSizes() {
        // 获取当前的摄像头状态
        this.mFilterState = CameraManager.getInstance().getCameraState();
        if (mFilterState == null) {
            return;
        }
        // 准备最终处理滤镜
        FilterChainUtils.prepare(mFinalFilter, mDisplayWidth, mDisplayHeight, mFilterState, mVideoConfig);
        // 准备输入滤镜
        FilterChainUtils.prepare(mInputFilter, mDisplayWidth, mDisplayHeight, mFilterState, mVideoConfig);
        // 准备缩放滤镜
        FilterChainUtils.prepare(mScaleFilter, mDisplayWidth, mDisplayHeight, mFilterState, mVideoConfig);
        // 准备面部效果过滤器
        FilterChainUtils.prepare(mFaceEffectFilter, mDisplayWidth, mDisplayHeight, mFilterState, mVideoConfig);
        // 准备覆盖层滤镜
        FilterChainUtils.prepare(mOverlayFilter, mDisplayWidth, mDisplayHeight, mFilterState, mVideoConfig);
        // 准备混合滤镜
        FilterChainUtils.prepare(mCompFilter, mDisplayWidth, mDisplayHeight, mFilterState, mVideoConfig);
        // 准备当前滤镜
        FilterChainUtils.prepare(mFilter, mDisplayWidth, mDisplayHeight, mFilterState, mVideoConfig);
        // 准备滤镜组中的所有滤镜
        FilterChainUtils.prepareAll(mFilterGroup, mDisplayWidth, mDisplayHeight, mFilterState, mVideoConfig);


        if (mVideoFilter != null) {
            mVideoFilter.setSize(mDisplayWidth, mDisplayHeight);
        }
    }

    /**
     * Reads the camera state on the caller's thread. Then, on the GL thread, it points the camera
     * at mSurfaceTexture, starts the preview, resizes the filters and sends message 4. Only
     * success sets mReady, and any exception leaves drawing disabled. The task binds whatever
     * mSurfaceTexture holds when it runs, so call this after the surface exists.
     */
    public void bindCameraSurface() {
        mFilterState = CameraManager.getInstance().getCameraState();
        if (mDYGLCameraView != null) {
            mDYGLCameraView.queueEvent(new Runnable() {

                @Override
                public void run() {
                    try {
                        CameraManager.getInstance().setPreviewTexture(mSurfaceTexture);
                        CameraManager.getInstance().startPreview();
                        mFilterState = CameraManager.getInstance().getCameraState();
                        updateFilterSizes();
                        if (mCameraHandler != null) {
                            mCameraHandler.sendMessage(mCameraHandler.obtainMessage(4));
                        }
                        mReady = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        mReady = false;


                    }


                }
            });
            mDYGLCameraView.requestRender();


        }
    }


    /**
     * A call with the current type does nothing. The type is stored at once under the lock, while
     * the filter swap is queued to the GL thread.
     */
    public void setFilterType(final int type) {
        // 检查DYGLCameraView和传入的类型是否与当前类型不同
        if (mDYGLCameraView != null && mFilterType != type) {
            // 使用同步锁确保线程安全
            synchronized (this) {
                // 更新滤镜类型
                mFilterType = type;
                mDYGLCameraView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // 如果当前有活跃的滤镜，释放其资源
                        if (mFilter != null) {
                            mFilter.destroy();
                        }
                        mFilter = null;
                        // The old filter is destroyed first. If the factory has no filter for the
                        // type, mFilter stays null and onDrawFrame also skips the blur stage.
                        mFilter = FilterFactory.createFilter(type);
                        if (mFilter != null) {
                            // 准备新创建的滤镜
                            mFilter.prepare();
                            // 使用当前渲染视图的宽度和高度初始化滤镜
                            mFilter.init(mDisplayWidth, mDisplayHeight, mFilterState, mVideoConfig);
                            // 针对特定的美颜滤镜进行额外设置
                            if (mFilter instanceof BeautyFilter) {
                                // 如果滤镜状态为空，尝试从相机管理器获取
                                if (mFilterState == null) {
                                    mFilterState = CameraManager.getInstance().getCameraState();
                                }
                                // 根据滤镜状态设置美颜滤镜的旋转参数
                                if (mFilterState != null) {
                                    // Rotation is 1 for a mirrored camera and 0 otherwise. With no
                                    // camera state available, the rotation is left as the filter
                                    // set it.
                                    if (mFilterState.isMirrored()) {

                                        ((BeautyFilter) mFilter).setRotation(1f);
                                    } else {
                                        ((BeautyFilter) mFilter).setRotation(0f);
                                    }
                                }

                                // 设置美颜滤镜的皮肤检测参数为开启状态
                                ((BeautyFilter) mFilter).setSkinDetect(1f);
                            }
                        }
                    }
                });

                mDYGLCameraView.requestRender();
            }
        }
    }

    /**
     * 设置滤镜的属性参数
     *
     * @param params 滤镜属性参数数组
     */
    public void setFilterValues(final int[] params) {
        if (mDYGLCameraView != null) {
            mDYGLCameraView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Values apply only to the selected filter, not to the group. With no filter
                    // selected they are dropped.
                    if (mFilter != null) {

                        mFilter.setParams(params, false);
                    }
                }
            });
            mDYGLCameraView.requestRender();
        }
    }

    /**
     * Matches by simple class name, not by class identity. Returns null for a null or empty group,
     * or for a type with no class in FilterFactory.
     */
    public GLFilter findFilter(int type) {
        // 试图查找的滤镜实例
        GLFilter mFilter = null;
        if (mFilterGroup != null && mFilterGroup.size() > 0) {
            Class filterClass = FilterFactory.getFilterClass(type);
            if (filterClass != null) {
                // 遍历滤镜组
                for (GLFilter filter : mFilterGroup) {
                    // 比较查找的类和滤镜实例的类名是否相同
                    if (filter.getClass().getSimpleName().equals(filterClass.getSimpleName())) {
                        mFilter = filter;
                        break;
                    }
                }
            }
        }
        return mFilter;
    }

    /**
     * 查找指定类型的滤镜组中的索引位置
     *
     * @param type 滤镜类型
     * @return 滤镜索引位置。未找到 -1
     */
    public int indexOfFilter(int type) {
        // 滤镜位置 -1:未找到
        int index = -1;
        // Uses the same simple-name match as findFilter, so the index points at the filter
        // findFilter would return.
        if (mFilterGroup != null && mFilterGroup.size() > 0) {
            // 获取滤镜类型对应的类
            Class filterClass = FilterFactory.getFilterClass(type);
            // 遍历滤镜组
            for (int i = 0; i < mFilterGroup.size(); i++) {
                // 比较查找的类和滤镜实例的类名是否相同
                if (mFilterGroup.get(i).getClass().getSimpleName().equals(
                        filterClass.getSimpleName())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }


    /**
     * An existing match for the type makes this a no-op. The new filter is prepared and sized with
     * the current display size, then put at the head, so it runs first among the group filters in
     * onDrawFrame.
     */
    public void addFilter(int type) {
        // 检查当前滤镜组中是否已经存在相同类型的滤镜
        GLFilter filter = findFilter(type);
        // 如果滤镜组中不存在该类型的滤镜
        if (filter == null) {
            // 使用滤镜工厂创建新的滤镜
            filter = FilterFactory.createFilter(type);

            // 检查新创建的滤镜是否不为空
            if (filter != null) {
                // 准备滤镜
                filter.prepare();
                // 使用当前渲染视图的宽度和高度以及滤镜状态初始化滤镜
                filter.init(mDisplayWidth, mDisplayHeight, mFilterState, mVideoConfig);

                // 将新滤镜添加到滤镜组的开始位置
                if (mFilterGroup != null) {
                    mFilterGroup.addFirst(filter);
                }
            }
        }
    }

    /**
     * Removes the filter at the index indexOfFilter finds and destroys it. Nothing happens when
     * the type is absent.
     */
    public void removeFilter(int type) {
        // 查找指定类型的滤镜在滤镜组中的索引
        int index = indexOfFilter(type);
        // 如果找到了滤镜，并且滤镜组不为null
        if (index != -1 && mFilterGroup != null) {
            // 从滤镜组中移除该滤镜，并释放该滤镜资源
            GLFilter filter = mFilterGroup.remove(index);
            filter.destroy();
        }
    }


    /**
     * Stored only. Filters pick the config up on their next prepare or init, and deliverFrame
     * drops every frame until it is set.
     */
    public void setVideoConfig(VideoConfiguration config) {
        this.mVideoConfig = config;
    }

    /**
     * This method, the region and transform setters and pause/resume each forward to the video
     * pipeline and do nothing when no pipeline is set.
     */
    public void feedVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer in) {
        if (mVideoFilter == null) return;
        mVideoFilter.onVideoFrame(in);
    }

    public void setCustomParams(float r1, float r2, float r3, float r4, int val) {

    }

    public void setRegion(float posX, float posY, float width, float height) {
        if (mVideoFilter == null) return;
        mVideoFilter.setRect(posX, posY, width, height);
    }

    public void setRegionAndScale(int index, int rotation, float scale, float posX, float posY, float posZ) {
        if (mVideoFilter == null) return;
        mVideoFilter.setTransform(index, rotation, scale, posX, posY, posZ);
    }

    public void pauseProcessing() {
        if (mVideoFilter == null) return;
        mVideoFilter.onPause();
    }

    public void resumeProcessing() {
        if (mVideoFilter == null) return;
        mVideoFilter.onResume();
    }

    /**
     * A null argument is ignored and any current pipeline is kept. Otherwise the new pipeline's
     * init runs on the calling thread.
     */
    public void setVideoProcessor(GlFilterPipeline processor) {
        if (processor != null) {
            mVideoFilter = processor;
            mVideoFilter.init();
        }
    }

    public void releaseVideoProcessor() {
        if (mVideoFilter != null) {
            mVideoFilter.release();
            mVideoFilter = null;
        }
    }

    /**
     * Reports the GLES3 check done in onSurfaceCreated.
     */
    public boolean isFeatureEnabled() {
        return supportsGLES3;
    }

    /**
     * While recording, shares the EGL context current on the calling thread with the given index.
     */
    public void setVideoFormat(int index) {
        if (mTextureController != null && mTextureController.isRecording()) {
            mTextureController.updateSharedContext(EGL14.eglGetCurrentContext(), index);
        }
    }


    /**
     * Errors go to the listener both when there is no view and when loading fails; on a failure,
     * effects are stopped first. A delay of -1 loads path with loadFolder, and any other delay
     * uses load. The config argument is passed on as the music path. The sequence and overlay
     * entries are read from EffectParamsLoader right after loading.
     */
    public void applyFaceEffect(final String path, final String config, final long delay, final long fps, final DYFaceEffectCallback listener) {

        if (mDYGLCameraView == null) {
            if (listener != null) {
                listener.onError(new Exception("DYGLCameraView is null"), "DYGLCameraView is null");
            }
            return;
        }

        mDYGLCameraView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mFaceEffectFilter == null) {
                    if (listener != null) {
                        listener.onError(new Exception("Filter is null"), "Filter is null");
                    }
                } else {
                    try {
                        if (delay == -1) {
                            EffectParamsLoader.loadFolder(path);

                        } else {
                            EffectParamsLoader.load(path);

                        }
                        mFaceEffectFilter.setStickerPath(path);
                        mFaceEffectFilter.setMusicPath(config);
                        mFaceEffectFilter.setDelay(delay);
                        mFaceEffectFilter.setCallback(listener);
                        mFaceEffectFilter.setEffects(EffectParamsLoader.getSequenceEntries(),
                                EffectParamsLoader.getOverlayEntries());
                    } catch (Exception e) {
                        mFaceEffectFilter.stopEffects();
                        if (listener != null) {
                            listener.onError(e, "" + e.toString());
                        }
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Stops the effects on the GL thread. Unlike the other setters, it does not request a render.
     */
    public void clearFaceEffect() {
        if (mDYGLCameraView != null) {
            mDYGLCameraView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mFaceEffectFilter != null) {
                        mFaceEffectFilter.stopEffects();
                    }
                }
            });
        }
    }

    /**
     * Encoder side. deliverFrame sends it frames only while isRecording is true.
     */
    private TextureCameraProcessor mTextureController;

    public void setVideoController(TextureCameraProcessor processor) {
        mTextureController = processor;
    }

    /**
     * Starts recording on the GL thread, so the encoder config holds that thread's current EGL
     * context.
     */
    public void startVideoController() {
        if (mDYGLCameraView != null) {
            mDYGLCameraView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    if (mTextureController != null) {
                        mTextureController.startRecording(new TextureCameraProcessor.EncoderConfig(mVideoConfig,
                                EGL14.eglGetCurrentContext()));
                    }


                }
            });
            mDYGLCameraView.requestRender();
        }

    }

    public void stopVideoController() {
        if (mDYGLCameraView != null) {
            mDYGLCameraView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    if (mTextureController != null) {
                        mTextureController.stopRecording();
                    }


                }
            });
            mDYGLCameraView.requestRender();
        }
    }

    /**
     * Written by startFrameLoop and stopFrameLoop. The loop thread and its queued tasks both check
     * frameLoopRunning, so a stop also cancels resend tasks already queued.
     */
    private FrameLoopThread frameThread;
    private boolean frameLoopRunning;

    /**
     * Flags any previous thread to stop, then starts a new one only while recording. The rate is
     * in frames per second; FrameLoopThread derives the resend period from it.
     */
    public void startFrameLoop(int rate) {
        if (frameThread != null) {
            frameThread.running = false;
        }
        if (mTextureController == null || !mTextureController.isRecording()) {
            return;
        }
        frameThread = new FrameLoopThread(rate);
        frameLoopRunning = true;
        frameThread.running = true;
        frameThread.start();
    }

    /**
     * Clears the shared flag first, so resend tasks already queued skip delivery. It then flags
     * the thread and interrupts it to wake it from sleep.
     */
    public void stopFrameLoop() {
        frameLoopRunning = false;
        if (frameThread != null && frameThread.running) {
            if (frameThread != null) {
                frameThread.running = false;
            }
            try {
                frameThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 以三倍帧间隔重复推送最后一帧纹理
     */
    class FrameLoopThread extends Thread {
        /**
         * Set by the renderer to end the loop. It is checked once per period, after each sleep.
         */
        public boolean running = false;
        private long frameIntervalMs;

        /**
         * The argument is used as frames per second: the period is 1000 / rate in integer
         * milliseconds, times three. For 15 that is 66 * 3 = 198 ms. A rate of zero throws
         * ArithmeticException, and a rate above 1000 gives a period of zero.
         */
        public FrameLoopThread(int frameIntervalMs) {
            this.frameIntervalMs = 1000 / frameIntervalMs;
            this.frameIntervalMs *= 3;
        }

        /**
         * Each period queues one resend of lastOutputTexture on the GL thread, so deliverFrame
         * never runs on this thread. An interrupt during sleep ends the loop.
         */
        @Override
        public void run() {
            super.run();
            try {
                while (running) {
                    sleep(frameIntervalMs);
                    if (frameLoopRunning) {
                        mDYGLCameraView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                if (frameLoopRunning) {
                                    deliverFrame(lastOutputTexture);
                                }
                            }
                        });
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                running = false;
            }

        }
    }
}
