/*
 * Connects an AudioProcessor to an audio encoder so that captured audio, optionally passed through
 * a FrameFilter, is encoded. The encoder is built in the constructor, and prepare must succeed
 * before start. Each start builds a fresh processor and stop discards it, while release tears down
 * the encoder. Here pause and resume only toggle mute, so capture keeps running and silence is
 * encoded.
 */
package live.common.controller.audio;

import live.common.configuration.AudioConfiguration;
import live.common.controller.FrameFilter;
import live.common.encoder.IEncoderListener;

public class FilteredAudioController implements IAudioController {
    private static final String TAG = "NormalAudioController";
    private live.common.encoder.audio.AudioEncoder encoder ;
    private AudioConfiguration configuration ;
    private AudioProcessor processor;
    private boolean started;
    private boolean muted;
    private FrameFilter filter;

    public FilteredAudioController(AudioConfiguration configuration){
        this.configuration = configuration;
        this.encoder = new live.common.encoder.audio.AudioEncoder(this.configuration);
    }

    @Override
    public void setListener(IEncoderListener listener){
        if(encoder != null){
            encoder.setListener(listener);
        }
    }

    @Override
    public void setFilter(FrameFilter filter) {
        this.filter = filter;
    }

    @Override
    public int prepare() {
        // Returns the encoder's prepare code if it is nonzero, otherwise the start2 code, so the
        // result is 0 only when both succeed.
        int res = encoder.prepare();
        if(res == 0){
            int ret = encoder.start2();
            if(ret != 0){
                res = ret;
            }
        }

        return res;
    }

    @Override
    public int start() {
        processor = new AudioProcessor(configuration, new AudioProcessor.AudioDataListener() {
            @Override
            public void onAudioData(byte[] data, int offset, int length) {
                // Buffers that arrive before started becomes true, which happens only after
                // processor.start returns, or after stop clears it, are dropped.
                if(started) {
                    if (filter != null) {
                        // Only the array is replaced and offset and length stay as captured, so
                        // the filter must return an array laid out like its input range.
                        data = filter.filter(data, offset, length);
                    }
                    if (encoder != null && length > 0) {
                        encoder.offer(data, offset, length, false);
                    }
                }
            }
        });

        processor.start();
        // Any mute state set before start is carried onto the newly created processor.
        processor.setMuted(muted);

        started = true;

        return 0;
    }

    @Override
    public void stop() {
        started = false;
        if(processor != null){
            processor.stop();
            processor = null;
        }
    }

    @Override
    public void pause() {
        setMuted(true);
    }

    @Override
    public void resume() {
        setMuted(false);
    }

    @Override
    public void release() {
        if(encoder != null){
             encoder.stop();
             encoder.release();
             encoder = null;
        }
    }

    @Override
    public boolean isStarted(){
        return started;
    }

    @Override
    public void setMuted(boolean mute){
        this.muted = mute;
        if(processor != null){
            processor.setMuted(this.muted);
        }
    }

    @Override
    public boolean isMuted(){
        return this.muted;
    }



    @Override
    public void offer(byte[] data, int length) {
        // Skips capture and the filter, writing caller data straight to the encoder starting at
        // offset zero.
        if (encoder != null) {
            encoder.offer(data, 0, length, false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(enabled){
            stop();
        }else {
            start();
        }
    }

    /**
     * This has an effect only while a processor exists, and the flag is not kept for the next
     * start.
     */
    public synchronized void setPrivacyMode(boolean privacyMode){
        if(processor != null){
            processor.setPrivacyMode(privacyMode);
        }
    }
}
