/*
 * Runs per-frame texture processing for a call. onVideoFrame() uploads each incoming remote frame
 * into a YuvFilter. process() then draws that filter's output texture into the caller's texture
 * through a crop rectangle, and processWithOverlay() does the same through an overlay rectangle.
 * getParamInt() can swap a texture for one from the beauty filter, and setTextures() reads a
 * texture back into bytes for a FrameConsumer. Each helper is created lazily by the first call
 * that needs it, using the sizes and rectangles set before then, so the setters must run before
 * the first frame to take effect.
 */
package live.voip;

import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.av.sdk.AVVideoCtrl;

import live.common.data.EncodeState;
import live.gles.filter.YuvFilter;

/**
 * OpenGL ES texture-based video processing pipeline.
 * Manages beauty filter, crop, overlay region and readback to CPU.
 */
public class VideoProcessor implements GlFilterPipeline {

    /**
     * Set only by enableBeauty(); once on, getParamInt() routes every texture through
     * beautyFilter.
     */
    private boolean beautyEnabled;
    private int outputWidth;
    private int outputHeight;

    // Readback of textures to CPU memory
    private GlFrameReader yuvConverter;
    private FrameConsumer readbackListener;
    /**
     * Target size handed to GlFrameReader; both stay 0 until setReadbackSize() is called.
     */
    private int readbackWidth;
    private int readbackHeight;
    private boolean readbackEnabled;

    // OpenGL YUV renderer
    private YuvFilter glRenderer;
    private String filterName;
    /**
     * Display size of the remote frame, fixed by the first frame seen; nothing here resets it, so
     * the first frame's size stays in use.
     */
    private int frameWidth;
    private int frameHeight;

    // Beauty filter
    private  AssetTexture beautyFilter;

    // Crop region
    private boolean cropEnabled;
    /**
     * View size from setTransform(); it becomes the view rectangle of the crop renderer.
     */
    private int sourceWidth;
    private int sourceHeight;
    /**
     * Crop rectangle from setTransform(), read only at the moment cropFilter is created.
     */
    private float cropX;
    private float cropY;
    private float cropWidth;
    private float cropHeight;
    private QuadRenderer cropFilter;

    // Overlay region
    private boolean regionEnabled;
    /**
     * True once setRect() has supplied a rectangle; processWithOverlay() does nothing until then,
     * even if regionEnabled is set.
     */
    private boolean regionSet;
    private float regionX;
    private float regionY;
    private float regionWidth;
    private float regionHeight;
    private SwappedQuadRenderer regionFilter;

    /**
     * The output size is the destination rectangle of both renderers; every feature starts
     * disabled.
     */
    public VideoProcessor(int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.cropEnabled = false;
        this.regionSet = false;
        this.beautyEnabled = false;
        this.readbackEnabled = false;
        this.regionEnabled = false;
        this.readbackWidth = 0;
        this.readbackHeight = 0;
    }

    public void setReadbackListener(FrameConsumer listener) {
        this.readbackListener = listener;
    }

    /**
     * Drops the YUV renderer and the readback reader so they are rebuilt on next use. The crop and
     * region renderers are kept and only get recreateRenderer(), and the beauty filter gets
     * loadTexture().
     */
    private void releaseResources() {
        if (glRenderer != null) {
            glRenderer.destroy();
            glRenderer = null;
        }

        if (yuvConverter != null) {
            yuvConverter.release();
            yuvConverter = null;
        }

        if (cropFilter != null) {
            cropFilter.recreateRenderer();
        }

        if (regionFilter != null) {
            regionFilter.recreateRenderer();
        }

        if (beautyFilter != null) {
            beautyFilter.loadTexture();
        }
    }

    @Override
    public void init() {
        releaseResources();
    }

    @Override
    public void setSize(int width, int height){
        // width and height are unused; a size change forces the same rebuild as init().
        releaseResources();
    }

    /**
     * Unlike releaseResources(), this also releases and nulls the crop, region and beauty objects,
     * so each is built anew on next use.
     */
    @Override
    public void release() {
        if (glRenderer != null) {
            glRenderer.destroy();
            glRenderer = null;
        }

        if (yuvConverter != null) {
            yuvConverter.release();
            yuvConverter = null;
        }

        if (cropFilter != null) {
            cropFilter.release();
            cropFilter = null;
        }

        if (regionFilter != null) {
            regionFilter.release();
            regionFilter = null;
        }

        if (beautyFilter != null) {
            beautyFilter.onPause();
            beautyFilter = null;
        }
    }

    public void setFilterName(String filterName){
        this.filterName = filterName;
    }

    @Override
    public int getParamInt(int videoSrc){

        if (beautyEnabled) {

            if(beautyFilter == null){
                beautyFilter = new AssetTexture(filterName);
                beautyFilter.onResume();
            }

            videoSrc = beautyFilter.getTextureId(videoSrc);
        }

        return videoSrc;
    }

