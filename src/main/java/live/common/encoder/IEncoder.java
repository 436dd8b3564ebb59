/*
 * The contract every codec wrapper meets: prepare, start2, offer, stop and release, plus listener,
 * bitrate and surface access.
 */
package live.common.encoder;

import android.view.Surface;

import live.common.media.MediaType;

public interface IEncoder {
    int prepare();
    int start2();
    int stop();
    void release();
    int offer(byte[] data, int offset, int length, boolean eof);
    Surface getInputSurface();
    void setListener(IEncoderListener listener);
    void setBitRate(int bitRate);
    MediaType getMediaType();

}
