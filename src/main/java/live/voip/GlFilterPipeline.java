/*
 * Lifecycle contract for a GL stage that takes remote video frames and combines them with the
 * local texture. process and processWithOverlay take a base texture id and its frame size and
 * return an int. onPause and onResume bracket GL context loss.
 */
package live.voip;

import com.tencent.av.sdk.AVVideoCtrl;

/** Extra GL stage of the camera renderer for co-streaming: mixes the remote video in. */
public interface GlFilterPipeline {
    void init();

    void setSize(int width, int height);

    void release();

    int getParamInt(int videoSrc);

    void onVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame);

    void setTextures(int texture, int textureWidth, int textureHeight);

    int process(int baseTextureId, int frameWidth, int frameHeight);

    int processWithOverlay(int baseTextureId, int frameWidth, int frameHeight);

    void setRect(float x, float y, float width, float height);

    void onPause();

    void setTransform(int viewWidth, int viewHeight, float cropX, float cropY, float cropWidth, float cropHeight);

    void onResume();
}
