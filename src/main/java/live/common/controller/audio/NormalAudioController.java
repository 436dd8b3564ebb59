/*
 * Connects an AudioProcessor to an audio encoder so that captured audio reaches the encoder
 * unchanged. The encoder is created in the constructor, prepared and started by prepare, and freed
 * by release. Each start builds a new processor and stop drops it. Unlike mute, pause stops
 * reading from the recorder, so no audio reaches the encoder while paused.
 */
package live.common.controller.audio;

import live.common.configuration.AudioConfiguration;
import live.common.controller.FrameFilter;
import live.common.encoder.IEncoderListener;

public class NormalAudioController implements IAudioController {
    private static final String TAG = "NormalAudioController";
    private live.common.encoder.audio.AudioEncoder encoder ;
    private AudioConfiguration configuration ;
    private AudioProcessor processor;
    private boolean started;
    private boolean muted;

    public NormalAudioController(AudioConfiguration configuration){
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
    public int prepare() {
        // Returns the encoder's prepare code if it is nonzero, otherwise start2's code; 0 means
        // both steps succeeded.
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
                // Buffers delivered before started becomes true, or after stop clears it, are not
                // encoded.
                if(started) {
                    if (encoder != null && length > 0) {
                        encoder.offer(data, offset, length, false);
                    }
                }
            }
        });

        processor.start();
        // Carries a mute state set earlier onto the freshly built processor.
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
        // This has no effect before start or after stop, since the processor is null then.
        if(processor != null){
            processor.setPaused(true);
        }
    }

    @Override
    public void resume() {
        if(processor != null){
            processor.setPaused(false);
        }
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
        // Feeds external data straight to the encoder from offset zero, whether or not capture is
        // running.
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
     * Filters are ignored by this controller.
     */
    @Override
    public void setFilter(FrameFilter filter) {

    }
}
