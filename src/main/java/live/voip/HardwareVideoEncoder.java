/*
 * Creates and configures a hardware video encoder from a VideoConfiguration. prepare() takes the
 * shared lock, stores the media type and the codec built by createCodec(), and sets state to 1
 * only when a codec exists. createCodec() aligns the width and height, fills a MediaFormat with
 * bitrate, frame rate and key-frame interval, picks a codec by name when MediaCodecHelper finds
 * one (else by MIME type), and configures it for encoding.
 */
package live.voip;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import live.common.configuration.VideoConfiguration;
import live.common.encoder.video.VideoEncoder;
import live.common.media.MediaCodecHelper;

public class HardwareVideoEncoder extends VideoEncoder {

    public HardwareVideoEncoder(VideoConfiguration configuration) {
        super(configuration);
    }

    @Override
    public int prepare() {

        // A non-zero state means an earlier prepare() left a codec behind, so release() runs
        // first, before the lock is taken.
        if(state != 0){
            release();
        }

        lock.lock();

        mediaType = getMediaType();
        codec = createCodec();

        // The lock must be released on this path too; state is not set to 1, so a later prepare()
        // can try again.
        if(codec == null){
            lock.unlock();
            return -1;
        }

        state = 1;
        lock.unlock();

        return 0;
    }

    @Override
    public MediaCodec createCodec() {

        MediaCodec ret = null;

        if(configuration != null){

            // Create a MediaFormat with the following parameters.
            int outputWidth = VideoConfiguration.align(configuration.getWidth());
            int outputHeight = VideoConfiguration.align(configuration.getHeight());

            // create the format objects
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(configuration.getMime(), outputWidth, outputHeight);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, configuration.getBitrate());
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, configuration.getFps());
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, configuration.getIFrameInterval());

            // prefer the selected encoder
            MediaCodecInfo codecInfo = MediaCodecHelper.selectHighestAvcEncoder(mediaFormat);//选择编码器
            // Creation or configure() can throw; the catch releases a half-built codec so callers
            // get null rather than an unconfigured one.
            try {
                if(codecInfo != null){
                    ret = MediaCodec.createByCodecName(codecInfo.getName());
                }else{
                    ret = MediaCodec.createEncoderByType(configuration.getMime());
                }

                // sets color format to flexible YUV 420
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                // The color format is added before this call because configure() reads the
                // format's keys at that moment.
                ret.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            }
            catch (Exception exp)
            {
                if(ret != null) {
                    ret.release();
                    ret = null;
                }
            }
        }

        return ret;
    }
}
