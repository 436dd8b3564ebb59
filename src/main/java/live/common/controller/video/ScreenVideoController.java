/*
 * Adapts a TextureScreenProcessor to the IVideoController interface and exposes the processor's
 * input surface. setListener only stores the listener, and start hands it to the processor before
 * recording begins, so the listener must be set before start. Privacy mode is carried by the
 * processor's paused state, with a bitmap supplied as its overlay. pause and resume themselves
 * only log.
 */
package live.common.controller.video;

import android.graphics.Bitmap;
import android.view.Surface;

import live.DYLog;
import live.bean.MappingRect;
import live.bean.WatermarkBean;
import live.common.configuration.VideoConfiguration;
import live.common.encoder.IEncoderListener;

public class ScreenVideoController implements IVideoController  {
    private static final String TAG = "ScreenVideoController";
    private TextureScreenProcessor processor;
    private VideoConfiguration configuration;
    private IEncoderListener listener;

    public ScreenVideoController(VideoConfiguration configuration){
        this.configuration = configuration;
        this.processor = new TextureScreenProcessor(this.configuration);
    }

    @Override
    public void setListener(IEncoderListener listener){
        // The listener is only stored here and takes effect at the next start.
        this.listener = listener;
    }

    @Override
    public int prepare() {
        DYLog.debug(TAG, "prepare");
        int result=0;
        if(processor!=null){
            // Reports 0 when there is no processor, as after release.
            result = processor.prepareProcessor();
        }
        return result;
    }

    @Override
    public int start() {
        DYLog.debug(TAG, "start");
        if(processor!=null) {
            processor.setListener(this.listener);
            processor.startRecording();
        }
        return 0;
    }

    @Override
    public void stop() {
        DYLog.debug(TAG, "stop");
        if(processor!=null) {
            processor.stopRecording();
        }
    }

    @Override
    public void pause() {
        DYLog.debug(TAG, "pause");
    }

    @Override
    public void resume() {
        DYLog.debug(TAG, "resume");
    }

    @Override
    public void release() {
        DYLog.debug(TAG, "release");        
        if(processor!=null) {
            // After this, requestOrientation, isRecording and getInputSurface must not be called,
            // because they use the processor without a null check.
            processor.release2();
            processor = null;
        }
    }

    @Override
    public void requestOrientation(int orientation) {
        processor.setBitRate(orientation);
    }

    @Override
    public boolean isRecording() {
        return processor.isRecording();
    }

    @Override
    public Surface getInputSurface(){
        return processor.getInputSurface();
    }

    @Override
    public int getColorType() {
        // The same code as ColorType.COLOR_TYPE_SURFACE.
        return 1000;
    }

    public void setPrivacyBitmap(Bitmap bitmap){
        DYLog.debug(TAG, "setPrivacyBitmap");
        if(processor != null){
            processor.setOverlayBitmap(bitmap);
        }
    }

    public void setPrivacyMode(boolean privacyMode){
        DYLog.debug(TAG, "setPrivacyMode");
        if(processor != null){
            // Privacy mode is the processor's paused state, and isPrivacyMode reads that same
            // state back.
            processor.setPaused(privacyMode);
        }
    }

    /**
     * Returns false when no processor exists.
     */
    public synchronized boolean isPrivacyMode(){
        DYLog.debug(TAG, "isPrivacyMode");
        boolean result = false;
        if(processor != null){
            result = processor.isPaused();
        }

        return  result;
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
    public void clearOverlay() {
        if (processor != null) {
            processor.clearOverlay();
        }
    }
}