    /**
     * The YuvFilter is built once, with the size fixed on the first frame; every frame then passes
     * its raw width, height and rotation to renderFrame(). Example: a 640x480 frame with rotate 1
     * sets frameWidth to 480 and frameHeight to 640.
     */
    @Override
    public void onVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) {

        // check if the frame size is still unknown
        if (frameWidth <= 0 || frameHeight <= 0) {
            // rotations 1 and 3 swap width and height
            if (frame.rotate == 1 || frame.rotate == 3) {
                frameWidth = frame.height;
                frameHeight = frame.width;
            } else {
                frameWidth = frame.width;
                frameHeight = frame.height;
            }
        }

        // check if need buffers
        if (glRenderer == null) {
            // config the buffer size
            glRenderer = new YuvFilter();
            glRenderer.prepare();

            // create the encode configuration
            EncodeState configuration = new EncodeState();
            configuration.setWidth(frameWidth);
            configuration.setHeight(frameHeight);
            glRenderer.init(frameWidth, frameHeight, configuration, null);
        }

        // render the frame data
        glRenderer.renderFrame(frame.data, frame.width, frame.height, frame.rotate);
    }

    /**
     * Returns at once unless readback is enabled. The reader takes its sizes from the first
     * texture and the readback setting, and keeps them until releaseResources() or release().
     * Nothing is delivered if readPixels() returns null or no listener is set.
     */
    @Override
    public void setTextures(int textureOes, int textureWidth, int textureHeight) {
        if (!readbackEnabled) {
            return;
        }
        if (yuvConverter == null) {
            yuvConverter = new GlFrameReader(textureWidth, textureHeight, readbackWidth, readbackHeight);
        }
        byte[] frame = yuvConverter.readPixels(textureOes);
        if (frame != null && readbackListener != null) {
            readbackListener.onFrame(frame, yuvConverter.getOutputWidth(), yuvConverter.getOutputHeight());
        }
    }

    /**
     * Crops only after a remote frame has produced an output texture (id above 0). The parameters
     * shadow the fields of the same name, so the target rectangle uses the size passed to the call
     * that builds the renderer. Returns the id from draw(), or baseTextureId untouched when
     * cropping does not apply.
     */
    @Override
    public int process(int baseTextureId, int frameWidth, int frameHeight) {

        // check if crop
        if(cropEnabled && glRenderer != null && glRenderer.getOutputTexture() > 0) {

            // check if need create it
            if (cropFilter == null) {

                RectF srcRect = new RectF(cropX, cropY, cropX + cropWidth, cropY + cropHeight);
                Rect viewRect = new Rect(0, 0, sourceWidth, sourceHeight);
                Rect dstRect = new Rect(0, 0, outputWidth, outputHeight);
                Rect targetRect = new Rect(0, 0, frameWidth, frameHeight);

                // create the filter
                cropFilter = new QuadRenderer(srcRect, viewRect, dstRect, targetRect);
                cropFilter.init();
            }

            baseTextureId = cropFilter.draw(baseTextureId, glRenderer.getOutputTexture());
        }

        return baseTextureId;
    }

    /**
     * Same flow as process(), but it needs both enableRegion() and setRect(). Its target rectangle
     * is the YuvFilter's output size, and the view and destination both use the output size.
     */
    @Override
    public int processWithOverlay(int baseTextureId, int frameWidth, int frameHeight) {
        // check if image
        if (regionEnabled && regionSet && glRenderer != null && glRenderer.getOutputTexture() > 0) {

            if (regionFilter == null) {
                RectF srcRect = new RectF(regionX, regionY, regionX + regionWidth, regionY + regionHeight);
                Rect viewRect = new Rect(0, 0, outputWidth, outputHeight);
                Rect dstRect = new Rect(0, 0, outputWidth, outputHeight);
                Rect targetRect = new Rect(0, 0, glRenderer.getOutputWidth(), glRenderer.getOutputHeight());

                // create the filter
                regionFilter = new SwappedQuadRenderer(srcRect, viewRect, dstRect, targetRect);
                regionFilter.init();
            }

            baseTextureId = regionFilter.draw(baseTextureId, glRenderer.getOutputTexture());
        }

        return baseTextureId;
    }

    /**
     * Only stores the rectangle; an existing regionFilter keeps the one it was built with until
     * release() clears it.
     */
    @Override
    public void setRect(float update_x, float update_y, float update_width, float update_height)
    {
        regionX = update_x;
        regionY = update_y;
        regionWidth = update_width;
        regionHeight = update_height;

        this.regionSet = true;
    }

    /**
     * Calls toggleSwapped() on the region renderer; this has no effect before processWithOverlay()
     * has built it.
     */
    @Override
    public void onPause() {
        // toggle region
        if (regionFilter != null) {
            regionFilter.toggleSwapped();
        }
    }

    /**
     * Turns cropping on, and nothing in this class turns it off again. The values are read only
     * when process() creates the crop renderer.
     */
    @Override
    public void setTransform(int view_width,int view_height, float crop_x, float crop_y, float crop_width, float crop_height) {

        sourceWidth = view_width;
        sourceHeight = view_height;
        cropX = crop_x;
        cropY = crop_y;
        cropWidth = crop_width;
        cropHeight = crop_height;

        // enable crop
        cropEnabled = true;
    }

    /**
     * Calls toggleSwapped() on the crop renderer; this has no effect before process() has built
     * it.
     */
    @Override
    public void onResume() {

        // toggle crop
        if (cropFilter != null) {
            cropFilter.toggleSwapped();
        }
    }

    public void enableBeauty() {
        beautyEnabled = true;
    }

    public void enableReadback() {
        readbackEnabled = true;
    }

    public void enableRegion(){
        regionEnabled = true;
    }

    /**
     * Call before the first readback, since the reader keeps the size it was created with.
     */
    public void setReadbackSize(int width, int height) {
        readbackWidth = width;
        readbackHeight = height;
    }
}
