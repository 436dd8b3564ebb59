/*
 * Adapts a TextureCameraProcessor to the IVideoController interface, with a CameraGLRenderer
 * deciding when encoding runs. Both constructors give the configuration to the renderer and build
 * the processor. start registers the processor with the renderer and asks the renderer to start
 * it, and stop asks the renderer to stop. Pause, watermark, overlay and sync-frame requests go to
 * the processor directly. release drops both references, so after release start does nothing.
 */
package live.common.controller.video;

import android.util.Log;
import android.view.Surface;

import live.DYLog;
import live.bean.MappingRect;
import live.bean.WatermarkBean;
import live.common.configuration.VideoConfiguration;
import live.common.encoder.IEncoderListener;
import live.gles.CameraGLRenderer;

public class CameraVideoController implements IVideoController {
    private static final String TAG4 = "CameraVideoController";
    protected CameraGLRenderer glController;
    protected TextureCameraProcessor processor ;
    protected IEncoderListener listener2;
    protected VideoConfiguration configuration2;

    public CameraVideoController(CameraGLRenderer renderer, VideoConfiguration configuration){
        this.glController = renderer;
        this.configuration2 = configuration;
        // The renderer and the processor share the same configuration object.
        renderer.setVideoConfig(this.configuration2);
        this.processor = new TextureCameraProcessor(this.configuration2);
    }

    /**
     * isReset is only passed through to the processor's encoder base.
     */
    public CameraVideoController(CameraGLRenderer renderer, VideoConfiguration configuration,boolean isReset){
        this.glController = renderer;
        this.configuration2 = configuration;
        renderer.setVideoConfig(this.configuration2);
        this.processor = new TextureCameraProcessor(this.configuration2,isReset);
    }

    @Override
    public void setListener(IEncoderListener listener){
        this.listener2=listener;
        // A null listener is stored but not pushed to the processor, so any listener given earlier
        // stays in place there.
        if(listener2!=null) {
            processor.setListener(listener2);
        }
    }

    @Override
    public int prepare() {
        // Reports 0 when there is no processor, as after release.
        int result=0;
        if(processor!=null){
            result=processor.prepare();
        }
        return result;
    }

    @Override
    public int start() {
        Log.d(TAG4, "start");
        if(glController !=null){
            // The processor must be registered before startVideoController so the renderer has a
            // processor to start.
            glController.setVideoController(processor);
            glController.startVideoController();
        }
        return 0;
    }

    @Override
    public void stop() {
        Log.d(TAG4, "stop");
        if(glController !=null){
            glController.stopVideoController();
        }

    }

    @Override
    public void pause() {
        Log.d(TAG4, "pause");
        // Sets the processor's flag directly rather than through its handler, so frames already
        // queued are skipped too.
        if(this.processor!=null){
            this.processor.setPaused(true);
        }
    }

    @Override
    public void resume() {
        Log.d(TAG4, "resume");
        if(this.processor!=null){
            this.processor.setPaused(false);
        }
    }

    @Override
    public void release() {
        Log.d(TAG4, "release");
        this.glController = null;
        if(this.processor!=null){
            this.processor.release();
            this.processor= null;
        }

    }

    @Override
    public void requestOrientation(int orientation) {
        processor.setBitRate(orientation);
    }

    @Override
    public boolean isRecording() {
        if(processor!=null){
            return processor.isRecording();
        }
        return false;
    }

    public void syncFrame() {
        DYLog.debug(TAG4, "syncFrame");
        if(processor!=null){
            processor.requestSyncFrame();
        }
    }

    @Override
    public Surface getInputSurface() {
        // Always returns null, so callers cannot draw into this controller through a surface.
        return null;
    }

    @Override
    public int getColorType() {
        // The same code as ColorType.COLOR_TYPE_SURFACE, written as a literal.
        return 1000;
    }

    @Override
    public void setWatermark(WatermarkBean watermarkBean) {
        if(processor != null){
            processor.setWatermark(watermarkBean);
        }
    }

    @Override
    public void setOverlay(MappingRect overlayBean){
        if(processor != null){
            this.processor.setOverlay(overlayBean);
        }
    }

    @Override
    public void clearOverlay(){
        if(processor != null){
            processor.requestClearOverlay();
        }
    }
}
