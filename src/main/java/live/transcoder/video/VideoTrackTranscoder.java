/*
 * Re-encodes one video track. Samples from a MediaExtractor go into a decoder that renders onto a
 * WatermarkSurface. Each decoded frame is passed from there to the encoder's input surface with a
 * rescaled timestamp, and encoded output is written to a MuxerWrapper. prepare must run before
 * transcodeStep, and release frees both codecs and both surfaces. Each transcodeStep call pumps
 * the extractor, decoder and encoder stages in that order and reports whether any of them moved.
 * The trim range and speed decide which frames reach the encoder and with what timestamps.
 */
package live.transcoder.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

import live.DYLog;
import live.bean.WatermarkBean;
import live.common.media.MediaType;
import live.transcoder.exception.DecoderException;
import live.transcoder.exception.EncoderException;
import live.transcoder.exception.TranscodeException;
import live.transcoder.surface.EncoderInputSurface;
import live.transcoder.surface.WatermarkSurface;

/**
 * Transcodes video tracks.
 */
public class VideoTrackTranscoder implements TrackTranscoder {
    private static final String TAG = "VideoTrackTranscoder";
    /**
     * RESULT_NONE has the same value 0 as RESULT_IDLE, so a drain that returns NONE ends the
     * caller's loop exactly as an idle codec does.
     */
    private static final int RESULT_IDLE = 0;
    private static final int RESULT_RETRY = 1;
    private static final int RESULT_CONSUMED = 2;
    private static final int RESULT_NONE = 0;

    private final MediaExtractor extractor;
    private final int trackIndex;
    private final MediaFormat inputFormat;
    private final MuxerWrapper muxer;
    /**
     * One BufferInfo is shared by the decoder and encoder drains; each drain finishes with it
     * before the next dequeue fills it again.
     */
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private MediaCodec decoder = null;
    private MediaCodec encoder = null;
    private EncoderInputSurface inputSurface;
    private WatermarkSurface outputSurface;

    private boolean decoderStarted = false;
    private boolean encoderStarted = false;
    private MediaFormat outputFormat = null;
    private long lastPresentationTimeUs = 0;
    private boolean inputEnded = false;
    private boolean decoderDone = false;
    private boolean encoderDone = false;
    private int width = 0;
    private int height = 0;

    private CodecBuffers decoderBuffers;
    private CodecBuffers encoderBuffers;
    private ProgressListener progressListener;

    private String watermarkText;
    private WatermarkBean watermark;
    private float speed = 1;
    private long frameCount = 0;
    /**
     * Trim bounds are in microseconds. endTimeUs 0 means no upper bound, and startTimeUs is
     * subtracted from the timestamp of every kept frame.
     */
    private long startTimeUs = 0;
    private long endTimeUs = 0;


    public VideoTrackTranscoder(MediaExtractor extractor,
            MuxerWrapper muxer,
            MediaFormat inputFormat,
            int trackIndex) {
        this.extractor = extractor;
        this.muxer = muxer;
        this.inputFormat = inputFormat;
        this.trackIndex = trackIndex;
        speed = 1;
        frameCount = 0;
    }

