/*
 * Life cycle and inputs of a video source: prepare, start, pause and resume, stop and release. It
 * also takes an encoder listener, orientation requests, a watermark and a removable overlay, and
 * exposes an input Surface and color type.
 */
package live.common.controller.video;

import android.view.Surface;

import live.bean.MappingRect;
import live.bean.WatermarkBean;
import live.common.encoder.IEncoderListener;

/** Feeds frames from a camera or the screen into a video encoder. */
public interface IVideoController {
    void setListener(IEncoderListener listener);

    int prepare();

    int start();

    void stop();

    void pause();

    void resume();

    void release();

    void requestOrientation(int orientation);

    boolean isRecording();

    Surface getInputSurface();

    int getColorType();

    void setWatermark(WatermarkBean watermarkBean);

    void setOverlay(MappingRect overlayBean);

    void clearOverlay();
}
