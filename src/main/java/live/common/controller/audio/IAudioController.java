package live.common.controller.audio;

import live.common.controller.FrameFilter;
import live.common.encoder.IEncoderListener;

/** Captures (or is fed) PCM and hands it to an audio encoder. */
public interface IAudioController {
    void setListener(IEncoderListener listener);

    int prepare();

    int start();

    void stop();

    void pause();

    void resume();

    void release();

    boolean isStarted();

    void setMuted(boolean mute);

    boolean isMuted();

    void offer(byte[] data, int length);

    void setEnabled(boolean enabled);

    void setFilter(FrameFilter filter);
}