    @Override
    public void prepare() throws TranscodeException {
        readDimensions(inputFormat);
        extractor.selectTrack(trackIndex);

        try {
            final String outputMime = inputFormat.getString(MediaFormat.KEY_MIME);
            encoder = MediaCodec.createEncoderByType(outputMime);
            // The encoder is configured from the track format given to the constructor, so the
            // output keeps the input MIME type; createInputSurface is only allowed between
            // configure and start.
            encoder.configure(inputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            inputSurface = new EncoderInputSurface(encoder.createInputSurface());
            inputSurface.makeCurrent();
            encoder.start();
            encoderStarted = true;
            encoderBuffers = new CodecBuffers(encoder);
        } catch (IOException e) {
            throw new EncoderException(e);
        }

        // A separate copy of the track format is fetched for the decoder, and its rotation is set
        // to 0 so that no rotation is requested from it; this local hides the field from here on.
        final MediaFormat inputFormat = extractor.getTrackFormat(trackIndex);
        if (inputFormat.containsKey(MediaFormat.KEY_ROTATION)) {
            inputFormat.setInteger(MediaFormat.KEY_ROTATION, 0);
        }
        if (muxer == null) {
            throw new TranscodeException("VideoTrackTranscoder DYMediaMuxer can't null");
        }
        // width and height come from readDimensions and stay 0 when the format lacks them.
        outputSurface = new WatermarkSurface(width, height, muxer.getRenderConfig());
        if (!TextUtils.isEmpty(watermarkText)) {
            outputSurface.setWatermarkText(watermarkText);
        }
        if (watermark != null) {
            outputSurface.setWatermark(watermark);
        }

        try {
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));

            // The decoder renders into the Surface of the WatermarkSurface rather than into byte
            // buffers, so frames reach the encoder only through the drawing step in drainDecoder.
            decoder.configure(inputFormat, outputSurface.getSurface(), null, 0);
            decoder.start();
            decoderStarted = true;
            decoderBuffers = new CodecBuffers(decoder);
        } catch (IOException e) {
            throw new DecoderException(e);
        }
    }

    private void readDimensions(MediaFormat inputFormat) {
        if (inputFormat.containsKey(MediaFormat.KEY_WIDTH)) {
            width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        }

        if (inputFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
            height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        }
    }

    @Override
    public void release() {
        if (outputSurface != null) {
            outputSurface.release();
            outputSurface = null;
        }

        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }

        if (decoder != null) {
            // stop is only called on codecs that reached start, since prepare can throw between
            // creating a codec and starting it.
            if (decoderStarted) decoder.stop();
            decoder.release();
            decoder = null;
        }

        if (encoder != null) {
            if (encoderStarted) encoder.stop();
            encoder.release();
            encoder = null;
        }
        // Speed and frame count return to their defaults, but the trim range and watermark stay
        // set.
        speed = 1;
        frameCount = 0;
    }

    @Override
    public boolean transcodeStep() throws TranscodeException {
        boolean isStep = false;
        // Each of the three loops below runs until its drain returns 0 (IDLE or NONE); RETRY and
        // CONSUMED both keep it going.
        try {
            // Extractor -> Decoder
            while (drainExtractor(0) != RESULT_IDLE) {
                isStep = true;
            }

            // Decoder -> Surface Input
            int result = RESULT_RETRY;
            // At most one decoded frame is handled per step, so each frame goes on to the encoder
            // before the next one is taken.
            while ((result = drainDecoder(0)) != RESULT_IDLE) {
                isStep = true;

                // Stop once a frame has been handled.
                if (result == RESULT_CONSUMED) break;
            }

            // Encoder -> Muxer
            while (drainEncoder(0) != RESULT_IDLE) {
                isStep = true;
            }
        } catch (Exception e) {
            // Errors end the current step and are passed on to the caller.
            if (e instanceof TranscodeException) throw (TranscodeException) e;
            // Any other exception is wrapped, so callers only ever see TranscodeException.
            throw new TranscodeException(e);
        }
        return isStep;
    }

    @Override
    public boolean isEncoderDone() {
        return encoderDone;
    }

    @Override
    public long getLastPresentationTimeUs() {
        return lastPresentationTimeUs;
    }

    @Override
    public MediaFormat getOutputFormat() {
        return outputFormat;
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private int drainExtractor(long timeoutUs) {
        if (inputEnded) return RESULT_NONE;

        final int trackIndex = extractor.getSampleTrackIndex();
        // While the extractor's current sample belongs to another track, nothing is queued and
        // this track waits.
        if (trackIndex >= 0 && trackIndex != this.trackIndex) {
            return RESULT_NONE;
        }

        final int result = decoder.dequeueInputBuffer(timeoutUs);
        if (result < 0) return RESULT_NONE;

        // A negative track index means the extractor has no samples left, so an empty buffer
        // carrying END_OF_STREAM is queued once, and inputEnded stops further calls.
        if (trackIndex < 0) {
            inputEnded = true;
            DYLog.warn(TAG, "drainExtractor检测到MediaCodec.BUFFER_FLAG_END_OF_STREAM");
            decoder.queueInputBuffer(result, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return RESULT_NONE;
        }

        final ByteBuffer inputBuffer = decoderBuffers.getInputBuffer(result);
        final int sampleSize = extractor.readSampleData(inputBuffer, 0);
        final boolean isKeyFrame = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
        decoder.queueInputBuffer(result, 0, sampleSize, extractor.getSampleTime(), isKeyFrame ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0);
        extractor.advance();
        return RESULT_CONSUMED;
    }

    private int drainDecoder(long timeoutUs) throws TranscodeException {
        if (decoderDone) return RESULT_NONE;

        final int result = decoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
        switch (result) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                return RESULT_IDLE;

            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                return RESULT_RETRY;

            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                decoderBuffers = new CodecBuffers(decoder);
                return RESULT_RETRY;
        }

        // The decoder's end of stream is passed on through signalEndOfInputStream, which is how a
        // surface-fed encoder is told its input has ended; size 0 keeps the empty buffer from
        // being rendered.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            encoder.signalEndOfInputStream();
            decoderDone = true;
            bufferInfo.size = 0;
        }

        final boolean doRender = bufferInfo.size > 0;
        decoder.releaseOutputBuffer(result, doRender);
        // Frames earlier than the trim start or later than a set trim end are dropped after
        // release and do not count toward frameCount.
        if (bufferInfo.presentationTimeUs < startTimeUs
                || (endTimeUs > 0 && bufferInfo.presentationTimeUs > endTimeUs)) {
            return RESULT_CONSUMED;
        }

        // 做加速处理
        if (speed > 0) {
            // Example: speed 2 keeps frames where frameCount is 0, 2 and 4, and halves their
            // timestamps after subtracting the trim start, so 66666 µs with start 0 becomes 33333.
            // Speed 0.5 rounds to 1, which keeps every frame and doubles the timestamps.
            if (frameCount % Math.max(1, Math.round(speed)) == 0) {
                bufferInfo.presentationTimeUs =
                        (long) (bufferInfo.presentationTimeUs / speed - startTimeUs / speed);
            } else {
                frameCount++;
                return RESULT_CONSUMED;
            }
        } else {
            // A speed of 0 or less skips frame dropping and only shifts timestamps by the trim
            // start.
            bufferInfo.presentationTimeUs = bufferInfo.presentationTimeUs - startTimeUs;
        }

        frameCount++;

        if (doRender) {
            // For a rendered frame, the output surface waits for the image and draws it; the
            // encoder input surface is then stamped in nanoseconds, hence the factor 1000, and
            // swapped.
            outputSurface.awaitNewImage();
            outputSurface.drawImage();
            final EncoderInputSurface inputSurface = this.inputSurface;
            inputSurface.setPresentationTime(bufferInfo.presentationTimeUs * 1000);
            inputSurface.swapBuffers();
        }

        return RESULT_CONSUMED;
    }

    private int drainEncoder(long timeoutUs) throws TranscodeException {
        try {
            if (encoderDone) return RESULT_NONE;

            int result = encoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
            switch (result) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    return RESULT_IDLE;

                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    // Only one format change is accepted; it sets outputFormat and gives the
                    // encoder's format to the muxer for the video track.
                    if (outputFormat != null) {
                        throw new RuntimeException("Video output format changed twice.");
                    }
                    outputFormat = encoder.getOutputFormat();
                    muxer.setOutputFormat(TrackType.VIDEO, encoder.getOutputFormat());
                    DYLog.debug("VideoTrackTranscoder", "encoder channge ---- "
                            + encoder.getOutputFormat().toString());

                    return RESULT_RETRY;

                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    encoderBuffers = new CodecBuffers(encoder);
                    return RESULT_RETRY;
            }

            // Output buffers are written only after the format above has been set on the muxer.
            if (outputFormat == null) {
                throw new RuntimeException("Could not determine actual output format.");
            }

            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                encoderDone = true;
                // End of stream clears the size, offset and time, releases the buffer without
                // writing it, and returns NONE; encoderDone then stops all later drains.
                bufferInfo.set(0, 0, 0, bufferInfo.flags);
                DYLog.warn(TAG, "drainEncoder检测到MediaCodec.BUFFER_FLAG_END_OF_STREAM");
                encoder.releaseOutputBuffer(result, false);
                return RESULT_NONE;
            }

            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                // SPS or PPS, which should be passed by MediaFormat.
                encoder.releaseOutputBuffer(result, false);
                return RESULT_RETRY;
            }

            if (progressListener != null) {
                progressListener.onProgress(MediaType.VIDEO, bufferInfo.presentationTimeUs);
            }

            // lastPresentationTimeUs is updated only after the write, so it holds the timestamp of
            // the last sample handed to the muxer.
            muxer.writeSampleData(TrackType.VIDEO, encoderBuffers.getOutputBuffer(result), bufferInfo);
            lastPresentationTimeUs = bufferInfo.presentationTimeUs;
            encoder.releaseOutputBuffer(result, false);
            return RESULT_CONSUMED;
        } catch (Exception e) {
            // Every failure here, including the RuntimeExceptions above and any TranscodeException
            // from the muxer, is wrapped again as a TranscodeException.
            throw new TranscodeException(e);
        }
    }

    public void setWatermarkText(String watermarkText) {
        // Text set after prepare is pushed to the surface at once; text set before prepare is
        // stored and applied when the surface is created.
        this.watermarkText = watermarkText;
        if (outputSurface != null) {
            outputSurface.setWatermarkText(this.watermarkText);
        }
    }

    public void setWatermark(WatermarkBean watermark) {
        // Unlike the text, this only takes effect if it is set before prepare creates the surface.
        this.watermark = watermark;
    }

    public void setSpeed(float speed) {
        // A value that rounds to 1 or less keeps every frame; larger values drop frames and
        // compress timestamps, as shown in drainDecoder.
        this.speed = speed;
    }

    public void setTrimRange(long startTimeUs, long endTimeUs) {
        // A range whose start is not before its end is ignored and the previous range is kept, so
        // an end of 0 exists only as the default.
        if (startTimeUs < endTimeUs) {
            this.startTimeUs = startTimeUs;
            this.endTimeUs = endTimeUs;
        }
    }
}
